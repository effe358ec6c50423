/*
 * Read-only activity. On create it reads the ip and the port from FlutterDelegateInfo once and
 * writes one line of text, so a change made while the page is open shows only on its next launch.
 */
package com.lorvavik.jx.libmiddle.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.lorvavik.jx.libmiddle.R;
import com.lorvavik.jx.libmiddle.common.base.OkayBaseActivity;
import com.lorvavik.jx.module.hostsetting.FlutterDelegateInfo;

/**
 * The debug page (log switch on) that shows the address the Flutter pages send their requests
 * through (FlutterDelegateInfo, handed to Flutter as "clientIp"), or that none is set.
 */
public class FlutterIPDelegatePage extends OkayBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flutter_ip_delegate);
        initTitleBar("Flutter 代理");
        String ip = FlutterDelegateInfo.INSTANCE.getIP();
        String port = FlutterDelegateInfo.INSTANCE.getPort();
        TextView text = findViewById(R.id.tv_flutter_delegate);
        // Both parts must be non-empty; if either one is empty or null, the not-set text shows
        // instead of half an address.
        if (TextUtils.isEmpty(ip) || TextUtils.isEmpty(port)) {
            text.setText("未设置 Flutter 代理");
        } else {
            text.setText("Flutter 代理: " + ip + ":" + port);
        }
    }
}
