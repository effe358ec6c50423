/*
 * A vertical LinearLayout that inflates its own layout and keeps the picture, name and account
 * views. updateView fills the picture and name from OkayUser, while the account line is set only
 * through setTvAccout.
 */
package com.lorvavik.jx.module.student.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lorvavik.jx.libmiddle.account.OkayUser;
import com.lorvavik.jx.libmiddle.account.entity.UserInfo;
import com.lorvavik.jx.libmiddle.common.utils.glide.GlideCircleTransform;
import com.lorvavik.jx.module.student.R;

/**
 * The student's "mine" header: round head picture, name and the account line.
 */
public class StudentHeaderView extends LinearLayout {

    private ImageView ivAvatar;
    private TextView tvName;
    private TextView tvAccount;

    public StudentHeaderView(Context context) {
        this(context, null);
    }

    public StudentHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Attached to this layout, so the inflated views become its children and the lookups below
        // find them.
        LayoutInflater.from(context).inflate(R.layout.layout_student_header_view, this, true);
        ivAvatar = findViewById(R.id.iv_avatar);
        tvName = findViewById(R.id.tv_name);
        tvAccount = findViewById(R.id.tv_account);
    }

    public void setTvAccout(String account) {
        tvAccount.setText(account);
    }

    /** Head picture and name of the logged-in student (the log-in keeps it as its first child's); logged out, the header stays as it is. */
    public void updateView(Context context) {
        if (!OkayUser.getInstance().isLogin()) {
            return;
        }
        // The picture is loaded before the name, and an empty name leaves the previously shown one
        // in place.
        updageLogoIcon();
        String name = OkayUser.getInstance().getChildName();
        if (!TextUtils.isEmpty(name)) {
            tvName.setText(name);
        }
    }

    /** The head picture from the user's avatar URL, the default head without one. */
    public void updageLogoIcon() {
        UserInfo userInfo = OkayUser.getInstance().getUserInfo();
        String url = userInfo == null ? null : userInfo.avatarurl;
        // The application context ties the Glide request to the app rather than to an activity, so
        // the load is not cancelled when a host activity is destroyed mid-load.
        Context app = getContext().getApplicationContext();
        // A null user info and an empty URL both give the default head; with a URL, the default
        // shows while loading. Both are drawn round.
        if (TextUtils.isEmpty(url)) {
            Glide.with(app).load(R.drawable.setting_default_head)
                    .transform(new GlideCircleTransform())
                    .into(ivAvatar);
        } else {
            Glide.with(app).load(url)
                    .placeholder(R.drawable.setting_default_head)
                    .transform(new GlideCircleTransform())
                    .into(ivAvatar);
        }
    }
}
