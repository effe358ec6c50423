// Stand-in for the Hyphenate EaseUI kit: contact look-up. No contact source is set up, so no contact is found.
package com.hyphenate.easeui.utils;

import com.hyphenate.easeui.domain.EaseUser;

public class EaseUserUtils {
    /** Null: no contact is known by that name. */
    public static EaseUser getUserInfo(String username) {
        return null;
    }
}
