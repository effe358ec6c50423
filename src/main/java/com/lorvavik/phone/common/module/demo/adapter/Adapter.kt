/*
 * Declares an empty class Adapter with no members or behavior.
 */
package com.lorvavik.phone.common.module.demo.adapter

class Adapter
