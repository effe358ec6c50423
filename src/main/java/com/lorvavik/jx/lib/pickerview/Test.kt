/*
 * Declares an empty class with no members.
 */
package com.lorvavik.jx.lib.pickerview

class Test {
}
