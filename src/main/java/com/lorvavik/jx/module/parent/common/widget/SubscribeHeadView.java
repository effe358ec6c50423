/*
 * A header row showing a user's circular avatar and name, inflated into itself from a layout.
 * Callers set the name and the avatar url. setOnClickListener only stores the listener. onClick
 * forwards a click to that listener only when the clicked view has the subscribe button's id.
 */
package com.lorvavik.jx.module.parent.common.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.lorvavik.jx.libmiddle.common.utils.glide.GlideCircleTransform;
import com.lorvavik.jx.module.parent.R;
import com.lorvavik.jx.module.parent.base.ParentApplicationLogic;

/**
 *订阅和维护
 */
public class SubscribeHeadView extends LinearLayout implements View.OnClickListener{

	private ImageView mUserhead ;
	private TextView mUserName;
	private OnClickListener mClickListener = null;
	public SubscribeHeadView(@NonNull Context context) {
		super(context);
		initView(context);
	}

	public SubscribeHeadView(@NonNull Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public SubscribeHeadView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	public void setUserName(String userName) {
		mUserName.setText(userName);
	}

	/**
	 * A null or empty url loads the default head drawable directly, with the same circle
	 * transform, so clearing the url replaces any earlier image.
	 */
	public void setUserhead(String url){
		if(url != null && url.length() > 0) {
			RequestBuilder<Drawable> transform = Glide.with(ParentApplicationLogic.getInstance().getApplication())
					.load(url).placeholder(R.drawable.setting_default_head).transform(new GlideCircleTransform());
					transform.into(mUserhead);

		}else{
			RequestBuilder<Drawable> transform = Glide.with(ParentApplicationLogic.getInstance().getApplication())
					.load(R.drawable.setting_default_head).transform(new GlideCircleTransform());
			transform.into(mUserhead);

		}

	}

	/**
	 * This overrides the View method and only stores the listener, so taps on this layout itself
	 * do not call it.
	 */
	@Override
	public void setOnClickListener(OnClickListener l) {
		mClickListener = l;
	}

	private void initView(@NonNull Context context) {
		// Passing this as the root places the layout's children inside this LinearLayout. The
		// lookups below depend on that.
		LayoutInflater.from(context).inflate(R.layout.view_subscribl_head,this);

		mUserhead = findViewById(R.id.iv_userhead);
		mUserName = findViewById(R.id.tv_tel);

	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.subscriptionBtn) {
			if (mClickListener != null) {
				mClickListener.onClick(v);
			}
		}
	}
}
