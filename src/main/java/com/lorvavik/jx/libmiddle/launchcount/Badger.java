/*
 * Contract for launcher-specific icon badges: executeBadge sets a component's count and may throw
 * ShortcutBadgeException; getSupportLaunchers lists the handled launchers.
 */
package com.lorvavik.jx.libmiddle.launchcount;

import android.content.ComponentName;
import android.content.Context;

import java.util.List;

import me.leolin.shortcutbadger.ShortcutBadgeException;

public interface Badger {

    void executeBadge(Context context, ComponentName componentName, int badgeCount) throws ShortcutBadgeException;


    List<String> getSupportLaunchers();
}
