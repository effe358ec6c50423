/*
 * Shows a full-screen two-page guide built from bundled images in a pager that neither
 * auto-scrolls nor loops, with the last page's image view built by a separate factory variant.
 * Tapping the experience button records in shared preferences that the guide was seen. It then
 * asks UserLoginHelper for a dispatch state: state 2 goes straight to login, and state 3 runs
 * auto-login behind a loading dialog and routes by whether a user came back. A RESULT_OK from any
 * started activity also closes this screen.
 */
package com.lorvavik.jx.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.lorvavik.android.okrouter.annotation.annotation.Router;
import com.lorvavik.jx.R;
import com.lorvavik.jx.common.widget.banner.ADInfo;
import com.lorvavik.jx.common.widget.banner.CycleViewPager;
import com.lorvavik.jx.common.widget.banner.ViewFactory;
import com.lorvavik.jx.core.widget.dialog.OkayLoadingDialog;
import com.lorvavik.jx.libmiddle.account.OkayUser;
import com.lorvavik.jx.libmiddle.account.UserLoginHelper;
import com.lorvavik.jx.libmiddle.account.entity.UserInfo;
import com.lorvavik.jx.libmiddle.base.SingleCallback;
import com.lorvavik.jx.libmiddle.common.base.OkayBaseActivity;
import com.lorvavik.jx.libmiddle.common.utils.SharePersistent;
import com.lorvavik.jx.module.parent.account.ParentLoginSuccessManager;

import java.util.ArrayList;
import java.util.List;

@Router(path = "/parent/tab/activity/guideactivity")
public class GuideActivity extends OkayBaseActivity implements View.OnClickListener {

    /**
     * Looked up from the inflated layout, so it only exists once setContentView has run.
     */
    private CycleViewPager cycleViewPager;
    private List<View> views = new ArrayList<>();
    private List<ADInfo> infos = new ArrayList<>();

    /**
     * Holds drawable resource ids, one guide page per entry, in display order.
     */
    private int[] imageUrls = new int[]{R.mipmap.img_p1, R.mipmap.img_p2};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Must follow setContentView, because initialize finds the pager fragment by id in the
        // inflated layout.
        initialize();
    }


    /**
     * The empty body replaces whatever the base class does for status bar colour on this screen.
     */
    @Override
    protected void makeStatusBarColor() {
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    private void initialize() {
        cycleViewPager = (CycleViewPager) getFragmentManager()
                .findFragmentById(R.id.fragment_cycle_viewpager_content);
        // One ADInfo per resource, labelled with its index, e.g. "图片-->0" and "图片-->1" for the two
        // images.
        for (int i = 0; i < imageUrls.length; i++) {
            ADInfo info = new ADInfo();
            info.setUrl(imageUrls[i]);
            info.setContent("图片-->" + i);
            infos.add(info);
        }
        // 最后一页的ImageView单独处理
        for (int i = 0; i < infos.size(); i++) {
            // With two images only i = 1 takes this branch and gets the three-argument image view.
            if (i == infos.size() - 1) {
                views.add(ViewFactory.getImageView(this, infos.get(i).getUrl(), true));
            } else {
                views.add(ViewFactory.getImageView(this, infos.get(i).getUrl()));
            }
        }
        // 设置不自动轮播
        cycleViewPager.setWheel(false);
        // 设置不循环
        cycleViewPager.setCycle(false);
        // views and infos are passed in the same order, so index i of each describes the same
        // page.
        cycleViewPager.setData(views, infos, mAdCycleViewListener);
        // 设置指示器居中
        cycleViewPager.setIndicatorCenter();
    }

    /**
     * Image taps are ignored because the callback body is empty.
     */
    private CycleViewPager.ImageCycleViewListener mAdCycleViewListener = new CycleViewPager.ImageCycleViewListener() {

        @Override
        public void onImageClick(ADInfo info, int position, View imageView) {


        }

    };


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_experience:
                // Removing the listener stops a second tap from starting login routing twice.
                v.setOnClickListener(null);
                // The guide-seen flag is saved before routing, whatever the dispatch outcome.
                SharePersistent.getInstance().putBoolean(GuideActivity.this, "okay_is_guide_show", true);
                // Only states 2 and 3 are handled; any other value leaves the activity open with
                // the button no longer responding.
                int state = UserLoginHelper.checkDispatchAfterStartActivity(this);
                if (state == 2) {
                    UserLoginHelper.routeToLogin(this);
                    finish();
                } else if (state == 3) {
                    // The dialog stays up until the auto-login callback, which dismisses it before
                    // either route.
                    OkayLoadingDialog.getInstance().show(this);
                    UserLoginHelper.autoLogin(new SingleCallback<UserInfo>() {
                        @Override
                        public void callback(UserInfo result) {
                            OkayLoadingDialog.getInstance().dismiss();
                            // A null result counts as a failed auto-login and sends the user to
                            // the login screen instead.
                            if (result != null) {
                                OkayUser.getInstance().setUser(result);
                                ParentLoginSuccessManager.getInstance().loginSuccessHandle(result);
                                UserLoginHelper.routeToBindChildOrTab(GuideActivity.this);
                                GuideActivity.this.finish();
                            } else {
                                UserLoginHelper.routeToLogin(GuideActivity.this);
                                GuideActivity.this.finish();
                            }
                        }
                    });
                }


                break;

            default:
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request that returns RESULT_OK closes the guide; the request code is not checked.
        if (resultCode == RESULT_OK) {
            finish();
        }
    }
}
