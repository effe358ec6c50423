package com.lorvavik.jx.libmiddle.base;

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

    public synchronized void saveContact(EaseUser user) {
        if (user != null) {
            contacts.add(user);
        }
    }
}
