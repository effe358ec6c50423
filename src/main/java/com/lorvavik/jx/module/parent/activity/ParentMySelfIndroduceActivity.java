/*
 * Shows a parent's profile (avatar, name and region) and lets the user change each one, saving the
 * change to the server and to the cached OkayUser. For the avatar, a bottom popup offers album or
 * camera. The picked or captured image is cropped into tempIcon, compressed on a background thread
 * and uploaded. On success a BusEventMineData is posted, and this activity's own setContent
 * receives it and reloads the header image. The name is edited in a dialog and checked by
 * CheckUtil before it is sent. The region picker is fed by three nested lists built from
 * region.json in onCreate. The activity stays registered on AppBus from onCreate until onDestroy,
 * and the shown code has no other point where it subscribes.
 */
package com.lorvavik.jx.module.parent.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.lorvavik.android.okrouter.annotation.annotation.Router;
import com.lorvavik.jx.core.logprint.GetActivityInterface;
import com.lorvavik.jx.core.utils.BitmapUtil;
import com.lorvavik.jx.core.utils.SystemUtil;
import com.lorvavik.jx.core.widget.dialog.AgreementDialog;
import com.lorvavik.jx.core.widget.dialog.OkayLoadingDialog;
import com.lorvavik.jx.core.widget.dialog.ToastUtils;
import com.lorvavik.jx.core.widget.edittext.ClearEditTextCore;
import com.lorvavik.jx.libmiddle.account.AccountManager;
import com.lorvavik.jx.libmiddle.account.OkayUser;
import com.lorvavik.jx.libmiddle.account.entity.UserInfo;
import com.lorvavik.jx.libmiddle.base.LibMiddleApplicationLogic;
import com.lorvavik.jx.libmiddle.common.base.OkayBaseActivity;
import com.lorvavik.jx.libmiddle.common.base.OkayBaseResponse;
import com.lorvavik.jx.libmiddle.common.entity.OkayUploadavatarResponse;
import com.lorvavik.jx.libmiddle.common.entity.RegionBean;
import com.lorvavik.jx.libmiddle.common.entity.UpdateSelfInfoResponse;
import com.lorvavik.jx.libmiddle.common.mvp.HttpCallListener;
import com.lorvavik.jx.libmiddle.common.utils.AppBus;
import com.lorvavik.jx.libmiddle.common.utils.CheckUtil;
import com.lorvavik.jx.libmiddle.common.utils.CommonUtils;
import com.lorvavik.jx.libmiddle.common.utils.ExceptionDisposition;
import com.lorvavik.phone.app.lib.common.utils.IntentUtil;
import com.lorvavik.jx.libmiddle.common.utils.RegionPopwindowForUserUtil;
import com.lorvavik.jx.libmiddle.common.utils.glide.GlideCircleTransform;
import com.lorvavik.jx.libmiddle.common.widget.SelectPopupWindow;
import com.lorvavik.jx.libmiddle.eventdata.BusEventMineData;
import com.lorvavik.jx.libmiddle.listener.SelectRegionCallback;
import com.lorvavik.jx.module.parent.R;
import com.lorvavik.pickerview.utils.GetJsonDataUtil;
import com.lorvavik.ui.resouces.ui.CommonTitleLayout;
import com.lorvavik.ui.resouces.ui.list.ListItem3;
import com.squareup.otto.Subscribe;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import yzx.util.permission.OkayPermission;
import yzx.util.permission.OkayPermissionResult;

/**
 * Also implements GetActivityInterface; the overrides at the end of the class return fixed logging
 * values for this page, except getUid, which reads the current user.
 */
@Router(path = "/parents/mine/myselfindroduceactivity")
public class ParentMySelfIndroduceActivity extends OkayBaseActivity implements GetActivityInterface {

    /**
     * Parent view passed to RegionPopwindowForUserUtil when the region picker is shown.
     */
    private FrameLayout container;

    private FrameLayout flHeader;
    private ImageView ivHeader;
    private ListItem3 okayBtnName;
    private ListItem3 okayBtnRegion;
    /**
     * Rebuilt on every tap of the header, so it only refers to the most recently shown popup.
     */
    private SelectPopupWindow menuWindow;

    /**
     * Filled by initJsonData; replaced by the parsed province list rather than appended to.
     */
    private List<RegionBean> options1Items = new ArrayList<>();
    /**
     * Parallel to options1Items: entry i holds the city list of province i, so both lists must
     * keep the same order and length.
     */
    private List<List<RegionBean.CityBean>> options2Items = new ArrayList<>();
    /**
     * Entry [i][c] holds the area list of city c in province i; unlike options1Items, this list
     * and options2Items are only appended to.
     */
    private List<List<List<RegionBean.AreaBean>>> options3Items = new ArrayList<>();

    private Context context;
    private static final int PHOTO_MAX_SIZE = 100;
    /**
     * The three request codes must stay distinct, because onActivityResult tells the camera, album
     * and crop results apart by them alone.
     */
    private static final int PHOTO_REQUEST_CUT = 3;// 结果
    private static final int PHOTO_REQUEST_GALLERY = 2; // 从相册中选择
    private static final int PHOTO_REQUEST_TAKEPHOTO = 1; // 从相机中选择
    /**
     * Fixed crop output path at the external storage root. It is written by the crop activity and
     * read back by CompressImageAsyncTask, so each new crop overwrites the previous one.
     */
    private static final String tempIcon = Environment.getExternalStorageDirectory()
            .getAbsolutePath() + "/capture_icon.jpg";


    /**
     * Name-edit dialog; the text watcher reads this field to enable or disable the save button, so
     * it has to be checked for null.
     */
    private AgreementDialog mDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView has to run before initListener and initData because both dereference the view
        // fields. initJsonData runs here on the main thread, before the user can open the region
        // picker.
        super.onCreate(savedInstanceState);
        AppBus.getInstance().register(this);
        setContentView(R.layout.activity_parent_myself_indroduce);
        initTitleLayout();
        initView();
        initListener();
        initData();

        initJsonData();
    }

    private void initTitleLayout() {
        CommonTitleLayout commonTitleLayout = findViewById(R.id.titleLayout);
        commonTitleLayout.getUiInfo().setTitle(getResources().getString(R.string.stu_personinfo));
        commonTitleLayout.getUiInfo().setShowLine(true);
        commonTitleLayout.getUiInfo().setShowBackArrow(true);
        // Calls the superclass's onBackPressed directly from the anonymous Function0, which is the
        // only way to reach the outer super from inside it.
        commonTitleLayout.getUiInfo().setBackArrowPressed(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                ParentMySelfIndroduceActivity.super.onBackPressed();
                return null;
            }
        });
        commonTitleLayout.notifyUIChanged();
    }

    private void initData(){

        // Glide shows the default head placeholder while this URL loads, including when no avatar
        // URL is cached.
        String avathrurl = OkayUser.getInstance().getAvatarUrl();
        updateUserIcont(avathrurl);

        String name = OkayUser.getInstance().getName();
        // An empty name or region leaves that row's right text as the layout defines it.
        if (!TextUtils.isEmpty(name)) {
            okayBtnName.setRightText(name);
            okayBtnName.setRightTextColorDeep(true);
        }
        String region = OkayUser.getInstance().getRegion();
        if (!TextUtils.isEmpty(region)) {
            okayBtnRegion.setRightText(region);
            okayBtnRegion.setRightTextColorDeep(true);
        }
    }

    private void initListener() {

        flHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the text decides the branch below: the popup item whose tag equals the
                // cameras string takes the camera path, and every other item opens the album.
                List<String> textList = new ArrayList<>();
                textList.add(getString(R.string.photo));
                textList.add(getString(R.string.cameras));

                // Captured so the nested permission callbacks can pass the activity without
                // repeating the qualified this.
                final Activity act = ParentMySelfIndroduceActivity.this;
                menuWindow = new SelectPopupWindow(new WeakReference<Activity>(ParentMySelfIndroduceActivity.this), null, textList,
                        null, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (v.getTag()
                                .equals(getString(R.string.cameras))) {

                            // Storage permission is asked first and the camera permission only
                            // after it is granted. If storage is refused, only the storage toast
                            // shows and the camera permission is never requested.
                            OkayPermission.INSTANCE.requestPermission(act, Manifest.permission.WRITE_EXTERNAL_STORAGE, new OkayPermissionResult() {
                                @Override
                                public void onGranted() {
                                    OkayPermission.INSTANCE.requestPermission(act, Manifest.permission.CAMERA, new OkayPermissionResult() {
                                        @Override
                                        public void onGranted() {
                                            SystemUtil.startActivityForResultSafely(ParentMySelfIndroduceActivity.this, IntentUtil.getCapture(), PHOTO_REQUEST_TAKEPHOTO);
                                        }

                                        @Override
                                        public void onRefused() {
                                            ToastUtils.toastNoneCameraPermission();
                                            return;
                                        }
                                    });
                                }

                                @Override
                                public void onRefused() {

                                    ToastUtils.toastNoneStoragePermission();

                                }
                            });

                        } else {


                            // The album path needs only storage permission.
                            OkayPermission.INSTANCE.requestPermission(ParentMySelfIndroduceActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE, new OkayPermissionResult() {
                                @Override
                                public void onGranted() {
                                    SystemUtil.startActivityForResultSafely(ParentMySelfIndroduceActivity.this, IntentUtil.getAlbum(), PHOTO_REQUEST_GALLERY);
                                }

                                @Override
                                public void onRefused() {
                                    ToastUtils.toastNoneStoragePermission();
                                }
                            });

                        }
                    }
                }) {

                    // Restores full window opacity when the popup closes, undoing the 0.5 dimming
                    // set after showAtLocation.
                    @Override
                    public void popwindowDismiss() {
                        ParentMySelfIndroduceActivity.this.backgroundAlpha(1f);
                    }
                };
                // Anchored to the first child of the content view and shown at the bottom centre;
                // the window is then dimmed to half opacity.
                menuWindow.showAtLocation(((ViewGroup) ParentMySelfIndroduceActivity.this.findViewById(android.R.id.content)).getChildAt(0), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                backgroundAlpha(0.5f);

            }
        });



        okayBtnName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Ignores a second tap in quick succession, so two edit dialogs cannot stack.
                if (CommonUtils.isFastDoubleClick()) return;

                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // A throwaway LinearLayout is passed as the root with attachToRoot false, so the
                // inflated layout params resolve without the view being attached anywhere.
                View view_text = inflater.inflate(R.layout.addview_edittext, new LinearLayout(ParentMySelfIndroduceActivity.this), false);
                ClearEditTextCore et = view_text.findViewById(R.id.edit_content);
                et.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // Save is enabled only while the field holds at least one character;
                        // clearing it disables the button again.
                        if (s.length() > 0) {
                            if (mDialog != null) {
                                mDialog.setRightButtoneEnable();
                            }

                        } else {
                            if (mDialog != null) {
                                mDialog.setRightButtonUnable();
                            }

                        }

                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });


                // Prefilled with the current cached name; the watcher above was attached before
                // this assignment, so mDialog is still null until this call returns.
                mDialog = AgreementDialog.creatEditDialog(ParentMySelfIndroduceActivity.this, true, "修改姓名", OkayUser.getInstance().getName(), "取消", "0", "保存", "0", et, 0, new AgreementDialog.CommonDialogCallback() {
                    @Override
                    public void onClick(View v, AgreementDialog dialog) {
                        int id = v.getId();
                        if (id == R.id.ll_agree_two_left) {
                            // Both buttons dismiss the dialog first, so a failed validation leaves
                            // no dialog open, only a toast.
                            dialog.dismiss();
                        } else if (id == R.id.ll_agree_two_right) {
                            dialog.dismiss();
                            try {
                                // CheckUtil signals bad input by throwing
                                // IllegalArgumentException; its message becomes the toast and no
                                // request is sent.
                                CheckUtil.checkUpdateRemarkName(dialog.getEditContent(), LibMiddleApplicationLogic.getInstance().getApp().getResources().getString(com.lorvavik.jx.libmiddle.R.string.dialog_edit_content));
                            } catch (IllegalArgumentException e) {
                                ToastUtils.showMessage(ParentMySelfIndroduceActivity.this, e.getMessage());
                                return;
                            }
                            updateName(dialog.getEditContent());
                        }

                    }
                });
                mDialog.showEditDialog();


            }
        });

        okayBtnRegion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Gives the util the user's current region code and the province list before the
                // picker is shown.
                RegionPopwindowForUserUtil.getInstance().getIndex(OkayUser.getInstance().getParentRegionCode(), options1Items);
                RegionPopwindowForUserUtil.getInstance().showRegionPicker(ParentMySelfIndroduceActivity.this, container,options1Items,options2Items,options3Items,
                         new SelectRegionCallback() {
                             @Override
                             public void selectOk(String cityBean, String area) {
                                 // Only the first string from the picker is sent to the server;
                                 // the area argument is not used here.
                                 updateRegion(cityBean);

                             }

                             @Override
                             public void selectCancle() {

                             }
                         });

            }
        });



    }







    private void initView() {
        container = findViewById(R.id.fl_container);
        flHeader = findViewById(R.id.fl_header);
        ivHeader = findViewById(R.id.iv_header);
        okayBtnName = findViewById(R.id.okay_btn_name);
        okayBtnRegion = findViewById(R.id.okay_btn_region);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        AppBus.getInstance().unregister(this);
        super.onDestroy();
    }


    /**
     * Dims or restores the whole activity window through its alpha attribute, which ranges from
     * 0.0 (transparent) to 1.0 (opaque).
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; // 0.0-1.0
        getWindow().setAttributes(lp);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Drives the avatar chain. A camera or album result starts a crop into tempIcon, and a
        // crop result starts the upload. A result other than RESULT_OK at any step ends the chain
        // silently.
        super.onActivityResult(requestCode, resultCode, data);


        switch (requestCode) {
            case PHOTO_REQUEST_TAKEPHOTO:
                if (resultCode == Activity.RESULT_OK) {
                    // The camera result carries no image data; the photo is read from
                    // IntentUtil.CAPTURE_PATH, where the capture intent was set up to write it.
                    Uri imageUri = IntentUtil.getExternalStorageFileUri(new File(IntentUtil.CAPTURE_PATH));
                    Uri imageOutputUri = Uri
                            .fromFile(new File(tempIcon));
                    startActivityForResult(IntentUtil.getPhotoZoom(imageUri, imageOutputUri),
                            PHOTO_REQUEST_CUT);
                }
                break;

            case PHOTO_REQUEST_GALLERY:
                if (resultCode == Activity.RESULT_OK) {
                    // An album pick is only usable when the result intent is present, because its
                    // URI is the crop source.
                    if (data != null) {
                        Uri imageOutputUri = Uri.fromFile(new File(tempIcon));
                        startActivityForResult(IntentUtil.getPhotoZoom(data
                                .getData(), imageOutputUri), PHOTO_REQUEST_CUT);
                    }
                }
                break;

            case PHOTO_REQUEST_CUT:
                if (resultCode == Activity.RESULT_OK) {


                    uploadPic();
                }

                break;

            // Request codes not issued by this activity are ignored.
            default:
                return;
        }
    }


    private void uploadPic(){
        // Starts compression off the main thread; the upload itself begins in onPostExecute.
        new CompressImageAsyncTask(tempIcon).execute(1000);
    }
    /**
     * Inner class, so it can show dialogs and toasts on the activity. doInBackground leaves the
     * compressed bytes in content, and onPostExecute reads them on the UI thread. The String
     * result is always null.
     */
    public class CompressImageAsyncTask extends AsyncTask<Integer, Integer, String> {
        private final String TAG = CompressImageAsyncTask.class.getSimpleName();
        private byte[] content;
        private String filename;

        public CompressImageAsyncTask(String filename) {
            this.filename = filename;
        }

        @Override
        protected String doInBackground(Integer... params) {
            File src = new File(filename);

            // The compressed bytes are kept in a field because doInBackground returns no usable
            // result to onPostExecute.
            content = BitmapUtil.compressImageToByte(filename, 100);
            return null;
        }


        @Override
        protected void onPostExecute(String result) {

            // Shown before the request and dismissed at the start of onSuccess.
            OkayLoadingDialog.getInstance().show(ParentMySelfIndroduceActivity.this);
            // Sends both the file path and the compressed bytes; "3" is passed to uploadImage as
            // given.
            AccountManager.getInstance().uploadImage("3", filename, content, new HttpCallListener() {

                @Override
                public void onSuccess(Object data) {

                    OkayLoadingDialog.getInstance().dismiss();

                    OkayUploadavatarResponse response = (OkayUploadavatarResponse) data;
                    // A null response returns after the loading dialog is already dismissed,
                    // leaving the old avatar in place.
                    if (response == null) {
                        return;
                    }
                    OkayBaseResponse.OkayMeta meta = response.meta;
                    if (meta == null) {
                        ToastUtils.showNetworkError();
                        return;
                    }
                    // On ecode 0, the cached UserInfo gets the new avatar URL and a type-0 bus
                    // event is posted, which setContent turns into a reload of ivHeader. Ecode
                    // 40003 is dropped without a message. Any other code goes to
                    // ExceptionDisposition.
                    switch (meta.ecode) {
                        case 0:
                            UserInfo userInfo = OkayUser.getInstance().getUserInfo();
                            userInfo.avatarurl = response.data.avatarurl;
                            OkayUser.getInstance().setUser(userInfo);

                            ToastUtils.showMessage(ParentMySelfIndroduceActivity.this, getResources().getString(R.string.revise_header_ok));
                            AppBus.getInstance().post(new BusEventMineData(0, userInfo.avatarurl));
                            break;
                        case 40003:
                            break;
                        default:
                            ExceptionDisposition.getInstance().dispose(ParentMySelfIndroduceActivity.this, response.meta);
                            break;
                    }
                }

                @Override
                public void onFailure(Object data) {

                }
            });
        }

    }

    /**
     * Otto subscriber, called for each BusEventMineData posted while this activity is registered,
     * including the one it posts after its own upload; only type 0 is handled, with arg1 as the
     * avatar URL.
     */
    @Subscribe
    public void setContent(BusEventMineData eventData) {
        switch (eventData.type) {
            case 0://更换头像成功
                updateUserIcont(eventData.arg1);
                break;
            default:
                break;
        }

    }

    /**
     * Loads with the application context, so the request is not tied to this activity's lifecycle.
     * GlideCircleTransform crops the image before it goes into ivHeader.
     */
    private void updateUserIcont(String url){
        Glide
                .with(LibMiddleApplicationLogic.getInstance().getApp())
                .load(url)
                .placeholder(com.lorvavik.jx.libmiddle.R.drawable.setting_default_head).transform(new GlideCircleTransform())
                .into(ivHeader);
    }

    /**
     * Sends the new name under the "1" type code. The cache, the name row and the success toast
     * change only when ecode is 0 and the server returns a non-null name.
     */
    public void updateName(String name) {
        AccountManager.getInstance().updateContent("1", name, new HttpCallListener() {

            @Override
            public void onSuccess(Object data) {

                OkayLoadingDialog.getInstance().dismiss();

                UpdateSelfInfoResponse response = (UpdateSelfInfoResponse) data;
                if (response == null) {
                    return;
                }

                // The cached UserInfo is changed in place and then stored again through setUser.
                UserInfo logic_userInfo = OkayUser.getInstance().getUserInfo();
                UpdateSelfInfoResponse.DataEntity data_userInfo = response.data;

                if (data_userInfo == null) {
                    return;
                }

                switch (response.meta.ecode) {
                    case 0:
                        // A success without a name in the response updates nothing and shows no
                        // toast.
                        if (data_userInfo.name != null) {
                            logic_userInfo.name = data_userInfo.name;
                            OkayUser.getInstance().setUser(logic_userInfo);
                            okayBtnName.setRightText(response.data.name);
                            okayBtnName.setRightTextColorDeep(true);

                            ToastUtils.showMessage(ParentMySelfIndroduceActivity.this, getResources().getString(R.string.revise_ok));

                        }
                        break;

                    default:
                        ExceptionDisposition.getInstance().dispose(ParentMySelfIndroduceActivity.this, response.meta);
                        break;
                }
            }

            @Override
            public void onFailure(Object data) {

            }
        });
    }


    /**
     * Sends the picked region string under the "2" type code. On success it caches the areaname
     * and regionCode returned by the server and shows that areaname, which need not equal the
     * string sent.
     */
    public void updateRegion(String region) {
        AccountManager.getInstance().updateContent("2", region, new HttpCallListener() {

            @Override
            public void onSuccess(Object data) {

                OkayLoadingDialog.getInstance().dismiss();

                UpdateSelfInfoResponse response = (UpdateSelfInfoResponse) data;
                if (response == null) {
                    return;
                }

                UserInfo logic_userInfo = OkayUser.getInstance().getUserInfo();
                UpdateSelfInfoResponse.DataEntity data_userInfo = response.data;

                if (data_userInfo == null) {
                    return;
                }

                switch (response.meta.ecode) {
                    case 0:
                        if (data_userInfo.areaname != null) {
                            logic_userInfo.areaname = data_userInfo.areaname;
                            logic_userInfo.regioncode = data_userInfo.regionCode;
                            OkayUser.getInstance().setUser(logic_userInfo);
                            okayBtnRegion.setRightText(response.data.areaname);
                            okayBtnRegion.setRightTextColorDeep(true);

                            ToastUtils.showMessage(ParentMySelfIndroduceActivity.this, getResources().getString(R.string.revise_ok));

                        }
                        break;

                    default:
                        ExceptionDisposition.getInstance().dispose(ParentMySelfIndroduceActivity.this, response.meta);
                        break;
                }
            }

            @Override
            public void onFailure(Object data) {

            }
        });
    }


    /**
     * Reads region.json through GetJsonDataUtil, parses it with fastjson and walks province, then
     * city, then area. For provinces [P0 with cities C0 and C1], options2Items becomes [[C0, C1]]
     * and options3Items [[C0.area, C1.area]]. It runs on whatever thread calls it: the main thread
     * from onCreate, or the worker started by MSG_LOAD_DATA.
     */
    public void initJsonData() {//解析数据

        GetJsonDataUtil jsonUtil = new GetJsonDataUtil();
        String JsonData = jsonUtil.getJson(this, "region.json");//获取region.json数据

        options1Items = parseData(JsonData);//用fastjson转成实体


        int len = options1Items.size();
        for (int i = 0; i < len; i++) {//遍历省份
            RegionBean provinceInfo = options1Items.get(i);

            List<RegionBean.CityBean> cityList = provinceInfo.city;//该省的城市列表（第二级）

            options2Items.add(cityList);//添加城市

            int clen = cityList.size();
            List<List<RegionBean.AreaBean>> Province_AreaList = new ArrayList<>();

            for (int c = 0; c < clen; c++) {//遍历该省份的所有城市
                RegionBean.CityBean cityInfo = cityList.get(c);
                List<RegionBean.AreaBean> city_AreaList = cityInfo.area;//该城市的所有地区列表
                /**
                 * 添加地区数据
                 */
                Province_AreaList.add(city_AreaList);
            }

            /**
             * 添加某省的所有城市列表->该省的所有地区列表
             */
            options3Items.add(Province_AreaList);
        }

        // Tells the handler to dismiss the loading dialog.
        mHandler.sendEmptyMessage(MSG_LOAD_SUCCESS);
    }

    /**
     * On any parse exception it prints the stack trace, posts MSG_LOAD_FAILED and returns null
     * instead of a list.
     */
    public List<RegionBean> parseData(String result) {//fastjson 解析
        List<RegionBean> detail = null;
        try {
            detail = JSON.parseArray(result, RegionBean.class);
        } catch (Exception e) {
            e.printStackTrace();
            mHandler.sendEmptyMessage(MSG_LOAD_FAILED);
        }
        return detail;
    }

    /**
     * Values for Message.what, read by mHandler.
     */
    private static final int MSG_LOAD_DATA = 1;
    private static final int MSG_LOAD_SUCCESS = 2;
    private static final int MSG_LOAD_FAILED = 3;
    private static final int MSG_PARSEREGION = 4;
    /**
     * Worker for MSG_LOAD_DATA; once set it is never cleared, so at most one worker is created.
     */
    private Thread thread;
    private String JsonData;

    /**
     * Created with the no-argument constructor, so it binds to the looper of the thread that
     * builds the activity. Messages sent from the worker thread are handled there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case MSG_LOAD_DATA:

                    // Shows the loading dialog with the application context, then starts the
                    // parsing worker only if none exists yet.
                    OkayLoadingDialog.getInstance().show(LibMiddleApplicationLogic.getInstance().getApp());
                    if (thread == null) {//如果已创建就不再重新创建子线程了

                        thread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // 子线程中解析省市区数据
                                initJsonData();
                            }
                        });
                        thread.start();
                    }
                    break;

                // Success and failure both only dismiss the loading dialog; neither retries nor
                // shows an error.
                case MSG_LOAD_SUCCESS:
                    OkayLoadingDialog.getInstance().dismiss();
                    break;

                case MSG_LOAD_FAILED:
                    OkayLoadingDialog.getInstance().dismiss();

                    break;

                case MSG_PARSEREGION:
                    if (msg.obj != null) {
                        TextUtils.isEmpty((String) msg.obj);
                    }


                    break;
            }
        }
    };

    @Override
    public String getTag() {
        // The hash code of the simple class name, as a decimal string, so every instance reports
        // the same tag.
        return "" + ParentMySelfIndroduceActivity.class.getSimpleName().hashCode();

    }

    @Override
    public String getUid() {
        return OkayUser.getInstance().getUserId();
    }

    @Override
    public String getActivityUrl() {
        return "e_p_i_p_m_p";
    }

    /**
     * The remaining overrides return constants that describe this page to the logging interface.
     */
    @Override
    public int getRole() {
        return 0;
    }

    @Override
    public String getDesc() {
        return "家长端个人信息展示页面";
    }

    @Override
    public String getMoudle() {
        return "e_my_info_p_m";
    }

    @Override
    public String getSource() {
        return "app";
    }

    @Override
    public String getPrintName() {
        return "";
    }

    @Override
    public String getPrintType() {
        return "e_u";
    }
}
