/*
 * A panel shown when there is no subscription: a SubscribeHeadView header, hint text, an
 * advertising image and a subscribe button. The name and avatar setters pass straight through to
 * the header. Clicks on the button come to onClick, which forwards them to the listener stored by
 * setOnClickListener.
 */
package com.lorvavik.jx.module.parent.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorvavik.jx.module.parent.R;

/**
 *无订阅
 */
public class SubscribeMiddleView extends LinearLayout implements View.OnClickListener{
	private SubscribeHeadView mHeadView;
	private TextView mMiddleText;
	private ImageView mAdvertising;
	private Button mTake;
	private OnClickListener mClickListener = null;

	public SubscribeMiddleView(@NonNull Context context) {
		super(context);
		initView(context);
	}

	public SubscribeMiddleView(@NonNull Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public SubscribeMiddleView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	public void setUserName(String userName) {
		mHeadView.setUserName(userName);
	}
	public void setUserhead(String url) {
		mHeadView.setUserhead(url);
	}
	//文本示例
	public void setMiddleText(String text) {
	}
	//图片示例
	public void setMiddleImage(String imgurl) {}
	//提示语
	public void setHintVisibility(int visi) {
	}

	@Override
	public void setOnClickListener(OnClickListener l) {
		// Stored only. Clicks on other parts of the panel never reach it.
		mClickListener = l;
	}

	private void initView(@NonNull Context context) {
		LayoutInflater.from(context).inflate(R.layout.view_no_subscribl,this);
		mHeadView = findViewById(R.id.sh_head);
		mMiddleText = findViewById(R.id.tv_mid_hint);
		mAdvertising = findViewById(R.id.iv_advertising);
		mTake = findViewById(R.id.subscriptionBtn);
		// The button is wired to this view during inflation, so a listener stored later is used
		// without any rewiring.
		mTake.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The id check limits forwarding to the subscribe button. Without a stored listener, the
		// click is dropped.
		if (v.getId() == R.id.subscriptionBtn) {
			if (mClickListener != null) {
				mClickListener.onClick(v);
			}
		}
	}
}
