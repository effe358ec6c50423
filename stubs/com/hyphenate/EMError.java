// Stand-in for the Hyphenate chat SDK: the error given by every request of these stand-ins, whose server is never reached.
package com.hyphenate;

public final class EMError {
    public static final int SERVER_NOT_REACHED = -1;
    public static final String SERVER_NOT_REACHED_TEXT = "chat server not reached";

    private EMError() {
    }
}
