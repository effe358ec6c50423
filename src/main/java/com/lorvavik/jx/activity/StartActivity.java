/*
 * Serves as the launch screen, holding the app behind the privacy agreement before any startup
 * work or routing. onCreate drops launches that only bring an existing task forward. It then shows
 * the first-consent dialog if consent is not stored as "1", the update dialog if the update status
 * is "1", or goes straight to initPage. Agreeing records the choice, authorizes and runs
 * InitializationInstructor, then calls initPage. initPage sets the layout and does startup work,
 * then autoLogin picks the tab or bind-child screen, login or the guide by dispatch state, mostly
 * after about two seconds.
 */
package com.lorvavik.jx.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import cn.jpush.android.api.JPushInterface;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lorvavik.android.okrouter.Postcard;
import com.lorvavik.android.okrouter.annotation.annotation.Router;
import com.lorvavik.android.okrouter.api.OkRouter;
import com.lorvavik.android.okrouter.callback.NavCallback;
import com.lorvavik.jx.R;
import com.lorvavik.jx.core.utils.Device;
import com.lorvavik.jx.libmiddle.account.OkayUser;
import com.lorvavik.jx.libmiddle.account.UserLoginHelper;
import com.lorvavik.jx.libmiddle.account.entity.UserInfo;
import com.lorvavik.jx.libmiddle.agreement.AgreementUtil;
import com.lorvavik.jx.libmiddle.base.LibMiddleApplicationLogic;
import com.lorvavik.jx.libmiddle.base.SingleCallback;
import com.lorvavik.jx.libmiddle.common.http.serviceSuspension.ServiceSuspension;
import com.lorvavik.jx.libmiddle.common.utils.AgreementUpdateUtil;
import com.lorvavik.jx.libmiddle.common.utils.RemindDialog;
import com.lorvavik.jx.libmiddle.common.utils.SharePersistent;
import com.lorvavik.jx.libmiddle.fragments.util.JiguangUtil;
import com.lorvavik.jx.libmiddle.initialization.InitializationInstructor;
import com.lorvavik.jx.libmiddle.share.view.ShareActivity;
import com.lorvavik.jx.module.parent.account.ParentLoginSuccessManager;

import java.io.File;
import java.lang.ref.WeakReference;

@Router(path = "/parent/app/startactivity")
public class StartActivity extends ShareActivity {


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int flags = getIntent().getFlags();
		// An intent carrying this flag finishes the activity at once, skipping the privacy flow
		// and all routing.
		if((flags & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0){
			finish();
			return;
		}

		// No layout is set until initPage runs, so the dialogs appear over an empty window.
		showPrivacyDialog();
	}

	private void showPrivacyDialog(){
		String privacyProtocolOpened = AgreementUpdateUtil.INSTANCE.getPrivacyProtocolOpened();
		// A null or any value other than "1" counts as consent not yet given.
		if (privacyProtocolOpened == null || !privacyProtocolOpened.equals("1")){
			AgreementUtil.INSTANCE.showPrivacyProtocolDialog(new WeakReference<>(this), new RemindDialog.RemindDialogCallback() {
				@Override
				public void dialogCallBack(@NonNull View which, @NonNull RemindDialog.BaseDialog dialog) {
					dialog.dismiss();
					// The left button declines and closes the app screen; the right button accepts
					// first-time consent.
					if (which.getId() == R.id.st_left) {
						finish();
					} else if (which.getId() == R.id.st_right) {
						doAgree(true);
					}
				}
			});
		} else {
			// Only the value "1" triggers the update dialog; anything else goes straight to the
			// page.
			if (AgreementUpdateUtil.INSTANCE.getPrivacyProtocolUpdateStatus().equals("1")){
				showPrivacyProtocolUpdateDialog();
			} else {
				initPage();
			}
		}
	}

	private void showPrivacyProtocolUpdateDialog(){
		AgreementUtil.INSTANCE.showPrivacyProtocolUpdateDialog(new WeakReference<>(this), new RemindDialog.RemindDialogCallback() {
			@Override
			public void dialogCallBack(@NonNull View which, @NonNull RemindDialog.BaseDialog dialog) {
				dialog.dismiss();
				if (which.getId() == R.id.st_left) {
					// Declining the update opens a second confirmation; its right button reopens
					// this dialog, so the user loops until agreeing or confirming exit.
					showPrivacyProtocolUpdateSecondConfigDialog();
				} else if (which.getId() == R.id.st_right) {
					doAgree(false);
				}
			}
		});
	}

	private void showPrivacyProtocolUpdateSecondConfigDialog(){
		AgreementUtil.INSTANCE.showPrivacyProtocolUpdateSecondConfigDialog(new WeakReference<>(this), new RemindDialog.RemindDialogCallback() {
			@Override
			public void dialogCallBack(@NonNull View which, @NonNull RemindDialog.BaseDialog dialog) {
				dialog.dismiss();
				if (which.getId() == R.id.st_left) {
					finish();
				} else if (which.getId() == R.id.st_right) {
					showPrivacyProtocolUpdateDialog();
				}
			}
		});
	}

	/**
	 * agreeFirst true stores first consent as "1"; false resets the update status to "0". Both
	 * paths then authorize, initialize and build the page.
	 */
	private void doAgree(boolean agreeFirst){
		if (agreeFirst){
			AgreementUpdateUtil.INSTANCE.savePrivacyProtocolOpened("1");
		} else {
			AgreementUpdateUtil.INSTANCE.savePrivacyProtocolUpdateStatus("0");
		}
		// InitializationInstructor is called here only when the user agrees in this activity; when
		// consent was already stored, initPage runs without these calls.
		InitializationInstructor.INSTANCE.authorize(this, true);
		InitializationInstructor.INSTANCE.init(this);
		initPage();

	}

	private void initPage() {
		//注册极光ID
		JiguangUtil.registerJgPushId(JPushInterface.getRegistrationID(LibMiddleApplicationLogic.getInstance().getApp()));
		setContentView(R.layout.activity_start);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// The optional "emid" extra is kept on the shared application logic object; it is null
		// when absent.
		LibMiddleApplicationLogic.getInstance().gEmid = getIntent().getStringExtra("emid");

		// Creates the "OKAYP" folder under external storage when it does not exist yet.
		File okayFile = new File(Environment.getExternalStorageDirectory(), "OKAYP");
		if (!okayFile.exists()) {
			okayFile.mkdirs();
		}
		saveNowVersionCode(this);

		autoLogin();
		AgreementUtil.INSTANCE.pullProtocolVersion();
	}

	private void autoLogin() {
		// States 1, 2 and 3 route onward; any other value leaves the splash shown with no routing.
		int state = UserLoginHelper.checkDispatchAfterStartActivity(this);
		if (state == 3) {
			// Keeps the splash up about two seconds in total: if login took 600 ms the delay is
			// 1400 ms, and if it took 2500 ms the negative result is clamped to 0.
			final long startTime = SystemClock.elapsedRealtime();
			UserLoginHelper.autoLogin(new SingleCallback<UserInfo>() {
				@Override
				public void callback(final UserInfo result) {
					// While the server is out of service, the callback returns without routing or
					// finishing.
					if (ServiceSuspension.INSTANCE.isServerOutOfService()){
						return;
					}
					if (result != null){
						OkayUser.getInstance().setUser(result);
						ParentLoginSuccessManager.getInstance().loginSuccessHandle(result);
					}
					long timeDiff = 2000L - (SystemClock.elapsedRealtime() - startTime);
					Handler handler = new Handler();
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							// A user goes to the bind-child or tab screen; no user goes to login.
							if (result != null){
								UserLoginHelper.routeToBindChildOrTab(StartActivity.this);
							}else {
								UserLoginHelper.routeToLogin(StartActivity.this);
							}
							StartActivity.this.finish();
						}
					}, timeDiff <= 0 ? 0 : timeDiff);
				}
			});



		} else if (state == 2) {
			// For state 2 the activity is finished after routing to login.
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					// Suspension is checked when the delay ends, not when the state is read.
					if (ServiceSuspension.INSTANCE.isServerOutOfService()){
						return;
					}
					UserLoginHelper.routeToLogin(StartActivity.this);
					StartActivity.this.finish();
				}
			}, 2000L);
		} else if (state == 1) {
			DisplayMetrics dm = getResources().getDisplayMetrics();
			// State 1 preloads both guide images into Glide at full screen size, with disk caching
			// off.
			Glide.with(this).load(R.mipmap.img_p1).diskCacheStrategy(DiskCacheStrategy.NONE).preload(dm.widthPixels,dm.heightPixels);
			Glide.with(this).load(R.mipmap.img_p2).diskCacheStrategy(DiskCacheStrategy.NONE).preload(dm.widthPixels,dm.heightPixels);

			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					if (ServiceSuspension.INSTANCE.isServerOutOfService()){
						return;
					}
					// The splash finishes only in onArrival, so it stays open if navigation to the
					// guide never arrives.
					OkRouter.getInstance().build("/parent/tab/activity/guideactivity").navigation(StartActivity.this, new NavCallback()  {
						@Override
						public void onArrival(Postcard postcard) {
							StartActivity.this.finish();
						}
					});
				}
			},2000L);
		}
	}

	/**
	 * Stores the current version code under "okay_version_code" in shared preferences.
	 */
	public static void saveNowVersionCode(Context context) {
		SharePersistent.getInstance().putInt(context, "okay_version_code", Device.getVersionCode());
	}

	@Override
	protected void makeStatusBarColor() {
	}

	/**
	 * The empty body without a super call means the back key does not leave the splash screen.
	 */
	@Override
	public void onBackPressed() {
		//启动页 屏蔽返回
	}

}
