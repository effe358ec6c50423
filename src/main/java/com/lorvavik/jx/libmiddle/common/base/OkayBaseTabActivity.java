/*
 * Tab-bar screen that sets its fixed layout and finds the bottom bar in onCreate. A subclass fills
 * fragments in the bar's order. showDetail maps a tab tag to its index through the bar and calls
 * switchContent, which hides the page shown and shows the chosen one, adding it to tab_content the
 * first time, and records it in currentFragment. currentTab is static, so it outlives the screen
 * and is shared by every tab screen.
 */
package com.lorvavik.jx.libmiddle.common.base;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.lorvavik.jx.libmiddle.R;
import com.lorvavik.jx.libmiddle.common.widget.OkayBottomBar;

import java.util.List;

/**
 * Base of the main screens with a bottom tab bar: the bar (mBottomBar) under the content, and the tabs' pages
 * (fragments, in the bar's order) of which one shows at a time. The tag of the tab shown is kept in currentTab.
 */
public class OkayBaseTabActivity extends OkayBaseActivity {

    /** The tag of the tab shown last by any tab screen (OkayBottomBar's TAB_ values). */
    public static String currentTab;

    protected OkayBottomBar mBottomBar;
    /** The tabs' pages, index for index with the bar's tags. */
    protected List<Fragment> fragments;
    /** The bar's height, once it is laid out. */
    protected int tabHeight;
    private Fragment currentFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_okay_base_tab);
        mBottomBar = findViewById(R.id.okay_bottom_bar);
    }

    /** Shows the page of the tab with this tag; an unknown tag shows nothing new. */
    public void showDetail(String tag) {
        if (fragments == null || mBottomBar == null) {
            return;
        }
        int index = mBottomBar.getIndexByTag(tag);
        if (index < 0 || index >= fragments.size()) {
            return;
        }
        switchContent(currentFragment, fragments.get(index), tag);
    }

    /** Hides from and shows to (adding it the first time), then tells onTabChanged. */
    public void switchContent(Fragment from, Fragment to, String tag) {
        // Set even when the page does not change, and before onTabChanged, so the hook and any
        // other reader see the new tag.
        currentTab = tag;
        // Choosing the tab already shown skips the transaction but still calls onTabChanged.
        if (to != null && from != to) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            if (from != null && from.isAdded()) {
                transaction.hide(from);
            }
            if (to.isAdded()) {
                transaction.show(to);
            } else {
                // Added under the tab's tag, so the fragment manager can look the page up by that
                // tag later.
                transaction.add(R.id.tab_content, to, tag);
            }
            // Allowing state loss lets a switch made after onSaveInstanceState go through instead
            // of throwing; that change may then be lost if the screen is restored.
            transaction.commitAllowingStateLoss();
            currentFragment = to;
        }
        onTabChanged(tag);
    }

    /** Called after a tab's page is shown. */
    public void onTabChanged(String key) {
    }
}
