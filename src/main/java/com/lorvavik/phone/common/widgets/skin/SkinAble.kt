/*
 * Extends the OKView marker and adds no members.
 */
package com.lorvavik.phone.common.widgets.skin

interface SkinAble : OKView {
}
