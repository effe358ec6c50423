/*
 * Routed screen that only inflates the unbind_child_notice_activity layout and sets up the base
 * title bar, holding no state or listeners.
 */
package com.lorvavik.jx.module.parent.activity;

import android.os.Bundle;

import com.lorvavik.android.okrouter.annotation.annotation.Router;
import com.lorvavik.jx.libmiddle.common.base.OkayBaseActivity;
import com.lorvavik.jx.module.parent.R;

@Router(path = "/parents/unbindchildnoticeactivity")
public class UnbindChildNoticeActivity extends OkayBaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.unbind_child_notice_activity);

        initTitleBar();
    }


}
