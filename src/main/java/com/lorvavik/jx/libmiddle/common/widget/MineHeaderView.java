/*
 * Shows the user's avatar and name at the top of the "mine" area. initView inflates the layout and
 * makes the whole row open a fixed router path and log a click event. updateView stores the
 * context used for that navigation and reloads the avatar. When the user is logged in, it also
 * sets the name, or a masked phone number when no name exists. updateView has to run before the
 * first click so navigation has a context.
 */
package com.lorvavik.jx.libmiddle.common.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.lorvavik.android.okrouter.api.OkRouter;
import com.lorvavik.jx.core.logprint.OkayLogPrintManager;
import com.lorvavik.jx.libmiddle.R;
import com.lorvavik.jx.libmiddle.account.OkayUser;
import com.lorvavik.jx.libmiddle.account.entity.UserInfo;
import com.lorvavik.jx.libmiddle.base.LibMiddleApplicationLogic;
import com.lorvavik.jx.libmiddle.common.utils.glide.GlideCircleTransform;
import com.lorvavik.ui.resouces.skin.SkinAbleTextView;

/**
 * 顶部头像+用户名区域
 */
public class MineHeaderView extends RelativeLayout {


    private Context mContext;

    private ImageView ivAvatar;

    private LinearLayout rootView;

    private SkinAbleTextView tvName;


    public MineHeaderView(Context context) {
        super(context);
        initView(context);

    }

    private void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) LibMiddleApplicationLogic.getInstance().getApp().getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        rootView = (LinearLayout) inflater.inflate(R.layout.layout_mine_header_view, null);
        ivAvatar = rootView.findViewById(R.id.iv_avatar);
        tvName = rootView.findViewById(R.id.tv_name);

        rootView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the context saved by updateView, not the constructor's context.
                OkRouter.getInstance().build("/parents/mine/myselfindroduceactivity").navigation(mContext);
                // Records the avatar click with fixed event keys, a hash of the listener's class
                // name, the current user id and a count of 0.
                OkayLogPrintManager.addEvent("e_me_p_m", "e_p_m_h_p", "e_click", "e_user_icon_p_c", "用户头像tab", "app", "" + this.getClass().getSimpleName().hashCode(), OkayUser.getInstance().getUserId(), Integer.parseInt("0"));
            }
        });

        addView(rootView);

    }

    public MineHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public void updateView(Context context) {

        this.mContext = context;
        // The avatar refresh runs even when not logged in, reading whatever user info OkayUser
        // holds.
        updageLogoIcon();
        if (OkayUser.getInstance().isLogin()) {
            UserInfo userInfo = OkayUser.getInstance().getUserInfo();
            if (TextUtils.isEmpty(userInfo.name)) {
                // With no name, shows a fixed prefix plus the phone with the middle four of eleven
                // digits masked, e.g. 12345678901 becomes 123****8901; other lengths pass through
                // unchanged.
                tvName.setText("家长" + userInfo.phone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"));
            } else {
                tvName.setText(userInfo.name);
            }
        }

    }


    private void updageLogoIcon() {

        // A null or empty avatar URL loads the bundled default head. Otherwise the URL loads with
        // that default as its placeholder. Both are cropped to a circle and tied to the
        // application context.
        if (OkayUser.getInstance().getUserInfo().avatarurl == null || OkayUser.getInstance().getUserInfo().avatarurl
                .length() <= 0) {
            Glide.with(LibMiddleApplicationLogic.getInstance().getApp())
                    .load(R.drawable.setting_default_head)
                    .transform(new GlideCircleTransform())
                    .into(ivAvatar);
        } else {
            Glide.with(LibMiddleApplicationLogic.getInstance().getApp())
                    .load(OkayUser.getInstance().getUserInfo().avatarurl)
                    .placeholder(R.drawable.setting_default_head)
                    .transform(new GlideCircleTransform())
                    .into(ivAvatar);
        }
    }
}
