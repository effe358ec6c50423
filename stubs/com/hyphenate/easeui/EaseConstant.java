// Stand-in for the Hyphenate EaseUI kit: its constants.
package com.hyphenate.easeui;

public class EaseConstant {
    /** The chat type of a one-to-one chat. */
    public static final int CHATTYPE_SINGLE = 1;
}
