/*
 * Process-wide singleton that stores the AccountListener given to init and forwards logout reasons
 * to it; until init has run, logoutWithReson does nothing.
 */
package com.lorvavik.jx.libmiddle.common.http;

import android.content.Context;

public class AccountManager {

    private AccountListener listener;
    private static AccountManager instance;
    private Context context;
    /**
     * synchronized so concurrent first calls create exactly one instance.
     */
    public static synchronized AccountManager getInstance() {
        if (instance == null) {
            instance = new AccountManager();
        }
        return instance;
    }
    private AccountManager() {
    }
    /**
     * Calling again replaces both the listener and the context.
     */
    public void init(final Context context, AccountListener listener) {
        this.listener = listener;
        this.context = context;
    }
    public void logoutWithReson(String reason) {
        if (listener != null) {
            listener.onLogout(reason);
        }
    }

    public interface AccountListener {
        void onLoginSuccess();

        void onLogout(String reason);
    }
}
