/*
 * Builds a tip dialog from layout_general_dialog, applies skin colours and backgrounds when the
 * current role is not a student, and wires the three callback interfaces to its buttons. The short
 * showTipDialog overload supplies only a right-button callback. With isForce set, the two-button
 * row is hidden and one update button is shown instead: bt_force for non-students and btn_force_ok
 * for students. That button runs centerClick without dismissing the dialog. The dialog is returned
 * without being shown, and setProgress later rewrites the same dialog's views to show update
 * progress.
 */
package com.lorvavik.jx.libmiddle.common.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvavik.jx.core.utils.AppContext;
import com.lorvavik.jx.libmiddle.R;
import com.lorvavik.jx.libmiddle.base.LibMiddleApplicationLogic;
import com.lorvavik.jx.libmiddle.update.MyProgressBar;
import com.lorvavik.ui.resouces.skin.BackgroundColorSkinInfo;
import com.lorvavik.ui.resouces.skin.SkinAbleTextView;
import com.lorvavik.ui.resouces.skin.SkinContext;
import com.lorvavik.ui.resouces.skin.SkinManager;
import com.lorvavik.ui.resouces.skin.SkinResource;

/**
 * 对话框工具类
 * 
 */
public class DialogUtilNewVersion {

	public interface DialogRightClick {
		void onClick(View v);
	}

	public interface DialogLeftClick {
		void onClick(View v);
	}
	public interface DialogCenterClick {
		void onClick(View v);
	}
	/**
	 *
	 * @param context
	 * @param message
	 * @param leftStr
	 * @param rightStr
	 * @param rightClick
	 */
	public static Dialog showTipDialog(Context context,boolean isForce, String title, String message,
			String leftStr, String rightStr, final DialogRightClick rightClick) {
		return showTipDialog(context,isForce,title,message,leftStr,rightStr,null,rightClick,null);
	}

	/**
	 * 弹窗展示
	 * @param context 上下文
	 * @param title 标题
	 * @param message 内容
	 * @param leftStr 左侧按钮名称
	 * @param rightStr 右侧按钮名称
	 */
	public static Dialog showTipDialog(Context context, boolean isForce, String title ,String message,String
			leftStr, String rightStr, final DialogLeftClick leftClick,final  DialogRightClick
			rightClick, DialogCenterClick centerClick){
		//创建dialog对象，并设置布局样式
		final Dialog dialog = new Dialog((Activity) context, R.style.tipDialogTheme);
		// context is cast to Activity to build the dialog, so it must be one; the inflated root
		// view is also kept for the skin background set below.
		final View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_general_dialog, null);
		dialog.setContentView(view);

		final WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
		// Integer math in pixels with the division first: a 1080-pixel-wide screen gives 1080 / 75
		// = 14, then 14 * 58 = 812 pixels wide.
		layoutParams.width = AppContext.getContext().getResources().getDisplayMetrics().widthPixels/75*58;
		dialog.getWindow().setAttributes(layoutParams);

		// setForce at the end sets this flag again, together with cancelable.
		dialog.setCanceledOnTouchOutside(false);

		TextView headline            = (TextView) dialog.findViewById(R.id.alert_title);
		TextView textView            = (TextView) dialog.findViewById(R.id.alert_message);
		TextView cancle              = (TextView) dialog.findViewById(R.id.btn_cancel);
		TextView confirm             = (TextView) dialog.findViewById(R.id.btn_ok);
		LinearLayout ll_normal_update = (LinearLayout) dialog.findViewById(R.id.ll_normal_update);
		RelativeLayout rl_force_update = (RelativeLayout) dialog.findViewById(R.id.rl_force_update);
		Button btndialogok = (Button) dialog.findViewById(R.id.btn_force_ok);
		dialog.findViewById(R.id.title_interval);
		View interval       = dialog.findViewById(R.id.interval);
		View v_mline        = dialog.findViewById(R.id.v_mline);
		TextView bt_force   =  (TextView)dialog.findViewById(R.id.bt_force);

		// For non-students, one skin info object with a 2 dp radius gives the root view and both
		// buttons a rounded skinned background; the title, message, divider and interval line also
		// get skin colours, and the message is left-aligned.
		if (!SkinContext.isRoleStudent().invoke()) {
			//非学生角色：左右按钮添加灰色分割线
			v_mline.setBackgroundColor(SkinResource.INSTANCE.getColor(context.getResources().getString(com.lorvavik.jx.core.R.string.skin_c9)));

			//弹窗背景设置圆角
			BackgroundColorSkinInfo mBackgroundColorSkinInfo = new BackgroundColorSkinInfo();
			mBackgroundColorSkinInfo.setPKey(context.getResources().getString(com.lorvavik.jx.core.R.string.skin_c2));
			mBackgroundColorSkinInfo.setRadius(SizeComomUtils.Dp2Px(context,2));
			SkinManager.INSTANCE.markBackgroundColorView(view,mBackgroundColorSkinInfo);

			headline.setTextColor(SkinResource.INSTANCE.getColor(context.getResources().getString(R.string.skin_c3)));
			textView.setTextColor(SkinResource.INSTANCE.getColor(context.getResources().getString(R.string.skin_c4)));
			textView.setGravity(Gravity.LEFT);

			interval.setVisibility(View.VISIBLE);
			interval.setBackgroundColor(SkinResource.INSTANCE.getColor(context.getResources().getString(R.string.skin_c9)));

			SkinManager.INSTANCE.markBackgroundColorView(cancle,mBackgroundColorSkinInfo);
			SkinManager.INSTANCE.markBackgroundColorView(confirm,mBackgroundColorSkinInfo);
		}


		// A null or empty label keeps the layout's default button text.
		if (!TextUtils.isEmpty(leftStr)) {
			cancle.setText(leftStr);
		}
		if (!TextUtils.isEmpty(rightStr)) {
			confirm.setText(rightStr);
		}
		headline.setText(title);
		textView.setText(message);

		// Normal mode enables the cancel button and colours both buttons; forced mode hides
		// ll_normal_update and shows a single update button in its place.
		if (!isForce) {
			cancle.setEnabled(true);
			cancle.setTextColor(SkinResource.INSTANCE.getColor(context.getResources().getString(R.string.skin_c3)));
			confirm.setTextColor(SkinResource.INSTANCE.getColor(context.getResources().getString(R.string.skin_c1)));
		}else{

			ll_normal_update.setVisibility(View.GONE);

			if (!SkinContext.isRoleStudent().invoke()) {

				ll_normal_update.setVisibility(View.GONE);
				bt_force.setVisibility(View.VISIBLE);
				bt_force.setText("马上更新");
				bt_force.setTextColor(SkinResource.INSTANCE.getColor(context.getResources().getString(R.string.skin_c1)));

				final BackgroundColorSkinInfo mBackgroundColorSkinInfo = new BackgroundColorSkinInfo();
				mBackgroundColorSkinInfo.setPKey(context.getResources().getString(com.lorvavik.jx.core.R.string.skin_c2));
				mBackgroundColorSkinInfo.setRadiusRule("0,0,2,2");
				SkinManager.INSTANCE.markBackgroundColorView(bt_force,mBackgroundColorSkinInfo);

				bt_force.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// This branch is only reached with isForce true, so the click never
						// dismisses the dialog and just runs centerClick when one is given.
						if (!isForce){
							dialog.dismiss();
						}
						if (centerClick != null) {
							centerClick.onClick(v);
						}
					}
				});



			}else {
				// Students get the plain rl_force_update layout with a gray text colour from
				// resources instead of skin colours.
				rl_force_update.setVisibility(View.VISIBLE);
				btndialogok.setText("马上更新");
				btndialogok.setTextColor(LibMiddleApplicationLogic.getInstance().getApp().getResources().getColor(R.color.gray));
				btndialogok.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (!isForce){
							dialog.dismiss();
						}
						if (centerClick != null) {
							centerClick.onClick(v);
						}
					}
				});
			}

		}

		// Cancel always dismisses the dialog, after running leftClick when one is given.
		cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (leftClick != null) {
					leftClick.onClick(v);
					dialog.dismiss();
				} else {
					dialog.dismiss();
				}
			}
		});
		// Confirm dismisses before rightClick only when the dialog is not forced.
		confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!isForce){
					dialog.dismiss();
				}
				if (rightClick != null){
					rightClick.onClick(v);
				}
			}
		});

		// Applied last in every mode, so neither Back nor a touch outside cancels the dialog; only
		// the button handlers dismiss it.
		setForce(dialog,false);

		return dialog;
	}

	/**
	 * One flag controls both Back-key cancel and outside-touch cancel.
	 */
	private static void setForce (Dialog dialog , boolean flag) {
		dialog.setCancelable(flag);// 设置是否可以通过点击Back键取消
		dialog.setCanceledOnTouchOutside(flag);// 设置点击弹窗外部是否取消
	}

	/**
	 * 设置进度条
	 */
	public static void setProgress(Dialog dialog, int p){
		//头部标题
		TextView headline = (TextView) dialog.findViewById(R.id.alert_title);
		// The views are looked up by id, so dialog must come from showTipDialog; the tv view is
		// cast to SkinAbleTextView.
		TextView textView = (TextView) dialog.findViewById(R.id.alert_message);
		TextView bt_force   =  (TextView)dialog.findViewById(R.id.bt_force);
		LinearLayout progess = (LinearLayout) dialog.findViewById(R.id.progess);
		MyProgressBar progressBar = (MyProgressBar) dialog.findViewById(R.id.top_line);
		TextView textViewProgess = (SkinAbleTextView) dialog.findViewById(R.id.tv);

		// Switches the dialog into progress mode: it replaces the title, hides the message,
		// relabels the force button and shows the progress row; repeated calls redo these steps
		// and update the bar and the percentage.
		headline.setText("更新中，请稍后...");
		textView.setVisibility(View.GONE);
		bt_force.setText("重新更新");
		progess.setVisibility(View.VISIBLE);
		progressBar.setProgress(p);
		// For p from 0 to 100, z equals p, so p = 42 shows "42%"; nothing clamps the value.
		int z = 100;
		z = z*p/100;
		textViewProgess.setText(z+"%");
	}


}
