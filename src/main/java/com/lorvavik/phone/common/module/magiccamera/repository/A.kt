/*
 * Declares an empty class with no members, constructors or behavior.
 */
package com.lorvavik.phone.common.module.magiccamera.repository

class A
