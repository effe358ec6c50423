/*
 * Declares an Adapter class that has no members and no behavior.
 */
package com.lorvavik.phone.common.module.student.adapter

class Adapter
