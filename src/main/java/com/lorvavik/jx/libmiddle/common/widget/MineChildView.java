/*
 * Inflates a child row layout into this view at construction and, in updateView, fills the name
 * text with the current user's child name. A null or empty name is shown as an empty string.
 */
package com.lorvavik.jx.libmiddle.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvavik.jx.libmiddle.R;
import com.lorvavik.jx.libmiddle.account.OkayUser;
import com.lorvavik.jx.libmiddle.base.LibMiddleApplicationLogic;
import com.lorvavik.jx.libmiddle.common.entity.MyVipAccountResponse;

import java.util.List;

/**
 * 孩子list view
 */
public class MineChildView extends RelativeLayout {


	private Context mContext;

	private LinearLayout rootView;

	private TextView tvName;

	private RelativeLayout rlMineChild;
	private TextView tvChildName;
	private VipRightChangebleView vipRightView;
	

	public MineChildView(Context context) {
		super(context);
		initView(context);
		
	}
	
	private void initView(Context mContext){
		this.mContext = mContext;
		LayoutInflater inflater=(LayoutInflater) LibMiddleApplicationLogic.getInstance().getApp().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated through the application's inflater with no parent, then attached by addView, so
		// the root's layout_ attributes are not applied.
		rootView = (LinearLayout)inflater.inflate(R.layout.layout_mine_child_view, null);
		tvName = rootView.findViewById(R.id.tv_child_name);
		rlMineChild = rootView.findViewById(R.id.rl_mine_child);
		tvChildName = rootView.findViewById(R.id.tv_mine_child_name);
		vipRightView = rootView.findViewById(R.id.vip_right_view);


		addView(rootView);
	}

	public MineChildView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public void updateView(Context context, List<MyVipAccountResponse.DataBean.ListBean> listBeans) {
		// The stored context is replaced on each update.
		this.mContext = context;
		String childName = OkayUser.getInstance().getChildName();
		// Null and empty names both end up as an empty string, so setText never receives null.
		if (childName == null || childName.length() <= 0) {
			childName = "";
		}
		tvName.setText(childName);

	}


	
}
