/*
 * Declares a single method through which an implementer supplies an OkayBottomBar.
 */
package com.lorvavik.jx.libmiddle.fragments.widget;

import com.lorvavik.jx.libmiddle.common.widget.OkayBottomBar;

public interface OkayBottomBarOffer {
    OkayBottomBar offerBottomBar();
}
