/*
 * Eager singleton that collects contacts in a LinkedHashSet, in the order they were first saved,
 * and passes a mark-all-read call on to the chat SDK.
 */
package com.lorvavik.jx.libmiddle.base;

import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.domain.EaseUser;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Keeps the chat contacts saved in this session (a contact saved again with a new avatar stays one entry).
 */
public class DemoHelper {
    private static final DemoHelper INSTANCE = new DemoHelper();
    private final Set<EaseUser> contacts = new LinkedHashSet<>();

    public static DemoHelper getInstance() {
        return INSTANCE;
    }

    /**
     * Synchronized to guard the set; null users are ignored.
     */
    public synchronized void saveContact(EaseUser user) {
        if (user != null) {
            contacts.add(user);
        }
    }

    /** Marks every chat conversation read, so the unread count (and the launcher badge) drops. */
    public void makeAllConversationsHasRead() {
        // Not synchronized, because it touches only the chat client and not the set.
        EMClient.getInstance().chatManager().markAllConversationsAsRead();
    }
}
