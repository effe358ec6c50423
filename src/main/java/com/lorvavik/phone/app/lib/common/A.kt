package com.lorvavik.phone.app.lib.common

/**
 * 占位类
 */
class A
