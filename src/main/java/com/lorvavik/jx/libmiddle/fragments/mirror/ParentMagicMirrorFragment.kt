package com.lorvavik.jx.libmiddle.fragments.mirror

/**
 * 魔镜进入答题卡模块的入口实现
 */
var magicMirrorToOCRInterface: MagicMirrorToOCRInterface? = null
