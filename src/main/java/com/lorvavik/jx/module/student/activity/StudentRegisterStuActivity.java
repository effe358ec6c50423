/*
 * Screen that collects a student's name, gender, grade and region, then either creates a student
 * account or updates the first stored child, depending on the "type" extra (2 means update).
 * onCreate binds views, reads extras and, in update mode, pre-fills fields from OkayUser's first
 * child. It then posts MSG_LOAD_DATA so a worker thread parses the region.json and grade.json
 * assets into the three-level lists the pickers read. Picker selections write the ids that
 * commit() validates and sends through AccountManager. mHandler, built with the activity on the
 * main thread, brings worker results back to the UI: dialog dismissal and the decoded region text.
 */
package com.lorvavik.jx.module.student.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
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
import com.lorvavik.jx.core.widget.dialog.OkayLoadingDialog;
import com.lorvavik.jx.core.widget.dialog.ToastUtils;
import com.lorvavik.jx.libmiddle.account.AccountManager;
import com.lorvavik.jx.libmiddle.account.OkayUser;
import com.lorvavik.jx.libmiddle.account.TransferUserInfoUtil;
import com.lorvavik.jx.libmiddle.account.entity.UserInfo;
import com.lorvavik.jx.libmiddle.base.OkaySystem;
import com.lorvavik.jx.libmiddle.common.base.OkayBaseActivity;
import com.lorvavik.jx.libmiddle.common.entity.CreateStuResponse;
import com.lorvavik.jx.libmiddle.common.entity.GetGradeInfoResponse;
import com.lorvavik.jx.libmiddle.common.entity.RegionBean;
import com.lorvavik.jx.libmiddle.common.entity.UpdateStuResponse;
import com.lorvavik.jx.libmiddle.common.mvp.HttpCallListener;
import com.lorvavik.jx.libmiddle.common.utils.AppBus;
import com.lorvavik.jx.libmiddle.common.utils.CommonUtils;
import com.lorvavik.jx.libmiddle.common.utils.RegionUtil;
import com.lorvavik.jx.libmiddle.common.utils.TextInputUtil;
import com.lorvavik.jx.libmiddle.common.widget.AdvertDialog;
import com.lorvavik.jx.libmiddle.common.widget.OkayMineBtnWithoutSelect;
import com.lorvavik.jx.libmiddle.common.widget.clearedit.ClearEditTextWithText;
import com.lorvavik.jx.libmiddle.common.widget.smoothbutton.SmoothRadioGroup;
import com.lorvavik.jx.libmiddle.eventdata.BoundChildEvent;
import com.lorvavik.jx.libmiddle.eventdata.BusEventMineData;
import com.lorvavik.jx.module.student.R;
import com.lorvavik.jx.module.student.account.StudentLoginSuccessEvent;
import com.lorvavik.jx.module.student.account.StudentLoginSuccessManager;
import com.lorvavik.pickerview.OptionsPickerView;
import com.lorvavik.pickerview.utils.GetJsonDataUtil;
import com.lorvavik.ui.resouces.skin.SkinContext;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered under this path so OkRouter can open the screen by that string instead of by class.
 */
@Router(path = "/student/login/studentregisterstuactivity")
public class StudentRegisterStuActivity extends OkayBaseActivity implements View.OnClickListener,
        SmoothRadioGroup.OnCheckedChangeListener {

    private final String TAG = getClass().getSimpleName();
    /**
     * Gender codes sent to the server as stuGender and compared with the stored child's gender
     * string.
     */
    private static final String MALE = "1";
    private static final String FEMALE = "2";
    public Activity mContext;
    private Button mCommitBtn;

    private SmoothRadioGroup stuGender;
    private OkayMineBtnWithoutSelect mStuGradeBtn;
    private OkayMineBtnWithoutSelect mStuRegionBtn;
    private ClearEditTextWithText mStuNameEt;
    /**
     * Defaults to MALE, matching the boy row that initView highlights before any tap.
     */
    private String mGender = MALE;
    /**
     * Filled from childid only in update mode, so it stays null when creating an account.
     */
    private Long mStuId;
    /**
     * Read from the "type" extra with default 0; only the value 2 selects update mode, and every
     * other value creates an account.
     */
    private int mType;
    /**
     * The value 0 means "not chosen yet": checkCommitBtn rejects a zero region or grade, and the
     * picker callbacks or the update-mode pre-fill replace these values.
     */
    private int mRegionCode = 0;
    private int mGradeId = 0;
    private int mStuclassType = 0;
    private int mStuStageId = 0;
    /**
     * Set by getGradeInfo to record whether the server grade list loaded with ecode 0.
     */
    private boolean isGradeBtnEnable = false;
    private TextView mTitleHint;
    private TextView mAddChild;
    /**
     * Taken from the "isgoback" extra, false when absent.
     */
    private boolean isGoBack;
    private ImageView ivBoy;
    private TextView tvBoy;
    private ImageView ivGirl;
    private TextView tvGirl;
    private LinearLayout llBoy;
    private LinearLayout llGirl;


    /**
     * Parallel picker levels: entry i of gradeItems1 pairs with gradeItems2.get(i), and
     * gradeItems2.get(i).get(j) pairs with gradeItems3.get(i).get(j). showGradePicker indexes all
     * three with the same option numbers, so they must stay aligned.
     */
    private List<GetGradeInfoResponse.DataEntity> gradeItems1 = new ArrayList<>();
    private List<List<GetGradeInfoResponse.GradeInfoEntity>> gradeItems2 = new ArrayList<>();
    private List<List<List<GetGradeInfoResponse.ClassInfoEntity>>> gradeItems3 = new ArrayList<>();
    /**
     * Same three-level alignment as the grade lists: province entries, then each province's
     * cities, then each city's areas.
     */
    private List<RegionBean> options1Items = new ArrayList<>();
    private List<List<RegionBean.CityBean>> options2Items = new ArrayList<>();
    private List<List<List<RegionBean.AreaBean>>> options3Items = new ArrayList<>();

    /**
     * Message codes understood by mHandler; MSG_LOAD_DATA starts parsing, the next two close the
     * loading dialog, MSG_PARSEREGION carries the region text.
     */
    private static final int MSG_LOAD_DATA = 0x0001;
    private static final int MSG_LOAD_SUCCESS = 0x0002;
    private static final int MSG_LOAD_FAILED = 0x0003;
    private static final int MSG_PARSEREGION = 0x00004;

    private TextView mTitle;

    /**
     * Runs handleMessage on the main thread, so worker threads post here instead of touching views
     * themselves.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_LOAD_DATA:
                    // The loading dialog is shown before the parse starts and stays until the
                    // worker sends MSG_LOAD_SUCCESS or parseData sends MSG_LOAD_FAILED.
                    OkayLoadingDialog.getInstance().show(StudentRegisterStuActivity.this);
                    if (thread == null) {//如果已创建就不再重新创建子线程了
                        thread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // 在子线程中解析省市区数据
                                initJsonData();
                            }
                        });
                        thread.start();
                    }
                    break;

                // Sent once the region lists are built, before grade.json is parsed, so the dialog
                // can close while grade data is still loading.
                case MSG_LOAD_SUCCESS:
                    OkayLoadingDialog.getInstance().dismiss();
                    break;

                case MSG_LOAD_FAILED:
                    OkayLoadingDialog.getInstance().dismiss();
                    break;

                // Carries the region name decoded in initialize; a null or empty string leaves the
                // region button's text as it was.
                case MSG_PARSEREGION:

                    if (msg.obj != null) {
                        String stuRegion = (String) msg.obj;
                        if (!TextUtils.isEmpty(stuRegion)) {
                            mStuRegionBtn.setRightText(stuRegion);
                        }
                    }

                    break;
            }
        }
    };
    /**
     * Held for the activity's lifetime so the MSG_LOAD_DATA branch starts the asset parse at most
     * once per instance.
     */
    private Thread thread;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SkinContext.setRoleStudentWhenLogOut(true);
        setContentView(R.layout.activity_register_stu_student);
        initTitleBar();
        // Must come before initialize, because update mode calls onClick(llGirl), which uses
        // ivGirl, ivBoy, tvGirl and tvBoy; swapping the two calls would throw a
        // NullPointerException.
        initView();
        initialize();
        initIntent();
        AdvertDialog.create(this, true).show();
    }

    /**
     * Reads no intent data; it checks the global OkaySystem.getIsJoinGrop() flag and hides the
     * right title button when it is true.
     */
    private void initIntent() {
        boolean joingrop = OkaySystem.getIsJoinGrop();
        if (joingrop) {
            setRightBtnVisible(View.GONE);
        }
    }

    /**
     * Binds the two gender rows and paints the boy row as selected, keeping the display in step
     * with mGender's MALE default.
     */
    private void initView() {
        llBoy = (LinearLayout) findViewById(R.id.ll_boy);
        llGirl = (LinearLayout) findViewById(R.id.ll_girl);
        ivBoy = (ImageView) findViewById(R.id.iv_boy);
        ivGirl = (ImageView) findViewById(R.id.iv_girl);
        tvBoy = (TextView) findViewById(R.id.tv_boy);
        tvGirl = (TextView) findViewById(R.id.tv_girl);
        llBoy.setOnClickListener(this);
        llGirl.setOnClickListener(this);
        //默认为男
        ivBoy.setBackgroundResource(R.drawable.register_sex_icon_select);
        ivGirl.setBackgroundResource(R.drawable.register_sex_icon_normal);
        tvBoy.setTextColor(getResources().getColor(R.color.common_text_main));
        tvGirl.setTextColor(getResources().getColor(R.color.pickerview_cancle_color));
    }

    /**
     * Reads the mode extras, binds the form widgets and, for type 2, copies the first child's
     * stored values into the form and the id fields before starting the asset load.
     */
    private void initialize() {
        mContext = this;

        Intent intent = getIntent();
        mType = intent.getIntExtra("type", 0);
        isGoBack = intent.getBooleanExtra("isgoback", false);

        mTitle = (TextView) findViewById(R.id.title);

        stuGender = (SmoothRadioGroup) findViewById(R.id.gender_selector);
        stuGender.setOnCheckedChangeListener(this);
        mCommitBtn = (Button) findViewById(R.id.commitBtn);
        mCommitBtn.setOnClickListener(this);

        mStuNameEt = (ClearEditTextWithText) findViewById(R.id.username);

        // Configures the name field with setInputNumber(7) before any text is pre-filled.
        mStuNameEt.setInputNumber(7);
        mStuGradeBtn = (OkayMineBtnWithoutSelect) findViewById(R.id.studentGradeBtn);
        mStuGradeBtn.setOnClickListener(this);
        mStuRegionBtn = (OkayMineBtnWithoutSelect) findViewById(R.id.studentRegionBtn);
        mStuRegionBtn.setOnClickListener(this);

        mTitleHint = (TextView) findViewById(R.id.title_hint);
        mAddChild = (TextView) findViewById(R.id.tv_add_child);
        mAddChild.setOnClickListener(this);

        // Update mode edits only the first child in OkayUser's list. With no children it returns
        // early, which also skips initData, so the picker lists are never filled on that path.
        if (mType == 2) { // 修改孩子信息
            mTitle.setText(R.string.change_info);
            List<UserInfo.ChildInfosEntity> childs = OkayUser.getInstance()
                    .getChilds();
            int size = childs.size();
            if (size <= 0) {
                return;
            }
            UserInfo.ChildInfosEntity childInfosEntity = childs.get(0);

            if (childInfosEntity != null) {
                mStuNameEt.setText(childInfosEntity.name);
                mTitleHint.setText(getString(R.string.account)+ childInfosEntity.childid);
                setGender(childInfosEntity.gender);
                // Joins the non-empty parts, each followed by a space except the grade. For
                // example, class type "A", stage "B" and grade "C" give "A B C"; with an empty
                // grade the text is "A B " with a trailing space.
                String gradeName = "";
                if (childInfosEntity.classTypeName != null && childInfosEntity.classTypeName.length() > 0) {
                    gradeName += childInfosEntity.classTypeName + " ";
                }
                if (childInfosEntity.stageName != null && childInfosEntity.stageName.length() > 0) {
                    gradeName += childInfosEntity.stageName + " ";
                }
                if (childInfosEntity.gradeName != null && childInfosEntity.gradeName.length() > 0) {
                    gradeName += childInfosEntity.gradeName;
                }
                mStuGradeBtn.setRightText(gradeName);
                // Long.parseLong throws NumberFormatException if childid is not a plain decimal
                // number.
                mStuId = Long.parseLong(childInfosEntity.childid);
                mGender = childInfosEntity.gender;
                // Only the female case needs repainting, because initView already painted the boy
                // row. The onClick branch also sets mGender again.
                if (FEMALE.equals(mGender)) {
                    onClick(llGirl);
                }
                // These ids are copied so commit() can resend the stored values without reopening
                // the pickers; if they are nonzero, they already pass checkCommitBtn.
                mRegionCode = childInfosEntity.regionCode;
                mGradeId = childInfosEntity.gradeId;
                mStuclassType = childInfosEntity.classType;
                mStuStageId = childInfosEntity.stageId;
                // Region names are decoded off the main thread and handed back through
                // MSG_PARSEREGION. This local thread shadows the field, so the MSG_LOAD_DATA guard
                // does not track it.
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        String regionstr = RegionUtil.parseRegion(StudentRegisterStuActivity.this, childInfosEntity.regionAllCode);
                        Message msg = new Message();
                        msg.what = MSG_PARSEREGION;
                        msg.obj = regionstr;
                        mHandler.sendMessage(msg);
                    }
                });
                thread.start();

            }
        }
        initData();
    }

    /**
     * Checks the matching radio button for "1" or "2" and leaves the group unchanged for any other
     * code. A null str throws a NullPointerException.
     */
    private void setGender(String str) {
        if (str.equals("1")) {
            stuGender.check(R.id.male);
        } else if (str.equals("2")) {
            stuGender.check(R.id.female);
        }
    }

    /**
     * Turns the right title button into an enabled, visible "skip" label in the active style
     * color.
     */
    private void setSkipEnable() {
        setRightBtnEnable(true);
        setRightBtnVisible(View.VISIBLE);
        setRightText(R.string.skip);
        setRightTextColor(getResources().getColor(R.color.common_style_active));
    }

    /**
     * Goes through the handler, so showing the dialog and starting the worker both happen in
     * handleMessage on the main thread.
     */
    private void initData() {
        mHandler.sendEmptyMessage(MSG_LOAD_DATA);
    }

    @Override
    protected void onTitleBarRightClick() {
    }

    /**
     * Hides the keyboard and re-runs checkCommitBtn on each radio change. mGender itself is
     * assigned only by the ll_boy and ll_girl branches of onClick.
     */
    @Override
    public void onCheckedChanged(SmoothRadioGroup group, int checkedId) {
        if (checkedId == R.id.male) {
            mGender.equals(MALE);
            hintKbTwo();
            checkCommitBtn();
        } else if (checkedId == R.id.female) {
            hintKbTwo();
            mGender.equals(FEMALE);

            checkCommitBtn();
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the view id. The same method also serves the programmatic onClick(llGirl)
        // call from initialize.
        int vId = v.getId();

        if (vId == R.id.studentGradeBtn) {
            hintKbTwo();
            showGradePicker();
        } else if (vId == R.id.studentRegionBtn) {
            hintKbTwo();
            showRegionPicker();
        } else if (vId == R.id.commitBtn) {
            // Drops a tap that CommonUtils.isDoubleClick reports as a repeat, so a quick double
            // tap sends only one request.
            if (CommonUtils.isDoubleClick()) {
                return;
            }
            commit();
            // Posted as soon as commit() returns, whether validation failed or the asynchronous
            // request is still pending.
            AppBus.getInstance().post(new BoundChildEvent());
        } else if (vId == R.id.tv_add_child) {
            // Opens the relation screen by route path with request code 0; the arrival callback
            // does nothing.
            OkRouter.getInstance()
                    .build("/student/login/studentrelationmyselfactivity")
                    .navigation(this, 0, new NavCallback() {
                        @Override
                        public void onArrival(Postcard postcard) {
                        }
                    });
        } else if (vId == R.id.ll_boy) {//男孩
            // The two gender rows act as a pair: each branch sets mGender and swaps the selected
            // and normal icons and text colors of both rows.
            mGender = MALE;
            ivBoy.setBackgroundResource(R.drawable.register_sex_icon_select);
            ivGirl.setBackgroundResource(R.drawable.register_sex_icon_normal);
            tvBoy.setTextColor(getResources().getColor(R.color.common_text_main));
            tvGirl.setTextColor(getResources().getColor(R.color.pickerview_cancle_color));

        } else if (vId == R.id.ll_girl) {//女孩
            mGender = FEMALE;
            ivGirl.setBackgroundResource(R.drawable.register_sex_icon_select);
            ivBoy.setBackgroundResource(R.drawable.register_sex_icon_normal);
            tvGirl.setTextColor(getResources().getColor(R.color.common_text_main));
            tvBoy.setTextColor(getResources().getColor(R.color.pickerview_cancle_color));
        }
    }

    /**
     * Validates in two stages: completeness first, then TextInputUtil.isChineseName on the trimmed
     * name, each with its own toast. Both modes send role "1" and the login phone; type "1" goes
     * with update and "2" with create.
     */
    public void commit() {
        if (!checkCommitBtn()) {
            ToastUtils.showMessage(this, getString(R.string.please_input_all));
            return;
        }
        if (!TextInputUtil.isChineseName(mStuNameEt.getText().trim())) {
            ToastUtils.showMessage(this, getString(R.string.hint_stu_name));
            return;
        }
        if (mType == 2) { // 更新学生账号信息

            String stuName = mStuNameEt.getText().trim();
            String phone = OkaySystem.getInstance().getLoginPhone();
            String role = "1";
            String type = "1";
            updateStuAccount(stuName, mRegionCode, mStuclassType, mGradeId, mGender, mStuStageId, phone, role, type);

        } else { // 创建学生账号
            String stuName = mStuNameEt.getText().trim();
            String phone = OkaySystem.getInstance().getLoginPhone();
            String role = "1";
            String type = "2";


            createStuAccount(stuName, mRegionCode, mStuclassType, mGradeId, mGender, mStuStageId, phone, role, type);
        }
    }

    /**
     * Returns true only when a region and a grade have been chosen and the trimmed name is
     * non-empty. For example, a name of "  " trims to "" and fails; gender is not checked because
     * it always has a value.
     */
    private boolean checkCommitBtn() {
        if (mRegionCode == 0) {
            return false;
        } else if (mGradeId == 0) {
            return false;
        }
        String stuName = mStuNameEt.getText().trim();
        if (TextUtils.isEmpty(stuName)) {
            return false;
        }

        return true;
    }

    /**
     * Ignores empty text; otherwise it clears the right compound drawable before setting the
     * label, so the chosen text replaces the placeholder icon.
     */
    private void setOkayBtnTextview(OkayMineBtnWithoutSelect okayBtn,
                                    String msg) {
        if (!TextUtils.isEmpty(msg)) {
            okayBtn.setRightTextCompound(null);
            okayBtn.setRightText(msg);
        }
    }

    /**
     * Loads grade levels from the server instead of the asset. A null response returns early; a
     * nonzero ecode shows emsg and leaves the grade flag false.
     */
    private void getGradeInfo() {
        OkayLoadingDialog.getInstance().show(this);
        AccountManager.getInstance().getGradeInfo(new HttpCallListener() {
            @Override
            public void onSuccess(Object object) {
                GetGradeInfoResponse response = (GetGradeInfoResponse) object;
                if (response == null) {
                    return;
                }

                if (response.meta.ecode != 0) {
                    isGradeBtnEnable = false;
                    ToastUtils.showMessage(StudentRegisterStuActivity.this, "" + response.meta.emsg);
                } else {
                    parseGradeData(response);
                    isGradeBtnEnable = true;
                }
            }

            @Override
            public void onFailure(Object object) {
                isGradeBtnEnable = false;
            }
        });
    }

    /**
     * Builds the three grade levels: gradeItems1 becomes the response list itself, while each
     * entry's gradeInfoVo list is appended to gradeItems2 and each of those items' own gradeInfoVo
     * list goes into gradeItems3. For example, two entries with 3 and 1 sub-items give gradeItems3
     * two lists of sizes 3 and 1.
     */
    private void parseGradeData(GetGradeInfoResponse response) {
        gradeItems1 = response.data;
        int size = response.data.size();
        for (int i = 0; i < size; i++) {
            GetGradeInfoResponse.DataEntity dataEntity = response.data.get(i);
            gradeItems2.add(dataEntity.gradeInfoVo);
            int sizegrade = dataEntity.gradeInfoVo.size();
            List<List<GetGradeInfoResponse.ClassInfoEntity>> tempList = new ArrayList<>();
            for (int j = 0; j < sizegrade; j++) {
                tempList.add(dataEntity.gradeInfoVo.get(j).gradeInfoVo);
            }
            gradeItems3.add(tempList);
        }
    }

    /**
     * Builds a three-level picker inside fl_container that a tap outside does not dismiss. The
     * selection sets the label and the three ids that commit() sends.
     */
    private void showGradePicker() {

        OptionsPickerView pvOptions = new OptionsPickerView.Builder(this, (FrameLayout) findViewById(R.id.fl_container), new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // The label joins one name per level with spaces. For example, options (0, 1, 2)
                // give item 0's name, then its sub-item 1's name, then that sub-item's entry 2's
                // name.
                String tx = gradeItems1.get(options1).getPickerViewText()

                        + " " +
                        gradeItems2.get(options1).get(options2).getPickerViewText()
                        + " " +
                        gradeItems3.get(options1).get(options2).get(options3).getPickerViewText();
                setOkayBtnTextview(mStuGradeBtn, tx);
                // Level one supplies the class type, level two the stage, and level three the
                // grade id checked by checkCommitBtn.
                mStuclassType = gradeItems1.get(options1).id;
                mStuStageId = gradeItems2.get(options1).get(options2).id;
                mGradeId = gradeItems3.get(options1).get(options2).get(options3).id;
            }
        })

                .setTitleText(getString(R.string.hint_student_grade_student))
                .setTextColorCenter(Color.WHITE)
                .setContentTextSize(21)
                .setDividerColor(getResources().getColor(R.color.okay_pickview_devider))
                .setTextColorOut(getResources().getColor(R.color.pickerview_cancle_color))
                .setTitleBgColor(Color.WHITE)
                .setOutSideCancelable(false)

                .build();
        pvOptions.setPicker(gradeItems1, gradeItems2, gradeItems3);//三级选择器
        pvOptions.show();
    }


    /**
     * Sends the new student's fields through AccountManager. On ecode 0 it stores the returned
     * child, marks the account bound and, when the data converts to a UserInfo, posts a login
     * event and opens the tab screen through StudentLoginSuccessManager.
     */
    private void createStuAccount(String stuName,
                                  int stuRegionCode,
                                  int stuclassType,
                                  int stuGradeId,
                                  String stuGender,
                                  int stuStageId,
                                  String phone,
                                  String role,
                                  String type) {
        OkayLoadingDialog.getInstance().show(this);
        AccountManager.getInstance().createStuAccount(stuName, stuRegionCode,
                stuclassType, stuGradeId, stuGender, stuStageId, phone, role, type, new HttpCallListener() {

                    @Override
                    public void onSuccess(Object object) {
                        // Dismissed before the null check, so the dialog also closes when the
                        // response is null.
                        OkayLoadingDialog.getInstance().dismiss();

                        CreateStuResponse response = (CreateStuResponse) object;

                        if (response == null) {
                            return;
                        }

                        // A nonzero ecode only shows the server's emsg; no account state changes
                        // on that path.
                        if (response.meta.ecode != 0) {

                            ToastUtils.showMessage(StudentRegisterStuActivity.this, "" + response.meta.emsg);

                        } else {
                            if (response.data != null) {
                                UserInfo.ChildInfosEntity childInfo = TransferUserInfoUtil.getInstance().transChildEntity(response.data);
                                OkayUser.getInstance().addChild(childInfo);
                                OkayUser.getInstance().setIsBind("1");
                                UserInfo userInfo = TransferUserInfoUtil.getInstance().transStudentToUserInfo(response.data);
                                if (userInfo != null) {
                                    AppBus.getInstance().post(new StudentLoginSuccessEvent(0, "", userInfo));
                                    StudentLoginSuccessManager.getInstance().goToTabActivity(mContext);
                                }

                            }
                            // Posted for every ecode 0 response, even when data is null, so
                            // mine-data listeners refresh either way.
                            AppBus.getInstance().post(new BusEventMineData(1, null));
                        }
                    }

                    // On failure AccountManager has already closed the loading dialog shown
                    // before the request.
                    @Override
                    public void onFailure(Object object) {

                    }
                });
    }

    /**
     * Goes through the same AccountManager.createStuAccount call, carrying type "1" from commit(),
     * and treats the reply as UpdateStuResponse. Success adds the returned child, shows a toast
     * and finishes with RESULT_OK for the caller.
     */
    private void updateStuAccount(String stuName,
                                  int stuRegionCode,
                                  int stuclassType,
                                  int stuGradeId,
                                  String stuGender,
                                  int stuStageId,
                                  String phone,
                                  String role,
                                  String type) {
        OkayLoadingDialog.getInstance().show(this);
        AccountManager.getInstance().createStuAccount(stuName, stuRegionCode,
                stuclassType, stuGradeId, stuGender, stuStageId, phone, role, type, new HttpCallListener() {

                    @Override
                    public void onSuccess(Object object) {
                        OkayLoadingDialog.getInstance().dismiss();
                        UpdateStuResponse response = (UpdateStuResponse) object;
                        if (response == null) {
                            return;
                        }
                        if (response.meta.ecode != 0) {
                            ToastUtils.showMessage(StudentRegisterStuActivity.this, "" + response.meta.emsg);

                        } else {
                            if (response.data != null) {
                                UserInfo.ChildInfosEntity childInfo = TransferUserInfoUtil.getInstance().transChildEntity(response.data);
                                OkayUser.getInstance().addChild(childInfo);
                            }
                            ToastUtils.showMessage(StudentRegisterStuActivity.this, getString(R.string.update_success));
                            AppBus.getInstance().post(new BusEventMineData(1, null));

                            // RESULT_OK is set before finish() so the result reaches the screen
                            // that started this one.
                            setResult(RESULT_OK);
                            finish();
                        }
                    }

                    // On failure AccountManager has already closed the loading dialog.
                    @Override
                    public void onFailure(Object o) {

                    }
                });
    }

    /**
     * Region picker with the same layout as the grade picker; only the level-three area code is
     * stored, while the province and city names appear only in the label text.
     */
    private void showRegionPicker() {

        OptionsPickerView pvRegionOpt = new OptionsPickerView.Builder(this, (FrameLayout) findViewById(R.id.fl_container), new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                String tx = options1Items.get(options1).getPickerViewText()

                        + " " +
                        options2Items.get(options1).get(options2).getPickerViewText()
                        + " " +
                        options3Items.get(options1).get(options2).get(options3).getPickerViewText();
                setOkayBtnTextview(mStuRegionBtn, tx);
                // Only the area entry's code is kept as mRegionCode, so picking a new area
                // replaces the whole region choice.
                mRegionCode = options3Items.get(options1).get(options2).get(options3).code;
            }
        })

                .setTitleText(getString(R.string.region))
                .setTextColorCenter(Color.WHITE)
                .setContentTextSize(21)
                .setTitleBgColor(Color.WHITE)
                .setOutSideCancelable(false)
                .setOutSideCancelable(false)
                .setDividerColor(getResources().getColor(R.color.okay_pickview_devider))
                .setTextColorOut(getResources().getColor(R.color.pickerview_cancle_color))
                .build();
        pvRegionOpt.setPicker(options1Items, options2Items, options3Items);//三级选择器
        pvRegionOpt.show();
    }

    /**
     * Runs on the worker thread started from MSG_LOAD_DATA. It reads region.json into the three
     * aligned region lists, signals success, and then parses grade.json into the grade lists.
     */
    private void initJsonData() {//解析数据
        String JsonData = new GetJsonDataUtil().getJson(this, "region.json");
        List<RegionBean> regionList = parseData(JsonData);
        options1Items = regionList;
        int size = regionList.size();
        for (int i = 0; i < size; i++) {
            RegionBean regionBean = regionList.get(i);
            options2Items.add(regionBean.city);
            int sizecity = regionBean.city.size();
            List<List<RegionBean.AreaBean>> tempRegionList = new ArrayList<>();
            for (int j = 0; j < sizecity; j++) {
                // Each city's area list becomes one inner list, keeping the area indexes aligned
                // with the city indexes.
                tempRegionList.add(regionBean.city.get(j).area);
            }
            options3Items.add(tempRegionList);
        }
        // Sent before the grade parse, so the loading dialog closes as soon as the regions are
        // ready.
        mHandler.sendEmptyMessage(MSG_LOAD_SUCCESS);

        String JsonDataGrade = new GetJsonDataUtil().getJson(this, "grade.json");
        // Grade levels come from the bundled asset through fastjson; a null result leaves the
        // grade lists as they were.
        GetGradeInfoResponse response = JSON.parseObject(JsonDataGrade, GetGradeInfoResponse.class);
        if (response != null) {
            parseGradeData(response);
        }
    }

    /**
     * Parses the text as a JSON array of RegionBean. On any exception it prints the stack trace,
     * sends MSG_LOAD_FAILED so the dialog closes, and returns null.
     */
    public List<RegionBean> parseData(String result) {
        List<RegionBean> details = null;
        try {
            details = JSON.parseArray(result, RegionBean.class);
        } catch (Exception e) {
            e.printStackTrace();
            mHandler.sendEmptyMessage(MSG_LOAD_FAILED);
        }
        return details;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * 隐藏软键盘
     */
    private void hintKbTwo() {
        // Hides the soft keyboard only when the input method is active and a focused view with a
        // window token exists; HIDE_NOT_ALWAYS is passed as the flag.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive() && getCurrentFocus() != null) {
            if (getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus()
                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Passes every key, including Back, straight to the base class with no extra handling.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sets the skin role flag again each time the screen returns to the foreground, the same
        // call made in onCreate.
        SkinContext.setRoleStudentWhenLogOut(true);
    }


}
