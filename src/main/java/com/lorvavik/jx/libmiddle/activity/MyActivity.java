/*
 * A settings screen, opened through its router path, that links list items to the account-safety,
 * message-setting and about pages and offers logout from a bottom popup. The activity registers
 * with AppBus in onCreate and unregisters in onDestroy, and it posts BusEventMineData after a
 * logout or an avatar upload. On logout it dismisses the popup, shows the shared loading dialog
 * and, when the server returns error code zero, hands off to OkaySystem's token-invalid handling.
 * onActivityResult turns a camera or gallery result into a crop request, then compresses the
 * cropped file in the background and uploads it; other request codes go to UMShareAPI. It also
 * returns fixed page-logging values through GetActivityInterface.
 */
package com.lorvavik.jx.libmiddle.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.lorvavik.android.okrouter.annotation.annotation.Router;
import com.lorvavik.android.okrouter.api.OkRouter;
import com.lorvavik.jx.core.logprint.GetActivityInterface;
import com.lorvavik.jx.core.logprint.OkayLogPrintManager;
import com.lorvavik.jx.core.utils.BitmapUtil;
import com.lorvavik.jx.core.utils.Device;
import com.lorvavik.jx.core.widget.dialog.OkayLoadingDialog;
import com.lorvavik.jx.core.widget.dialog.ToastUtils;
import com.lorvavik.jx.libmiddle.R;
import com.lorvavik.jx.libmiddle.account.AccountManager;
import com.lorvavik.jx.libmiddle.account.OkayUser;
import com.lorvavik.jx.libmiddle.account.entity.UserInfo;
import com.lorvavik.jx.libmiddle.base.OkaySystem;
import com.lorvavik.jx.libmiddle.common.base.OkayBaseActivity;
import com.lorvavik.jx.libmiddle.common.base.OkayBaseResponse;
import com.lorvavik.jx.libmiddle.common.entity.OkayUploadavatarResponse;
import com.lorvavik.jx.libmiddle.common.mvp.HttpCallListener;
import com.lorvavik.jx.libmiddle.common.utils.AppBus;
import com.lorvavik.jx.libmiddle.common.utils.ExceptionDisposition;
import com.lorvavik.phone.app.lib.common.utils.IntentUtil;
import com.lorvavik.jx.libmiddle.common.widget.OkayMineBtn;
import com.lorvavik.jx.libmiddle.common.widget.SelectPopupWindow;
import com.lorvavik.jx.libmiddle.eventdata.BusEventMineData;
import com.lorvavik.jx.libmiddle.flutter.v2.FlutterPageRoute;
import com.lorvavik.ui.resouces.skin.BackgroundColorSkinInfo;
import com.lorvavik.ui.resouces.skin.SkinAbleButton;
import com.lorvavik.ui.resouces.skin.SkinAbleLinearLayout;
import com.lorvavik.ui.resouces.skin.SkinContext;
import com.lorvavik.ui.resouces.skin.SkinManager;
import com.lorvavik.ui.resouces.skin.SkinResource;
import com.lorvavik.ui.resouces.ui.CommonTitleLayout;
import com.lorvavik.ui.resouces.ui.list.ListItem3;
import com.umeng.socialize.UMShareAPI;

import java.io.File;
import java.lang.ref.WeakReference;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

@Router(path = "/libmiddle/mine/myactivity")
public class MyActivity extends OkayBaseActivity implements  GetActivityInterface {

    private final String TAG = MyActivity.class.getSimpleName();
    private LinearLayout mLlLoginBox;


    private SkinAbleLinearLayout ll_exit;
    private ListItem3 accountSafeBtn;
    private ListItem3 msgBtn;
    private ListItem3 upgradeBtn;
    private OkayMineBtn logoBtn;



    /**
     * These three request codes drive the photo chain in onActivityResult, and they are also the
     * codes kept away from UMShareAPI there.
     */
    private static final int PHOTO_REQUEST_TAKEPHOTO = 1;// 拍照
    private static final int PHOTO_REQUEST_GALLERY = 2;// 从相册中选择
    private static final int PHOTO_REQUEST_CUT = 3;// 结果
    /**
     * The crop step writes here and CompressImageAsyncTask reads the same path, so both must keep
     * using this one constant.
     */
    private static final String tempIcon = Environment.getExternalStorageDirectory().getAbsolutePath() + "/capture_icon.jpg";
    /**
     * This is the size limit handed to BitmapUtil.compressImageToByte; that method decides its
     * unit.
     */
    private static final int PHOTO_MAX_SIZE = 100;
    /**
     * A new popup replaces this one on each exit tap, and exitApp acts only while it is non-null.
     */
    private SelectPopupWindow menuWindow;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my);
        // This registration is paired with the unregister in onDestroy, so the bus keeps no
        // reference to a destroyed activity.
        AppBus.getInstance().register(this);
        initTitleLayout();
        initialize();
    }

    private void initTitleLayout(){
        CommonTitleLayout titleLayout = findViewById(R.id.titleLayout);
        titleLayout.getUiInfo().setTitle(getResources().getString(R.string.my));
        titleLayout.getUiInfo().setShowLine(true);
        titleLayout.getUiInfo().setShowBackArrow(true);
        // MyActivity.super skips this class's own dispatch and runs the base activity's back
        // handling directly.
        titleLayout.getUiInfo().setBackArrowPressed(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                MyActivity.super.onBackPressed();
                return null;
            }
        });
        // The title, line and back-arrow settings made above are applied by this call.
        titleLayout.notifyUIChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        // initData runs on every resume, but only while a user is logged in.
        if (OkayUser.getInstance().isLogin()) {
            initData();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops bus events from reaching an activity that is
        // being torn down.
        AppBus.getInstance().unregister(this);
        super.onDestroy();
    }

    private void initialize() {
        accountSafeBtn = findViewById(R.id.acsaBtn);
        accountSafeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first two keys match getMoudle and getActivityUrl below, and the last
                // argument is the role value 0.
                OkayLogPrintManager.addEvent("e_set_p_m", "e_se_p_m_p", "e_click", "e_as_p_c", "账户安全",
                        "app", "" + getClass().getSimpleName().hashCode(), OkayUser.getInstance().getUserId(),
                        Integer.parseInt("0"));
                // Navigation goes through OkRouter's path table rather than an explicit Intent.
                OkRouter.getInstance().build("/libmiddle/mine/accountsafeactivity")
                        .navigation(MyActivity.this);
            }
        });

        msgBtn = findViewById(R.id.msgBtn);
        msgBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FlutterPageRoute.INSTANCE.launchMessageSetting(MyActivity.this, "","1");
            }
        });

        upgradeBtn = findViewById(R.id.upgradeBtn);
        upgradeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The flag is "1" only when the newest version code known to OkaySystem is above
                // the installed one: 120 against 118 gives "1", while 118 against 118 gives "0".
                String showVersionMark = "";
                if (OkaySystem.getInstance().getNewVersionCode() > Device.getVersionCode()){
                    showVersionMark = "1";
                } else {
                    showVersionMark = "0";
                }
                FlutterPageRoute.INSTANCE.launchAboutUS(MyActivity.this, showVersionMark);
            }
        });
        upgradeBtn.setRightTextColorDeep(true);



        ll_exit = findViewById(R.id.ll_exit);
        ll_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu view is inflated again with no parent on each tap, so every popup owns
                // a fresh view.
                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View view = inflater.inflate(R.layout.menu_exit, null);
                SkinAbleButton exitLoginBtn = (SkinAbleButton) view.findViewById(R.id.exitLoginBtn);
                // Only non-student roles get the skin colours from makeButtonSelect; for students
                // the button keeps its layout styling.
                if (!SkinContext.isRoleStudent().invoke()) {
                    makeButtonSelect(MyActivity.this, exitLoginBtn);
                }
                exitLoginBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // exitApp runs before the event is logged, and this event sends an empty
                        // user field.
                        exitApp();
                        OkayLogPrintManager.addEvent("e_set_p_m", "e_se_p_m_p", "e_click", "e_logout_p_c", "退出登录tab",
                                "app", "" + getClass().getSimpleName().hashCode(), "",
                                Integer.parseInt("0"));
                    }
                });
                // The popup gets a WeakReference to this activity, and its dismiss hook brings the
                // window back to full opacity, undoing the dimming applied after it is shown.
                menuWindow = new SelectPopupWindow(new WeakReference<Activity>(MyActivity.this),
                        view, "取消") {
                    @Override
                    public void popwindowDismiss() {
                        backgroundAlpha(1.0f);
                    }
                };
                // The popup is anchored to the first child of the content frame, at bottom centre
                // with no offset.
                menuWindow.showAtLocation(((ViewGroup) MyActivity.this.findViewById(android.R.id.content)).getChildAt(0),
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                // The window is dimmed to half opacity while the popup is open; popwindowDismiss
                // sets it back to 1.0.
                backgroundAlpha(0.5f);
            }
        });

        ((OkayMineBtn) findViewById(R.id.aboutBtn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }



    /**
     * This changes the alpha in a copy of the window attributes and writes them back, because the
     * change shows only once setAttributes runs; 1.0 is opaque and 0.5 is half transparent.
     */
    public void backgroundAlpha(float ba) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = ba;
        getWindow().setAttributes(lp);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // The first switch runs the photo chain: a camera or gallery result starts a crop, and a
        // finished crop starts the upload.
        switch (requestCode) {
            case PHOTO_REQUEST_TAKEPHOTO:
                if (resultCode == RESULT_OK) {
                    // The camera's output is read from IntentUtil.CAPTURE_PATH, and the crop
                    // output goes to tempIcon.
                    startActivityForResult(IntentUtil.getPhotoZoom(Uri.fromFile(new File(IntentUtil.CAPTURE_PATH)),
                            Uri.fromFile(new File(tempIcon))), PHOTO_REQUEST_CUT);
                }
                break;

            case PHOTO_REQUEST_GALLERY:// 直接从相册获取
                if (resultCode == RESULT_OK) {
                    // A gallery result with no intent is dropped, since the intent's data URI is
                    // the source for the crop.
                    if (intent != null) {
                        startActivityForResult(IntentUtil.getPhotoZoom(intent.getData(),
                                Uri.fromFile(new File(tempIcon))), PHOTO_REQUEST_CUT);
                    }
                }
                break;

            case PHOTO_REQUEST_CUT:// 裁切
                if (resultCode == RESULT_OK) {
                    uploadPic();
                }
                break;
            default:
                break;
        }
        // The second switch sends every request code other than the three photo codes to
        // UMShareAPI, so its callbacks still arrive.
        super.onActivityResult(requestCode, resultCode, intent);
        switch (requestCode) {
            case PHOTO_REQUEST_TAKEPHOTO:
            case PHOTO_REQUEST_GALLERY:
            case PHOTO_REQUEST_CUT:
                break;
            default:
                UMShareAPI.get(this).onActivityResult(requestCode, resultCode, intent);
                break;
        }
    }

    private void uploadPic() {
        // Compression runs on a background thread, and the upload starts from onPostExecute on the
        // main thread.
        new CompressImageAsyncTask(tempIcon).execute(1000);
    }

    private void exitApp() {
        // The only caller is the logout button inside the popup, so menuWindow has been created
        // whenever this runs.
        if (menuWindow != null) {
            menuWindow.dismiss();
            // With no token, the user is sent to the guide first, and the logout request below is
            // still sent.
            if (OkayUser.getInstance().getToken() == null) {
                OkaySystem.gotoGuide();
            }
            // The loading dialog is dismissed at the start of onSuccess, before the response is
            // checked.
            OkayLoadingDialog.getInstance().show(MyActivity.this);
            AccountManager.getInstance().exitApp(new HttpCallListener() {
                @Override
                public void onSuccess(Object o) {
                    OkayLoadingDialog.getInstance().dismiss();
                    OkayBaseResponse response = (OkayBaseResponse) o;
                    if (response == null) {
                        return;
                    }
                    // A non-zero ecode shows the server's message; zero posts event type 6 with no
                    // payload and then runs the token-invalid handling.
                    if (response.meta.ecode != 0) {
                        ToastUtils.showMessage(MyActivity.this, response.meta.emsg);
                    } else {
                        AppBus.getInstance().post(new BusEventMineData(6, null));
                        OkaySystem.getInstance().handleTokenInvalid();
                    }
                }

                @Override
                public void onFailure(Object o) {

                }
            });
        }
    }

    @Override
    public String getTag() {
        // The tag is the decimal hash of the simple class name, so it is the same for every
        // instance.
        return MyActivity.class.getSimpleName().hashCode() + "";
    }

    @Override
    public String getUid() {
        return OkayUser.getInstance().getUserId();
    }

    /**
     * The text colour comes from skin key skin_c3, and the background uses skin_c2 normally and
     * skin_c8 when pressed, registered through SkinManager.markBackgroundColorView.
     */
    public void makeButtonSelect(Context baseActivity, SkinAbleButton exitLoginBtn) {
        exitLoginBtn.setTextColor(SkinResource.INSTANCE.getColor(baseActivity.getResources().getString(R.string.skin_c3)));
        BackgroundColorSkinInfo backgroundSkinInfo = new BackgroundColorSkinInfo();
        backgroundSkinInfo.setPKey(baseActivity.getResources().getString(R.string.skin_c2));
        backgroundSkinInfo.setPPressedKey(baseActivity.getResources().getString(R.string.skin_c8));
        SkinManager.INSTANCE.markBackgroundColorView(exitLoginBtn, backgroundSkinInfo);
    }

    /**
     * This inner class reaches MyActivity.this for the dialog and toasts. content is filled in
     * doInBackground and read in onPostExecute, so the upload always gets the compressed bytes.
     */
    public class CompressImageAsyncTask extends AsyncTask<Integer, Integer, String> {

        private byte[] content;
        private String filename;

        public CompressImageAsyncTask(String filename) {
            this.filename = filename;
        }

        @Override
        protected String doInBackground(Integer... params) {
            File file = new File(filename);
            // The file at filename is compressed against PHOTO_MAX_SIZE, and the resulting bytes
            // are kept for the upload.
            content = BitmapUtil.compressImageToByte(filename, PHOTO_MAX_SIZE);
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // The loading dialog is dismissed here on success and by AccountManager.uploadImage on
            // failure.
            OkayLoadingDialog.getInstance().show(MyActivity.this);
            AccountManager.getInstance().uploadImage("3",
                    filename, content, new HttpCallListener() {
                        @Override
                        public void onSuccess(Object o) {
                            OkayLoadingDialog.getInstance().dismiss();
                            OkayUploadavatarResponse response = (OkayUploadavatarResponse) o;
                            if (response == null) {
                                return;
                            }
                            // Code 0 saves the new avatar URL into the stored UserInfo, shows a
                            // toast and posts event type 0 with that URL. Code 40003 is ignored
                            // without a message, and every other code goes to
                            // ExceptionDisposition.
                            switch (response.meta.ecode) {
                                case 0:
                                    UserInfo userInfo = OkayUser.getInstance().getUserInfo();
                                    // The cached UserInfo object is changed in place and then
                                    // stored again through setUser.
                                    userInfo.avatarurl = response.data.avatarurl;
                                    OkayUser.getInstance().setUser(userInfo);
                                    ToastUtils.showMessage(MyActivity.this, getResources().getString(R.string.revise_ok));
                                    AppBus.getInstance().post(new BusEventMineData(0, userInfo.avatarurl));
                                    break;
                                case 40003:
                                    break;
                                default:
                                    ExceptionDisposition.getInstance().dispose(MyActivity.this, response.meta);
                                    break;
                            }
                        }

                        @Override
                        public void onFailure(Object o) {
                        }
                    });
        }
    }


    private void initData() {
    }

    /**
     * These values are the fixed page metadata for GetActivityInterface, and getActivityUrl and
     * getMoudle match the keys used in the click events above.
     */
    @Override
    public String getActivityUrl() {
        return "e_se_p_m_p";
    }

    @Override
    public String getDesc() {
        return "设置页面";
    }

    @Override
    public String getMoudle() {
        return "e_set_p_m";
    }

    @Override
    public String getPrintName() {
        return "";
    }

    @Override
    public String getPrintType() {
        return "e_u";
    }

    @Override
    public int getRole() {
        // This role matches the final 0 passed to addEvent in the click handlers.
        return 0;
    }

    @Override
    public String getSource() {
        return "app";
    }
}
