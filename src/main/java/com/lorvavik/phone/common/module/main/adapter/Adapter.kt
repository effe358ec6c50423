/*
 * Declares an empty class with no members, constructors or behavior.
 */
package com.lorvavik.phone.common.module.main.adapter

class Adapter
