/*
 * Mutable wrapper around a non-null list of Machine entries.
 */
package com.lorvavik.jx.module.service.model.bean

class Machines(var machines: List<Machine>)
