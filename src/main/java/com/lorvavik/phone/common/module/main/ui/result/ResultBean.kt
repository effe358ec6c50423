/*
 * Declares an empty class that carries no fields, methods or state.
 */
package com.lorvavik.phone.common.module.main.ui.result

class ResultBean
