/*
 * An empty marker type that the styling extensions attach to.
 */
package com.lorvavik.phone.common.widgets.skin

interface OKView {
}
