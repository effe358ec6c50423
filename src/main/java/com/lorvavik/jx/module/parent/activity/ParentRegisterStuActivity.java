/*
 * Collects a student's name, gender, grade and region on a parent-facing form and sends them
 * through AccountManager, either to create a child account or, when the launching intent carries
 * type 2, to update the first child stored in OkayUser. The pickers write their choices into
 * shared fields: gender code, region code, and grade, stage and class-type ids. Most changes then
 * re-run checkCommitBtn, which enables or disables the commit button. Region lists are parsed from
 * the region.json asset on a worker thread started through mHandler, which also runs on the main
 * thread to show or dismiss the loading dialog and to display a region name resolved off-thread. A
 * successful create routes to a success page and posts CreateChildSuccessEvent, while a successful
 * update sets RESULT_OK and finishes.
 */
package com.lorvavik.jx.module.parent.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lorvavik.android.okrouter.Postcard;
import com.lorvavik.android.okrouter.annotation.annotation.Router;
import com.lorvavik.android.okrouter.api.OkRouter;
import com.lorvavik.android.okrouter.callback.NavCallback;
import com.lorvavik.jx.core.logprint.GetActivityInterface;
import com.lorvavik.jx.core.widget.dialog.OkayLoadingDialog;
import com.lorvavik.jx.core.widget.dialog.ToastUtils;
import com.lorvavik.jx.libmiddle.account.AccountManager;
import com.lorvavik.jx.libmiddle.account.OkayUser;
import com.lorvavik.jx.libmiddle.account.TransferUserInfoUtil;
import com.lorvavik.jx.libmiddle.account.entity.UserInfo;
import com.lorvavik.jx.libmiddle.base.OkaySystem;
import com.lorvavik.jx.libmiddle.common.base.OkayBaseActivity;
import com.lorvavik.jx.libmiddle.common.classinfo.ClassInfoSelectUtil;
import com.lorvavik.jx.libmiddle.common.entity.CreateStuResponse;
import com.lorvavik.jx.libmiddle.common.entity.GetGradeInfoResponse;
import com.lorvavik.jx.libmiddle.common.entity.RegionBean;
import com.lorvavik.jx.libmiddle.common.entity.UpdateStuResponse;
import com.lorvavik.jx.libmiddle.common.mvp.HttpCallListener;
import com.lorvavik.jx.libmiddle.common.utils.AppBus;
import com.lorvavik.jx.libmiddle.common.utils.RegionPopwindowForUserUtil;
import com.lorvavik.jx.libmiddle.common.utils.RegionUtil;
import com.lorvavik.jx.libmiddle.common.utils.SizeComomUtils;
import com.lorvavik.jx.libmiddle.common.utils.TextInputUtil;
import com.lorvavik.jx.libmiddle.common.widget.OkayTitleBar;
import com.lorvavik.jx.libmiddle.common.widget.SelectPopupWindow;
import com.lorvavik.jx.libmiddle.common.widget.smoothbutton.SmoothRadioGroup;
import com.lorvavik.jx.libmiddle.eventdata.BoundChildEvent;
import com.lorvavik.jx.libmiddle.eventdata.BusEventMineData;
import com.lorvavik.jx.libmiddle.eventdata.CreateChildSuccessEvent;
import com.lorvavik.jx.libmiddle.listener.SelectRegionCallback;
import com.lorvavik.jx.module.parent.R;
import com.lorvavik.jx.module.parent.manager.ParentLogoutManager;
import com.lorvavik.pickerview.utils.GetJsonDataUtil;
import com.lorvavik.ui.resouces.skin.SkinContext;
import com.lorvavik.ui.resouces.ui.CommonTitleLayout;
import com.lorvavik.ui.resouces.ui.list.ListItem3;
import com.lorvavik.ui.resouces.ui.textfield.TextField2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Reached through OkRouter at this path. The activity serves as the click listener for the commit
 * button, the add-child link and the two gender rows, and as the listener for the gender radio
 * group.
 */
@Router(path = "/parents/login/parentregisterstuactivity")
public class ParentRegisterStuActivity extends OkayBaseActivity implements View.OnClickListener,
        SmoothRadioGroup.OnCheckedChangeListener, GetActivityInterface {
    private final String TAG = ParentRegisterStuActivity.class.getSimpleName();
    private SmoothRadioGroup stuGender;
    private TextField2 tf_stu_name;
    private ListItem3 li_stu_sex, lis_stu_grade, lis_stu_region;
    private Button mCommitBtn;
    private TextView mTitleHint, mTitle;
    private TextView mAddChild;
    /**
     * Holds MALE or FEMALE and is sent as the gender argument. It starts as MALE so that it
     * matches the boy row that initView highlights by default.
     */
    private String mGender = MALE;
    /**
     * Zero means no region has been chosen, and checkCommitBtn rejects zero. It becomes non-zero
     * only from the region picker or from the stored child in edit mode.
     */
    private int mRegionCode = 0;
    /**
     * Zero means no grade has been chosen, and checkCommitBtn rejects zero. The grade picker sets
     * this together with mStuclassType and mStuStageId.
     */
    private int mGradeId = 0;
    /**
     * Neither this nor mStuStageId is checked for zero. Both are passed through unchanged to the
     * create or update request.
     */
    private int mStuclassType = 0;
    private int mStuStageId = 0;
    /**
     * Assigned to this activity in initialize.
     */
    public Activity mContext;
    private LinearLayout llBoy, llGirl;
    private ImageView ivBoy, ivGirl;
    private TextView tvBoy, tvGirl;

    private SelectPopupWindow menuWindow;
    //选择器
    private List<GetGradeInfoResponse.DataEntity> gradeItems1 = new ArrayList<>();//整包
    private List<List<GetGradeInfoResponse.GradeInfoEntity>> gradeItems2 = new ArrayList<>();//阶段
    private List<List<List<GetGradeInfoResponse.ClassInfoEntity>>> gradeItems3 = new ArrayList<>();//班级类型

    /**
     * Parallel lists filled by initJsonData and read by the region picker. options2Items.get(i)
     * holds the cities of province i, and options3Items.get(i).get(j) holds the areas of city j in
     * that province.
     */
    private List<RegionBean> options1Items = new ArrayList<>();
    private List<List<RegionBean.CityBean>> options2Items = new ArrayList<>();
    private List<List<List<RegionBean.AreaBean>>> options3Items = new ArrayList<>();

    /**
     * Gender codes sent to the server. The sex popup and setGender map the displayed labels to and
     * from these values.
     */
    private static final String MALE = "1";
    private static final String FEMALE = "2";
    /**
     * Read from the intent extra "type", defaulting to 0. A value of 1 turns the title bar's left
     * button into a logout, 2 switches to editing the existing child, and any other value creates
     * a new child.
     */
    private int mType;


    /**
     * Message codes handled by mHandler. Only MSG_PARSEREGION carries a payload, the resolved
     * region name in obj.
     */
    private static final int MSG_LOAD_DATA = 0x0001;
    private static final int MSG_LOAD_SUCCESS = 0x0002;
    private static final int MSG_LOAD_FAILED = 0x0003;
    private static final int MSG_PARSEREGION = 0x0004;
    /**
     * Set on the first MSG_LOAD_DATA so that a repeated message does not start a second parsing
     * thread.
     */
    private Thread thread;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onResume sets the same flag, so it holds again each time the page returns to the
        // foreground.
        SkinContext.setRoleStudentWhenLogOut(false);
        setContentView(R.layout.activity_register_stu_parent);
        initTitleLayout();
        // initView must run before initialize, because initialize attaches listeners to the list
        // items and the name field looked up here.
        initView();
        initialize();
        initIntent();
    }

    private void initView() {
        llBoy = findViewById(R.id.ll_boy);
        llGirl = findViewById(R.id.ll_girl);
        ivBoy = findViewById(R.id.iv_boy);
        ivGirl = findViewById(R.id.iv_girl);
        tvBoy = findViewById(R.id.tv_boy);
        tvGirl = findViewById(R.id.tv_girl);
        llBoy.setOnClickListener(this);
        llGirl.setOnClickListener(this);
        // The boy row starts highlighted and the girl row dimmed. onClick swaps these drawables
        // and colours when either row is tapped.
        ivBoy.setBackgroundResource(R.drawable.register_sex_icon_select);
        ivGirl.setBackgroundResource(R.drawable.register_sex_icon_normal); //默认男
        tvBoy.setTextColor(getResources().getColor(R.color.common_text_main));
        tvGirl.setTextColor(getResources().getColor(R.color.pickerview_cancle_color));

        tf_stu_name = findViewById(R.id.tf_student_name);
        li_stu_sex = findViewById(R.id.li_student_sex);
        lis_stu_grade = findViewById(R.id.li_student_grade);
        lis_stu_region = findViewById(R.id.li_student_region);

        //图片距右边距20dp
        li_stu_sex.getTextLeft().setPadding(SizeComomUtils.Dp2Px(this, 20), 0, 0, 0);
        // Each arrow icon gets its own 10dp square LayoutParams, vertically centred, with a 20dp
        // right margin. The left text is inset 20dp to match.
        LinearLayout.LayoutParams paramLeftTextView1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        paramLeftTextView1.gravity = Gravity.CENTER_VERTICAL;
        paramLeftTextView1.width = SizeComomUtils.Dp2Px(this, 10);
        paramLeftTextView1.height = SizeComomUtils.Dp2Px(this, 10);
        paramLeftTextView1.setMargins(0, 0, SizeComomUtils.Dp2Px(this, 20), 0);
        li_stu_sex.getArrowNext().setLayoutParams(paramLeftTextView1);

        //图片距右边距20dp
        LinearLayout.LayoutParams paramLeftTextView2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        paramLeftTextView2.gravity = Gravity.CENTER_VERTICAL;
        paramLeftTextView2.width = SizeComomUtils.Dp2Px(this, 10);
        paramLeftTextView2.height = SizeComomUtils.Dp2Px(this, 10);
        paramLeftTextView2.setMargins(0, 0, SizeComomUtils.Dp2Px(this, 20), 0);
        lis_stu_grade.getTextLeft().setPadding(SizeComomUtils.Dp2Px(this, 20), 0, 0, 0);
        lis_stu_grade.getArrowNext().setLayoutParams(paramLeftTextView2);


        //图片距右边距20dp
        LinearLayout.LayoutParams paramLeftTextView3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        paramLeftTextView3.setMargins(0, 0, SizeComomUtils.Dp2Px(this, 20), 0);
        paramLeftTextView3.gravity = Gravity.CENTER_VERTICAL;
        paramLeftTextView3.width = SizeComomUtils.Dp2Px(this, 10);
        paramLeftTextView3.height = SizeComomUtils.Dp2Px(this, 10);
        lis_stu_region.getTextLeft().setPadding(SizeComomUtils.Dp2Px(this, 20), 0, 0, 0);
        lis_stu_region.getArrowNext().setLayoutParams(paramLeftTextView3);


    }

    private void initIntent() {
        // When the global join-group flag is set, the title bar's right button is hidden.
        if (OkaySystem.getIsJoinGrop()) {
            setRightBtnVisible(View.GONE);
        }
    }

    private void initTitleLayout() {
        CommonTitleLayout titleLayout = findViewById(R.id.titleLayout);
        titleLayout.getUiInfo().setShowLine(false);
        titleLayout.getUiInfo().setShowBackArrow(true);
        // The back arrow runs the inherited onBackPressed directly. Returning null satisfies
        // Kotlin's Function0<Unit> from Java.
        titleLayout.getUiInfo().setBackArrowPressed(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                ParentRegisterStuActivity.super.onBackPressed();
                return null;
            }
        });
        titleLayout.notifyUIChanged();
    }

    private void initialize() {
        mContext = this;
        mType = getIntent().getIntExtra("type", 0);
        mTitle = findViewById(R.id.title);
        stuGender = findViewById(R.id.gender_selector);
        stuGender.setOnCheckedChangeListener(this);
        mCommitBtn = findViewById(R.id.commitBtn);
        mCommitBtn.setOnClickListener(this);
        // The commit button is re-evaluated on every text change, so clearing the name disables it
        // immediately.
        tf_stu_name.getInput().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                upchangeCommitButton();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }

        });
        li_stu_sex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<String> sex = new ArrayList<>();
                sex.add(getString(R.string.men));
                sex.add(getString(R.string.women));
                // The popup receives the activity through a WeakReference and lists the two
                // localized labels in the order men, women.
                menuWindow = new SelectPopupWindow(new WeakReference<Activity>(ParentRegisterStuActivity.this),
                        null,
                        sex,
                        null,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The tapped item's tag is compared with the men label. Any other
                                // tag is treated as female.
                                if (v.getTag().equals(getString(R.string.men))) {
                                    mGender = MALE;
                                    li_stu_sex.setRightText(getString(R.string.men));
                                    li_stu_sex.setRightTextColorDeep(true);
                                    upchangeCommitButton();
                                } else {
                                    mGender = FEMALE;
                                    li_stu_sex.setRightText(getString(R.string.women));
                                    li_stu_sex.setRightTextColorDeep(true);
                                    upchangeCommitButton();

                                }
                            }
                        }) {
                    @Override
                    public void popwindowDismiss() {
                        // This restores full opacity when the popup closes, undoing the 0.5 dim
                        // applied when it was shown.
                        backgroundAlpha(1f);
                    }
                };
                // 显示窗口
                menuWindow.showAtLocation(((ViewGroup) findViewById(android.R.id.content)).getChildAt(0), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                backgroundAlpha(0.5f);
            }
        });

        lis_stu_grade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden first so that it does not cover the bottom picker. The
                // current mGradeId is passed so the picker can open on it.
                hintKbTwo();
                showGradePicker(mGradeId);
            }
        });


        lis_stu_region.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hintKbTwo();
                RegionPopwindowForUserUtil.getInstance().getIndex(mRegionCode, options1Items);
                // The picker reads the three region lists that initJsonData fills on its worker
                // thread. Its container is the fl_container frame from the layout.
                RegionPopwindowForUserUtil.getInstance().showRegionPicker(ParentRegisterStuActivity.this, (FrameLayout) findViewById(R.id.fl_container), options1Items, options2Items, options3Items, new SelectRegionCallback() {
                    @Override
                    public void selectOk(String optionCode, String pickerViewText) {
                        // An empty code is ignored and leaves the previous selection in place. A
                        // code such as "320100" becomes mRegionCode 320100, and a non-numeric code
                        // would throw NumberFormatException from parseInt.
                        if (!TextUtils.isEmpty(optionCode)) {
                            mRegionCode = Integer.parseInt(optionCode);
                            setOkayBtnTextview(lis_stu_region, pickerViewText);
                            upchangeCommitButton();
                        }
                    }

                    @Override
                    public void selectCancle() {

                    }
                });
            }
        });


        mTitleHint = findViewById(R.id.title_hint);
        mAddChild = findViewById(R.id.tv_add_child);
        mAddChild.setOnClickListener(this);

        // titleBar is inherited. In this mode, its left button logs the parent out and then opens
        // the guide screen instead of going back.
        if (mType == 1) {
            titleBar.setiBarLeftClick(new OkayTitleBar.IBarLeftClick() {
                @Override
                public void onLeftBtn(View v) {
                    ParentLogoutManager.getInstance().handleLogout();
                    OkaySystem.getInstance();
                    OkaySystem.gotoGuide();
                }

                @Override
                public void onLeftBtnSecond(View v) {

                }
            });
        } else if (mType == 2) {
            mTitle.setText(R.string.change_info);
            // Edit mode always uses the first stored child. With an empty list the method returns
            // here, which also skips the button check and initData below, so no grade or region
            // data is loaded.
            final List<UserInfo.ChildInfosEntity> childInfosEntities = OkayUser.getInstance().getChilds();
            if (childInfosEntities.size() <= 0) {
                return;
            }
            final UserInfo.ChildInfosEntity childInfosEntity = childInfosEntities.get(0);
            if (null != childInfosEntity) {
                tf_stu_name.getInput().setText(childInfosEntity.name);
                mTitleHint.setText(getString(R.string.account) + childInfosEntity.childid);
                setGender(childInfosEntity.gender);
                // Builds the grade label from the non-empty parts in order. For example, "A", "B",
                // "C" gives "A B C", while an empty stageName gives "A C".
                String strGrade = "";
                if (childInfosEntity.classTypeName != null && childInfosEntity.classTypeName.length() > 0) {
                    strGrade = strGrade + childInfosEntity.classTypeName + " ";
                }

                if (childInfosEntity.stageName != null && childInfosEntity.stageName.length() > 0) {
                    strGrade = strGrade + childInfosEntity.stageName + " ";
                }
                if (childInfosEntity.gradeName != null && childInfosEntity.gradeName.length() > 0) {
                    strGrade = strGrade + childInfosEntity.gradeName;
                }

                lis_stu_grade.setRightText(strGrade);
                lis_stu_grade.setRightTextColorDeep(true);

                // The stored ids are copied into the shared fields so that checkCommitBtn can pass
                // and an update can be sent without reopening the pickers.
                mGender = childInfosEntity.gender;
                mRegionCode = childInfosEntity.regionCode;
                mGradeId = childInfosEntity.gradeId;
                mStuclassType = childInfosEntity.classType;
                mStuStageId = childInfosEntity.stageId;
                // The region name is resolved off the main thread. It is handed to mHandler, and
                // the list item is updated there on the main thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        String parseRegion = RegionUtil.parseRegion(ParentRegisterStuActivity.this, childInfosEntity.regionAllCode);
                        Message m = new Message();
                        m.what = MSG_PARSEREGION;
                        m.obj = parseRegion;
                        mHandler.sendMessage(m);
                    }
                }).start();
            }
        }
        // Sets the initial enabled state once the fields may have been prefilled by edit mode.
        upchangeCommitButton();


        // Requests the grade data and then queues MSG_LOAD_DATA, which shows the loading dialog
        // and starts region parsing.
        initData();
    }

    /**
     * Only the codes "1" and "2" change the radio group and the sex label. Any other value leaves
     * both unchanged.
     */
    private void setGender(String gender) {
        if (gender.equals(MALE)) {
            stuGender.check(R.id.male);
            li_stu_sex.setRightText(getString(R.string.men));
            li_stu_sex.setRightTextColorDeep(true);
        } else if (gender.equals(FEMALE)) {
            stuGender.check(R.id.female);
            li_stu_sex.setRightText(getString(R.string.women));
            li_stu_sex.setRightTextColorDeep(true);
        }
    }

    /**
     * Created with the no-argument constructor during field initialization, so it binds to the
     * main thread's Looper. The worker threads can therefore post UI updates through it.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {


        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_LOAD_DATA:
                    // The dialog stays up until initJsonData or parseData sends MSG_LOAD_SUCCESS
                    // or MSG_LOAD_FAILED.
                    OkayLoadingDialog.getInstance().show(ParentRegisterStuActivity.this);
                    if (thread == null) {
                        thread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                initJsonData();
                            }
                        });
                        thread.start();
                    }

                    break;

                case MSG_LOAD_SUCCESS:
                    OkayLoadingDialog.getInstance().dismiss();
                    break;

                case MSG_LOAD_FAILED:
                    OkayLoadingDialog.getInstance().dismiss();
                    break;
                case MSG_PARSEREGION:
                    // An empty or null region name is ignored, so the item keeps its placeholder
                    // text.
                    if (msg.obj != null) {
                        String obj = (String) msg.obj;
                        if (!TextUtils.isEmpty(obj)) {
                            lis_stu_region.setRightText(obj);
                            lis_stu_region.setRightTextColorDeep(true);
                        }
                    }
                    break;
            }
        }
    };

    private void initData() {

        // Grade info is prepared before the grade picker can be opened from lis_stu_grade.
        ClassInfoSelectUtil.getInstance().initGradeInfo();

        mHandler.sendEmptyMessage(MSG_LOAD_DATA);

    }

    @Override
    public void onCheckedChanged(SmoothRadioGroup group, int checkedId) {
        if (checkedId == R.id.male) {
            hintKbTwo();
            checkCommitBtn();
        } else if (checkedId == R.id.female) {
            hintKbTwo();
            checkCommitBtn();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.commitBtn) {
            commit();
            // commit returns before the network request finishes, so this event is posted as soon
            // as the click is handled.
            AppBus.getInstance().post(new BoundChildEvent());
        } else if (id == R.id.tv_add_child) { //加入已有孩子
            // Opens the page for linking an existing child, with request code 0. Nothing is done
            // on arrival.
            OkRouter.getInstance().build("/parents/login/parentrelationchildactivity").navigation(this, 0, new NavCallback() {
                @Override
                public void onArrival(Postcard postcard) {

                }
            });
        } else if (id == R.id.ll_boy) { //选择男
            // Tapping a row sets mGender and swaps the highlight drawables and text colours
            // between the two rows. It does not change li_stu_sex's label.
            mGender = MALE;
            ivBoy.setBackgroundResource(R.drawable.register_sex_icon_select);
            ivGirl.setBackgroundResource(R.drawable.register_sex_icon_normal);
            tvBoy.setTextColor(getResources().getColor(R.color.common_text_main));
            tvGirl.setTextColor(getResources().getColor(R.color.pickerview_cancle_color));
        } else if (id == R.id.ll_girl) { //选择女
            mGender = FEMALE;
            ivGirl.setBackgroundResource(R.drawable.register_sex_icon_select);
            ivBoy.setBackgroundResource(R.drawable.register_sex_icon_normal);
            tvGirl.setTextColor(getResources().getColor(R.color.common_text_main));
            tvBoy.setTextColor(getResources().getColor(R.color.pickerview_cancle_color));
        }
    }


    /**
     * Sets the alpha of the whole activity window. 0.5 dims it behind the popup, and 1 restores
     * it.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; // 0.0-1.0
        getWindow().setAttributes(lp);
    }

    public void commit() {
        // Re-runs the same checks that control the button, then checks the trimmed name with
        // isChineseName. Each failure shows its own toast and sends nothing.
        if (!checkCommitBtn()) {
            ToastUtils.showMessage(this, getString(R.string.please_input_all));
            return;
        }

        if (!TextInputUtil.isChineseName(tf_stu_name.getInput().getText().toString().trim())) {
            ToastUtils.showMessage(this, getString(R.string.hint_stu_name));
            return;
        }
        // Both paths send the trimmed name, the shared ids and an empty extraInfo with flagA "0".
        // Only requestMode differs: "1" for an update and "2" for a create.
        if (mType == 2) {
            updateStuAccount(tf_stu_name.getInput().getText().toString().trim(), mRegionCode, mStuclassType, mGradeId, mGender, mStuStageId, "", "0", "1");
        } else {
            createStuAccount(tf_stu_name.getInput().getText().toString().trim(), mRegionCode, mStuclassType, mGradeId, mGender, mStuStageId, "", "0", "2");
        }
    }

    /**
     * 判断提交按钮
     */
    private boolean checkCommitBtn() {

        // The form counts as complete only when the trimmed name is non-empty, the sex label has
        // left its placeholder, and both mGradeId and mRegionCode are non-zero.
        if (TextUtils.isEmpty(tf_stu_name.getInput().getText().toString().trim())) {
            return false;
        }

        // "请选择" is the placeholder that li_stu_sex shows before a choice. Any other label text
        // counts as a selected sex.
        if (li_stu_sex.getTextRight().getText().toString().trim().equals("请选择")) {
            return false;
        }

        if (mGradeId == 0) {
            return false;
        }
        if (mRegionCode == 0) {
            return false;
        }

        return true;
    }

    private void setOkayBtnTextview(ListItem3 view, String value) {
        // An empty value leaves the item's current text and colour untouched.
        if (!TextUtils.isEmpty(value)) {
            view.setRightText(value);
            view.setRightTextColorDeep(true);  //设置字为深色
        }
    }

    private void showGradePicker(int gradeId) {
        // The callback stores the class type, stage and grade ids together, so they always come
        // from a single selection.
        ClassInfoSelectUtil.getInstance().showGradePicker(this, gradeId, new ClassInfoSelectUtil.GradeSelectCallback() {
            @Override
            public void selectOk(String text, String stage, String grade, int classType, int stageId, int gradeId) {
                setOkayBtnTextview(lis_stu_grade, text);
                mStuclassType = classType;
                mStuStageId = stageId;
                mGradeId = gradeId;

                upchangeCommitButton();
            }
        });
    }

    /**
     * 创建学生
     *
     * @param requestMode  新建的时候传递给服务端2，修改的时候传1
     */
    private void createStuAccount(String stuname, int regionCode, int stuclassType, int gradeId, String gender,
                                  int stuStageId, String extraInfo, String flagA, String requestMode) {
        // The dialog is dismissed in onSuccess. On a failure AccountManager dismisses it before
        // onFailure, which does nothing more.
        OkayLoadingDialog.getInstance().show(this);
        AccountManager.getInstance().createStuAccount(stuname, regionCode, stuclassType, gradeId, gender, stuStageId, extraInfo, flagA, requestMode,
                new HttpCallListener() {

                    @Override
                    public void onSuccess(Object result) {
                        OkayLoadingDialog.getInstance().dismiss();
                        // The result is cast to CreateStuResponse. A null result returns after the
                        // dialog has been dismissed, with no message shown.
                        CreateStuResponse createStuResponse = (CreateStuResponse) result;
                        if (createStuResponse == null) {
                            return;
                        }

                        if (createStuResponse.meta.ecode != 0) {
                            // A non-zero ecode shows the server's emsg. Concatenating with ""
                            // turns a null emsg into the text "null".
                            ToastUtils.showMessage(ParentRegisterStuActivity.this, createStuResponse.meta.emsg + "");

                        } else {
                            if (createStuResponse.data != null) {
                                // The returned child is converted and added to OkayUser, and the
                                // account is marked as bound.
                                UserInfo.ChildInfosEntity childInfosEntity = TransferUserInfoUtil.getInstance().transChildEntity(createStuResponse.data);
                                OkayUser.getInstance().addChild(childInfosEntity);
                                OkayUser.getInstance().setIsBind("1");
                            }

                            // The activity finishes only once the success page has been reached.
                            // The creation event is posted right after navigation starts.
                            OkRouter.getInstance().build("/parents/login/registerstudentsuccessactivity")
                                    .navigation(ParentRegisterStuActivity.this, new NavCallback() {
                                        @Override
                                        public void onArrival(Postcard postcard) {
                                            finish();
                                        }
                                    });

                            CreateChildSuccessEvent event = new CreateChildSuccessEvent();
                            AppBus.getInstance().post(event);
                        }
                    }

                    @Override
                    public void onFailure(Object error) {

                    }
                });
    }

    /**
     * 修改学生信息
     *
     * @param requestMode  新建的时候传递给服务端2，修改的时候传1
     */
    private void updateStuAccount(String stuname, int regionCode, int stuclassType, int gradeId, String gender,
                                  int stuStageId, String extraInfo, String flagA, String requestMode) {
        OkayLoadingDialog.getInstance().show(this);
        // The update uses the same AccountManager call as createStuAccount. requestMode "1" and
        // the cast of the result to UpdateStuResponse are what set this path apart.
        AccountManager.getInstance().createStuAccount(stuname, regionCode, stuclassType, gradeId, gender, stuStageId, extraInfo, flagA, requestMode,
                new HttpCallListener() {

                    @Override
                    public void onSuccess(Object result) {
                        OkayLoadingDialog.getInstance().dismiss();
                        UpdateStuResponse response = (UpdateStuResponse) result;
                        if (response == null) {
                            return;
                        }
                        if (response.meta.ecode != 0) {
                            ToastUtils.showMessage(ParentRegisterStuActivity.this, response.meta.emsg + "");

                        } else {
                            if (response.data != null) {
                                UserInfo.ChildInfosEntity childInfosEntity = TransferUserInfoUtil.getInstance().transChildEntity(response.data);
                                // The updated child is added back to OkayUser with addChild.
                                OkayUser.getInstance().addChild(childInfosEntity);
                            }

                            ToastUtils.showMessage(ParentRegisterStuActivity.this, getString(R.string.update_success));

                            // Posts a mine-data refresh event with code 1, then returns RESULT_OK
                            // to the caller and closes the page.
                            AppBus.getInstance().post(new BusEventMineData(1, null));
                            setResult(RESULT_OK);
                            finish();
                        }

                    }

                    @Override
                    public void onFailure(Object error) {

                    }
                });
    }

    private void initJsonData() {
        // Runs on the worker thread started by MSG_LOAD_DATA, and replaces options1Items with the
        // parsed list.
        String JsonData = new GetJsonDataUtil().getJson(this, "region.json");//获取assets目录下的json文件数据
        List<RegionBean> regionBean = parseData(JsonData);//用fastjson 转成实体

        options1Items = regionBean;
        int size1 = regionBean.size();
        // For each province, its city list is appended to options2Items, and a list of each city's
        // area list to options3Items. A province with 3 cities adds one entry to options2Items and
        // a list of 3 area lists to options3Items.
        for (int i = 0; i < size1; i++) {
            RegionBean bean = regionBean.get(i);
            options2Items.add(bean.city);

            int size2 = bean.city.size();
            List<List<RegionBean.AreaBean>> options3Item_1 = new ArrayList<>();
            for (int j = 0; j < size2; j++) {
                options3Item_1.add(bean.city.get(j).area);
            }
            options3Items.add(options3Item_1);
        }
        // Signals mHandler to dismiss the loading dialog.
        mHandler.sendEmptyMessage(MSG_LOAD_SUCCESS);
    }

    public List<RegionBean> parseData(String result) {
        List<RegionBean> regionBeans = null;
        try {
            // On a parse exception, the stack trace is printed, MSG_LOAD_FAILED is sent to dismiss
            // the dialog, and null is returned.
            regionBeans = JSON.parseArray(result, RegionBean.class);
        } catch (Exception e) {
            e.printStackTrace();
            mHandler.sendEmptyMessage(MSG_LOAD_FAILED);
        }
        return regionBeans;
    }

    private void hintKbTwo() {
        InputMethodManager imm = (InputMethodManager) getSystemService(ParentRegisterStuActivity.INPUT_METHOD_SERVICE);
        // The keyboard is hidden only when the input method is active and a focused view with a
        // window token exists. HIDE_NOT_ALWAYS leaves a keyboard that the user opened explicitly.
        if (imm.isActive() && getCurrentFocus() != null) {
            if (getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    public void upchangeCommitButton() {
        // The button is enabled exactly when checkCommitBtn returns true. This runs after name
        // edits, sex, grade and region picks, and once at setup.
        boolean commitBtn = checkCommitBtn();
        if (commitBtn) {
            mCommitBtn.setEnabled(true);
        } else {
            mCommitBtn.setEnabled(false);
        }


    }

    @Override
    public String getTag() {
        // Returns the decimal hash code of the class's simple name as a string. It is the same for
        // every instance of this page.
        return "" + ParentRegisterStuActivity.class.getSimpleName().hashCode();
    }

    @Override
    public String getUid() {
        return OkayUser.getInstance().getUserId();
    }

    @Override
    public int getRole() {
        // The GetActivityInterface getters below return fixed values. Only getUid depends on
        // state, the current user id from OkayUser.
        return 0;
    }

    @Override
    public String getSource() {
        return "app";
    }

    @Override
    public String getPrintType() {
        return "e_u";
    }

    @Override
    public String getActivityUrl() {
        return "e_f_c_i_p_p";
    }


    @Override
    public String getDesc() {
        return "家长端完善孩子信息页面";
    }

    @Override
    public String getMoudle() {
        return "e_ch_info_p_m";
    }

    @Override
    public String getPrintName() {
        return "";
    }

    @Override
    public void onResume() {
        // Resets the skin flag on every resume, not only on first creation.
        super.onResume();
        SkinContext.setRoleStudentWhenLogOut(false);
    }
}
