/*
 * Declares an empty public class with no fields or methods.
 */
package com.lorvavik.ui.resouces;

public class Holder {
}
