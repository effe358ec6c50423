/*
 * Offers two ways to bind a child. Scanning first asks for camera permission and opens
 * OkayScanActivity once it is granted; the account flow opens the router path
 * "/parents/mine/repeatchild". The activity stays on the event bus from onCreate to onDestroy and
 * closes itself on any BindChildEvent, or on a BusEventMineData of type 10, the type
 * ParentTabActivity handles as a rebind.
 */
package com.lorvavik.jx.module.parent.activity;

import android.Manifest;
import android.os.Bundle;
import android.view.View;

import com.lorvavik.android.okrouter.Postcard;
import com.lorvavik.android.okrouter.annotation.annotation.Router;
import com.lorvavik.android.okrouter.api.OkRouter;
import com.lorvavik.android.okrouter.callback.NavCallback;
import com.lorvavik.jx.core.widget.dialog.ToastUtils;
import com.lorvavik.jx.libmiddle.common.base.OkayBaseActivity;
import com.lorvavik.jx.libmiddle.common.utils.AppBus;
import com.lorvavik.jx.libmiddle.common.utils.CommonUtils;
import com.lorvavik.jx.libmiddle.eventdata.BindChildEvent;
import com.lorvavik.jx.libmiddle.eventdata.BusEventMineData;
import com.lorvavik.jx.libmiddle.scan.v2.OkayScanActivity;
import com.lorvavik.jx.module.parent.R;
import com.lorvavik.ui.resouces.skin.SkinAbleTextView;
import com.squareup.otto.Subscribe;

import yzx.util.permission.OkayPermission;
import yzx.util.permission.OkayPermissionResult;

@Router(path = "/parents/relationchildactivity")
public class RelationChildActivity extends OkayBaseActivity implements View.OnClickListener {
    private SkinAbleTextView btScanRelate;
    private SkinAbleTextView btAccountRelate;

    private int isRepeat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.relation_child_activity);
        // Registered here and unregistered in onDestroy, so the finish handlers below can only
        // fire while the activity exists.
        AppBus.getInstance().register(this);
        initTitleBar();
        initView();
        initListener();
    }

    private void initListener() {
        btScanRelate.setOnClickListener(this);
        btAccountRelate.setOnClickListener(this);
    }

    private void initView() {
        btScanRelate = (SkinAbleTextView) findViewById(R.id.tv_scan_relate);
        btAccountRelate = (SkinAbleTextView) findViewById(R.id.tv_acc_relation);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_scan_relate) {
            // Both buttons drop a tap that CommonUtils reports as a double click, so a rapid
            // second tap cannot start the flow twice.
            if (CommonUtils.isDoubleClick()) {
                return;
            }
            // If the camera permission is refused, the scanner is not opened and a toast about the
            // missing permission is shown instead.
            OkayPermission.INSTANCE.requestPermission(RelationChildActivity.this, Manifest.permission.CAMERA, new OkayPermissionResult() {
                @Override
                public void onGranted() {
                    OkayScanActivity.Companion.launch(RelationChildActivity.this);
                }

                @Override
                public void onRefused() {
                    ToastUtils.toastNoneCameraPermission();
                }
            });

        } else if (id == R.id.tv_acc_relation) {
            if (CommonUtils.isDoubleClick()) {
                return;
            }
            // Navigates with request code 0, and the callback does nothing on arrival.
            OkRouter.getInstance().build("/parents/mine/repeatchild").navigation(RelationChildActivity.this, 0, new NavCallback() {
                @Override
                public void onArrival(Postcard postcard) {
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppBus.getInstance().unregister(this);
    }


    @Subscribe
    public void handleBindChildEvent(BindChildEvent event) {
        // Any bind event closes this page, whichever flow produced it.
        finish();
    }

    @Subscribe
    public void handleRepeatChildEvent(BusEventMineData event) {
        if (10 == event.type) {
            // 重新绑定完成，关闭本页面
            finish();
        }
    }
}
