// Stand-in for the Hyphenate chat SDK: the groups kept on the device; none, as the server is never reached.
package com.hyphenate.chat;

public class EMGroupManager {
    EMGroupManager() {
    }

    public void loadAllGroups() {
    }
}
