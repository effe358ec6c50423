/*
 * Marks a focus provider whose focus the back-press chain may descend into.
 */
package com.lorvavik.phone.common.android.action.backpressed

import com.lorvavik.phone.common.android.IFocusProvider

interface IBackPressedFocusProvider : IFocusProvider {
}
