/*
 * Tracks live activities in a lazily created stack held by one shared instance, so any code can
 * finish one activity, all of them, or all above a tab screen, and can ask whether an activity
 * class is open. Activities enter through pushActivity and leave through removeActivity or
 * popActivity(Activity), which also finishes them. The bulk methods loop over the top element
 * using these. exitApp finishes everything and then ends the process.
 */
package com.lorvavik.jx.core.utils;

import android.app.Activity;

import java.util.Stack;

public class AppManager {
    /**
     * Volatile so the double-checked lock in getAppManager publishes a fully built instance to
     * other threads.
     */
    private static volatile AppManager instance;
    /**
     * Created on the first push, so it is null until then and getActivityStack can return null.
     */
    private Stack<Activity> activityStack;

    private AppManager() {
    }

    public static AppManager getAppManager() {
        if (instance == null) {
            synchronized (AppManager.class) {
                if (instance == null) {
                    instance = new AppManager();
                }
            }
        }
        return instance;
    }

    public void pushActivity(Activity act) {
        if (activityStack == null) {
            activityStack = new Stack<Activity>();
        }
        // The contains check keeps an activity from being stacked twice if it is pushed again.
        if (!activityStack.contains(act)) {
            activityStack.add(act);
        }
    }

    public void removeActivity(Activity acivity) {
        if (this.activityStack != null && activityStack.size() > 0) {
            if (acivity != null && this.activityStack.contains(acivity)) {
                this.activityStack.remove(acivity);
            }
        }

    }

    public void popActivity(Activity act) {
        if (this.activityStack != null && activityStack.size() > 0) {
            if (act != null) {
                // Finishes the activity before dropping it from the stack. If it was never pushed,
                // remove just returns false.
                act.finish();
                this.activityStack.remove(act);
            }
        }
    }

    public void popActivity(Class<?> cls) {
        if (this.activityStack == null || activityStack.size() <= 0) return;
        for (int i = 0; activityStack.size() > i; i++) {
            // Compares exact classes, so a subclass does not match. Only the first match is
            // finished, and it stays in the stack.
            if (activityStack.get(i).getClass() == cls) {
                activityStack.get(i).finish();
                return;
            }
        }
    }

    public void popActivity() {
        // Finishes the top activity but leaves it in the stack.
        Activity lastActivity = activityStack.lastElement();
        if (lastActivity != null) {
            lastActivity.finish();
        }
    }

    public Activity getLastActivity() {
        if (this.activityStack != null && activityStack.size() != 0) {
            return activityStack.lastElement();
        }
        return null;
    }

    /**
     * The loop finishes and removes the top activity in turn, so it ends once the stack is empty.
     */
    public void popAllActivity() {
        if (activityStack == null) {
            return;
        }
        while (activityStack.size() > 0) {
            Activity lastActivity = getLastActivity();
            // Breaks out if a null was pushed, since popActivity ignores null and the stack would
            // otherwise never shrink.
            if (lastActivity == null) {
                break;
            }
            popActivity(lastActivity);
        }
    }

    public void popFilterAllActivity() {
        if (activityStack == null) {
            return;
        }
        while (activityStack.size() > 0) {
            Activity lastActivity = getLastActivity();
            if (lastActivity == null) {
                break;
            }
            // Stops at the first activity whose simple class name is ParentTabActivity, leaving it
            // and everything below it open. With no such activity this empties the stack like
            // popAllActivity.
            if (lastActivity.getClass().getSimpleName().equals("ParentTabActivity")) { return; }
            popActivity(lastActivity);
        }
    }

    public boolean isHaveActivity(Class<?> cls) {
        if (activityStack != null) {
            for (int i = 0; activityStack.size() > i; i++) {
                if (activityStack.get(i).getClass() == cls) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Matches on simple class name, so same-named classes from different packages both match.
     */
    public boolean isHaveActivity(String activityName) {
        if (this.activityStack != null) {
            for (int i = 0; this.activityStack.size() > i; i++) {
                if (this.activityStack.get(i).getClass().getSimpleName().equals(activityName)) {
                    return true;
                }
            }
        }
        return false;
    }

    public Stack<Activity> getActivityStack() {
        return activityStack;
    }

    /**
     * Finishes all tracked activities first, then kills the process.
     */
    public void exitApp() {
        popAllActivity();
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(1);
    }
}
