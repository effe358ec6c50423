/*
 * Mutable holder of a part's name, icon, path and optional id.
 */
package com.lorvavik.jx.module.service.model.bean

class Part(var name: String, var icon: String, var id: String? = null, var path: String)
