package com.lorvavik.phone.app.lib.common.http.student

/**
 * App API标记
 * (本类无实际含义作用)
 */
class A
