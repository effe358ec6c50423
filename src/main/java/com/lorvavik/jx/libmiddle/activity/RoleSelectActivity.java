/*
 * Lets the user pick the parent or student role by tapping one of two layouts. onCreate inflates
 * the layout, looks up the four views, then makes this activity the click listener of the two
 * layouts. Each tap dims the other label, stores the role code in RoleUtil, routes to the matching
 * login screen and then writes the choice to SPUtils preferences.
 */
package com.lorvavik.jx.libmiddle.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvavik.android.okrouter.annotation.annotation.Router;
import com.lorvavik.android.okrouter.api.OkRouter;
import com.lorvavik.jx.libmiddle.R;
import com.lorvavik.jx.libmiddle.common.base.OkayBaseActivity;
import com.lorvavik.jx.libmiddle.common.role.RoleUtil;
import com.lorvavik.jx.libmiddle.common.utils.SPUtils;

@Router(path = "/libmiddle/role/selectactivity")
public class RoleSelectActivity extends OkayBaseActivity implements View.OnClickListener {

    private LinearLayout ll_select_parent;
    private LinearLayout ll_select_student;
    private TextView tv_select_parent;
    private TextView tv_select_student;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_role_select);
        // initView fills the fields that initListener dereferences, so swapping these two calls
        // would throw a NullPointerException.
        initView();
        initListener();
    }

    private void initListener() {
        ll_select_parent.setOnClickListener(this);
        ll_select_student.setOnClickListener(this);
    }

    private void initView() {
        ll_select_parent = (LinearLayout) findViewById(R.id.ll_select_parent);
        ll_select_student = (LinearLayout) findViewById(R.id.ll_select_student);
        tv_select_parent = (TextView) findViewById(R.id.tv_select_parent);
        tv_select_student = (TextView) findViewById(R.id.tv_select_student);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        // A parent tap records role code "0" and a student tap records "1". The same code goes to
        // RoleUtil and to "role_login", and a boolean "role" is stored as true in both branches.
        if (v.getId() == R.id.ll_select_parent) {
            tv_select_student.setEnabled(false);
            tv_select_parent.setEnabled(true);

            // Navigation is started before the preferences are written, so the login screen is
            // launched before "role" and "role_login" are saved.
            RoleUtil.getInstance().setRole("0");
            OkRouter.getInstance().build("/parents/mine/loginactivity").navigation(RoleSelectActivity.this);
            SPUtils.put(RoleSelectActivity.this, "role", true);
            SPUtils.put(RoleSelectActivity.this, "role_login", "0");
        } else if (v.getId() == R.id.ll_select_student) {
            tv_select_parent.setEnabled(false);
            tv_select_student.setEnabled(true);

            RoleUtil.getInstance().setRole("1");
            // Only the student login route receives the isgoback extra, set to true.
            OkRouter.getInstance().build("/student/login/studentloginactivity").withBoolean("isgoback", true).navigation(RoleSelectActivity.this);
            SPUtils.put(RoleSelectActivity.this, "role", true);
            SPUtils.put(RoleSelectActivity.this, "role_login", "1");
        }

    }
}
