/*
 * Builds a styled Dialog through a Builder whose setters only store text, listeners and an
 * optional custom view. Nothing is applied until create(). That call inflates the dialog layout,
 * fills in the title and message, then either shows each button with its listener or hides it.
 * Unless the skin role is student, it also applies skin background and text colours. Finally it
 * sets the window width to 58/75 of the screen width. Each create call builds a new Dialog from
 * the values stored at that moment.
 */
package com.lorvavik.jx.libmiddle.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvavik.jx.core.utils.AppContext;
import com.lorvavik.jx.libmiddle.R;
import com.lorvavik.jx.libmiddle.common.utils.SizeComomUtils;
import com.lorvavik.ui.resouces.skin.BackgroundColorSkinInfo;
import com.lorvavik.ui.resouces.skin.SkinContext;
import com.lorvavik.ui.resouces.skin.SkinManager;
import com.lorvavik.ui.resouces.skin.SkinResource;

public class OkayGeneralDialog extends Dialog{

	public OkayGeneralDialog(Context context, int theme) {
		super(context, theme);
	}
	
	public OkayGeneralDialog(Context context) {
		super(context);
	}

	/**
	 * Helper class for creating a custom dialog
	 */
	public static class Builder
	{

		private Context context;
		private String message;
		private String title;
		private String positiveButtonText;
		private String negativeButtonText;
		private View contentView;

		private DialogInterface.OnClickListener positiveButtonClickListener;
		private DialogInterface.OnClickListener negativeButtonClickListener;

		public Button mOkBtn;
		public Button mCancelBtn;

		public Builder(Context context) {
			this.context = context;
		}

		/**
		 * Set the Dialog message from String
		 */
		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		/**
		 * Set the Dialog message from resource
		 */
		public Builder setMessage(int message) {
			// The resource text is resolved immediately with the builder's context, so later
			// setters for the message simply overwrite it.
			this.message = (String) context.getText(message);
			return this;
		}

		/**
		 * Set the Dialog title from resource
		 */
		public Builder setTitle(int title) {
			this.title = (String) context.getText(title);
			return this;
		}

		/**
		 * Set the Dialog title from String
		 */

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setContentView(View v) {
			this.contentView = v;
			return this;
		}

		/**
		 * Set the positive button resource and it's listener
		 */
		public Builder setPositiveButton(int positiveButtonText, DialogInterface.OnClickListener listener) {
			// Storing the text and listener together means one later call replaces both.
			this.positiveButtonText = (String) context.getText(positiveButtonText);
			this.positiveButtonClickListener = listener;
			return this;
		}

		public Builder setPositiveButton(String positiveButtonText, DialogInterface.OnClickListener listener) {
			this.positiveButtonText = positiveButtonText;
			this.positiveButtonClickListener = listener;
			return this;
		}

		/**
		 * Set the negative button resource and it's listener
		 */
		public Builder setNegativeButton(int negativeButtonText, DialogInterface.OnClickListener listener) {
			this.negativeButtonText = (String) context.getText(negativeButtonText);
			this.negativeButtonClickListener = listener;
			return this;
		}
		public Builder setNegativeButton(String negativeButtonText, DialogInterface.OnClickListener listener) {
			this.negativeButtonText = negativeButtonText;
			this.negativeButtonClickListener = listener;
			return this;
		}
		
		
		public Dialog create() {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// instantiate the dialog with the custom Theme
			final Dialog dialog = new Dialog(context, R.style.CustomGeneralDialog);
			// A null root is used because the layout params are supplied when the view is added to
			// the dialog on the next steps.
			View layout = inflater.inflate(R.layout.layout_general_dialog, null);

			TextView tvTitle = (TextView) layout.findViewById(R.id.alert_title);
			LinearLayout content = (LinearLayout) layout.findViewById(R.id.content);
			TextView tvMessage = (TextView) layout.findViewById(R.id.alert_message);
			View div = layout.findViewById(R.id.interval);
			TextView btnOk = (TextView) layout.findViewById(R.id.btn_ok);
			TextView btnCancel = (TextView) layout.findViewById(R.id.btn_cancel);
			View mLineView = layout.findViewById(R.id.v_mline);
			
			dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

			// A null or empty title hides the top line and clears the title text. The title view
			// itself stays in the layout.
			if (title == null || title.length() == 0)
			{
				layout.findViewById(R.id.top_line).setVisibility(View.GONE);
				tvTitle.setText("");
			} else
			{
				tvTitle.setText(title);
			}

			// A button appears only when its text is non-null. With no listener, tapping it does
			// nothing, and the dialog is not dismissed automatically. The listener receives the
			// dialog so it can dismiss it.
			if (positiveButtonText != null)
			{
				btnOk.setText(positiveButtonText);
				if (positiveButtonClickListener != null)
				{
					btnOk.setOnClickListener(new View.OnClickListener()
					{
						public void onClick(View v)
						{
							positiveButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
						}
					});
				}
			} else
			{
				// If either button is missing, the v_mline divider between the two buttons is
				// hidden.
				btnOk.setVisibility(View.GONE);
				mLineView.setVisibility(View.GONE);
			}

			if (negativeButtonText != null)
			{
				btnCancel.setText(negativeButtonText);
				if (negativeButtonClickListener != null)
				{
					btnCancel.setOnClickListener(new View.OnClickListener()
					{
						public void onClick(View v)
						{
							negativeButtonClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
						}
					});
				}
			} else
			{
				btnCancel.setVisibility(View.GONE);
				mLineView.setVisibility(View.GONE);
			}

			// set the message
			if (message != null)
			{
				// A message takes precedence. contentView is used only when there is no message,
				// and it replaces whatever the content container held.
				tvMessage.setText(message);
			} else if (contentView != null)
			{
				content.removeAllViews();
				content.addView(contentView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			}

			// The student role keeps the layout's own colours. Otherwise the background uses skin
			// colour c2 with 2dp corners, the OK button gets its own rounding rule and c1 text,
			// and the divider is shown in c9.
			if(SkinContext.isRoleStudent().invoke()){
				
			} else {
				BackgroundColorSkinInfo colorSkinInfo = new BackgroundColorSkinInfo();
				colorSkinInfo.setPKey(context.getResources().getString(com.lorvavik.jx.core.R.string.skin_c2));
				colorSkinInfo.setRadius(SizeComomUtils.Dp2Px(this.context, 2));
				SkinManager.INSTANCE.markBackgroundColorView(layout, colorSkinInfo);

				BackgroundColorSkinInfo colorSkinInfoButton = new BackgroundColorSkinInfo();
				colorSkinInfoButton.setPKey(context.getResources().getString(com.lorvavik.jx.core.R.string.skin_c2));
				colorSkinInfoButton.setRadiusRule("0,0,2,2");
				SkinManager.INSTANCE.markBackgroundColorView(btnOk, colorSkinInfoButton);
				btnOk.setTextColor(SkinResource.INSTANCE.getColor(context.getResources().getString(R.string.skin_c1)));

				div.setVisibility(View.VISIBLE);
				div.setBackgroundColor(SkinResource.INSTANCE.getColor(context.getResources().getString(R.string.skin_c9)));
				tvMessage.setTextColor(SkinResource.INSTANCE.getColor(context.getResources().getString(R.string.skin_c3)));
			}

			dialog.setContentView(layout);
			WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
			// Integer division runs before the multiplication. For example, 1080 px gives 1080 /
			// 75 = 14, then 14 * 58 = 812 px. The screen width comes from the application
			// context's display metrics.
			params.width = AppContext.getContext().getResources().getDisplayMetrics().widthPixels / 75 * 58;
			dialog.getWindow().setAttributes(params);
			
			return dialog;
		}
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}
	
	
	
}
