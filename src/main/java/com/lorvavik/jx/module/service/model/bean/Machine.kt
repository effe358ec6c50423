/*
 * Mutable holder of an optional title and an optional Int image.
 */
package com.lorvavik.jx.module.service.model.bean

class Machine(var title: String? = null, var image: Int? = null)
