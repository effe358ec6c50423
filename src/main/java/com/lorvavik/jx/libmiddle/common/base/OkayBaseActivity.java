/*
 * Base screen that adds itself to AppManager's activity stack on create, removes itself on both
 * finish and destroy, and colours the status bar through StatusBarUtil. A subclass sets its
 * layout, then calls one of the initTitleBar overloads, which binds the layout's OkayTitleBar and
 * routes its left, second-left, right and middle clicks to overridable hooks. Until then, or when
 * the layout has no such bar, titleBar stays null and the public setters do nothing. By default
 * both left hooks finish the screen, and the right and middle hooks are empty.
 */
package com.lorvavik.jx.libmiddle.common.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.lorvavik.jx.core.utils.AppManager;
import com.lorvavik.jx.libmiddle.R;
import com.lorvavik.jx.libmiddle.common.utils.StatusBarUtil;
import com.lorvavik.jx.libmiddle.common.widget.OkayTitleBar;

/**
 * Base of the middle layer's screens: the status-bar colour of the role, and the title bar (R.id.layout_titlebar
 * of the screen's layout) whose buttons call the onTitleBar... hooks.
 */
public class OkayBaseActivity extends AppCompatActivity {

    /**
     * The activity itself, set in onCreate, for subclasses that need a Context.
     */
    protected Context mContext;
    /**
     * Null until initTitleBar finds an OkayTitleBar under layout_titlebar.
     */
    protected OkayTitleBar titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // The jx screens find the screen on top (dialogs, log-out, the player) in this stack.
        AppManager.getAppManager().pushActivity(this);
        // Runs before any subclass has set its layout, so an override of makeStatusBarColor cannot
        // rely on the screen's views.
        makeStatusBarColor();
    }

    /** A finishing screen leaves the stack at once: AppManager's popAll loops until the stack is empty. */
    @Override
    public void finish() {
        super.finish();
        AppManager.getAppManager().removeActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removed here as well, which covers screens that are destroyed without a call to finish.
        AppManager.getAppManager().removeActivity(this);
    }

    /** Colours the status bar by the role's skin; a screen with its own bar overrides it. */
    protected void makeStatusBarColor() {
        StatusBarUtil.INSTANCE.makeStatusBarColor(this);
    }

    protected void initTitleBar() {
        // A null title and -1 leave the bar's title and right icon as the layout has them, and
        // only the clicks are bound.
        initTitleBar(null, -1);
    }

    protected void initTitleBar(String title) {
        initTitleBar(title, -1);
    }

    /**
     * Finds the layout's title bar, sets its title (when given) and right icon (when not -1), and hands its
     * clicks to the hooks.
     */
    protected void initTitleBar(String title, int rightIcon) {
        // Must run after setContentView, because before it the lookup finds nothing and the method
        // returns without binding.
        View view = findViewById(R.id.layout_titlebar);
        // This also covers a missing id, where view is null, so a screen without a title bar may
        // call initTitleBar and nothing happens.
        if (!(view instanceof OkayTitleBar)) {
            return;
        }
        titleBar = (OkayTitleBar) view;
        if (title != null) {
            titleBar.setChildTitle(title);
        }
        if (rightIcon != -1) {
            titleBar.setTextBackground(rightIcon);
        }
        titleBar.setiBarLeftClick(new OkayTitleBar.IBarLeftClick() {
            @Override
            public void onLeftBtn(View v) {
                onTitleBarLeftClick();
            }

            @Override
            public void onLeftBtnSecond(View v) {
                onTitleBarLeftSeondBtnClick();
            }
        });
        titleBar.setiBarRightClick(new OkayTitleBar.IBarRightClick() {
            @Override
            public void onRightBtn(View v) {
                onTitleBarRightClick(v);
            }
        });
        titleBar.setBarMiddClick(new OkayTitleBar.IBarMiddClick() {
            @Override
            public void onMiddBtn(View v) {
                onTitleBarMiddClick();
            }
        });
    }

    /** The back button: closes the screen. */
    protected void onTitleBarLeftClick() {
        finish();
    }

    /** The second left button (close). */
    protected void onTitleBarLeftSeondBtnClick() {
        finish();
    }

    protected void onTitleBarRightClick(View v) {
        // This hook forwards to the no-argument one, so a subclass may override either; overriding
        // this one ends the forwarding.
        onTitleBarRightClick();
    }

    protected void onTitleBarRightClick() {
    }

    protected void onTitleBarMiddClick() {
    }

    // The title bar's setters for the screens; they do nothing while the layout has no title bar.

    public void setChildTitle(String title) {
        if (titleBar != null) {
            titleBar.setChildTitle(title);
        }
    }

    public void setLeftBtnVisible(int visibility) {
        if (titleBar != null) {
            titleBar.setLeftBtnVisible(visibility);
        }
    }

    public void setLeftBtnSecondVisiable(int visibility) {
        if (titleBar != null) {
            titleBar.setLeftBtnSecondVisiable(visibility);
        }
    }

    public void setRightBtnVisible(int visibility) {
        if (titleBar != null) {
            titleBar.setRightBtnVisible(visibility);
        }
    }

    public void setRightButtonView(View view) {
        if (titleBar != null) {
            titleBar.setRightButtonView(view);
        }
    }

    public void setRightBtnEnable(boolean enable) {
        if (titleBar != null) {
            titleBar.setRightBtnEnable(enable);
        }
    }

    public void setRightText(int text) {
        if (titleBar != null) {
            titleBar.setRightText(text);
        }
    }

    public void setRightTextColor(int textColor) {
        if (titleBar != null) {
            titleBar.setRightTextColor(textColor);
        }
    }
}
