/*
 * Shows a child's profile screen with avatar, name, region, gender, grade, account id and the
 * parent's relation to the child, and lets the parent change the relation and the avatar. On every
 * resume, initRelativeData fetches the relation record, copies non-empty fields into the first
 * cached child of OkayUser, and hands the record to handleViewByData, which fills the rows, sets
 * which rows are enabled and rebinds the click listeners. Each edit path builds an
 * UpdateChildExtendRequest and sends it through AccountManager.updateStuAccount with its own
 * second argument. Edit paths are the name dialog, gender popup, grade picker, region picker,
 * relation popup, and the camera or gallery image cropped and uploaded through the storage client.
 * On ecode 0, the reply is written back into the cached child and the matching row. orgId,
 * orgType, gradeCode and regionCode are shared state filled by the fetch, so updates and pickers
 * depend on a fetch having finished first.
 */
package com.lorvavik.jx.module.parent.activity;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.view.MotionEventCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lorvavik.android.okrouter.Postcard;
import com.lorvavik.android.okrouter.annotation.annotation.Router;
import com.lorvavik.android.okrouter.api.OkRouter;
import com.lorvavik.android.okrouter.callback.NavCallback;
import com.lorvavik.jx.core.logprint.GetActivityInterface;
import com.lorvavik.jx.core.utils.AppUtil;
import com.lorvavik.jx.core.widget.dialog.AgreementDialog;
import com.lorvavik.jx.core.widget.dialog.OkayLoadingDialog;
import com.lorvavik.jx.core.widget.dialog.ToastUtils;
import com.lorvavik.jx.core.widget.edittext.ClearEditTextCore;
import com.lorvavik.jx.libmiddle.account.AccountManager;
import com.lorvavik.jx.libmiddle.account.OkayUser;
import com.lorvavik.jx.libmiddle.account.entity.UserInfo;
import com.lorvavik.jx.libmiddle.base.LibMiddleApplicationLogic;
import com.lorvavik.jx.libmiddle.common.adapter.CommonRecyclerViewAdapter;
import com.lorvavik.jx.libmiddle.common.adapter.RecyclerViewHolder;
import com.lorvavik.jx.libmiddle.common.base.OkayBaseActivity;
import com.lorvavik.jx.libmiddle.common.classinfo.ClassInfoSelectUtil;
import com.lorvavik.jx.libmiddle.common.entity.CreateStuResponse;
import com.lorvavik.jx.libmiddle.common.entity.ParentRelativeResponse;
import com.lorvavik.jx.libmiddle.common.entity.UpdateChildExtendRequest;
import com.lorvavik.jx.libmiddle.common.mvp.HttpCallListener;
import com.lorvavik.phone.app.lib.common.utils.region.RegionPopwindowAllAreaUtil;
import com.lorvavik.jx.libmiddle.common.utils.AppBus;
import com.lorvavik.jx.libmiddle.common.utils.CommonUtils;
import com.lorvavik.phone.app.lib.common.utils.IntentUtil;
import com.lorvavik.jx.libmiddle.common.utils.SizeComomUtils;
import com.lorvavik.jx.libmiddle.common.utils.StringUtils;
import com.lorvavik.jx.libmiddle.common.utils.TextInputUtil;
import com.lorvavik.jx.libmiddle.common.utils.glide.GlideCircleTransform;
import com.lorvavik.jx.libmiddle.common.widget.DividerGridItemDecoration;
import com.lorvavik.jx.libmiddle.common.widget.SelectPopupWindow;
import com.lorvavik.jx.libmiddle.common.widget.scrollview.ObservableScrollView;
import com.lorvavik.jx.libmiddle.eventdata.BusEventMineData;
import com.lorvavik.phone.app.lib.common.utils.region.SelectRegionCallback;
import com.lorvavik.jx.libmiddle.share.model.entity.ShareItemEntity;
import com.lorvavik.jx.module.parent.R;
import com.lorvavik.sdk.smartstorage.OkaySmartStorageClient;
import com.lorvavik.sdk.smartstorage.callback.UploadCallback;
import com.lorvavik.sdk.smartstorage.model.OSSCResult;
import com.lorvavik.ui.resouces.skin.SkinAbleTextView;
import com.lorvavik.ui.resouces.skin.SkinContext;
import com.lorvavik.ui.resouces.skin.SkinResource;
import com.lorvavik.ui.resouces.ui.CommonErrorPage;
import com.lorvavik.ui.resouces.ui.CommonTitleLayout;
import com.lorvavik.ui.resouces.ui.list.ListItem3;

import java.io.File;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Registers this screen under the given route path so OkRouter can open it by that string, and
 * implements GetActivityInterface so the fixed tracking values returned near the end of the class
 * describe it.
 */
@Router(path = "/parents/mine/childindroduceactivity")
public class ChildInfodroduceActivity extends OkayBaseActivity implements GetActivityInterface{


    private FrameLayout flHeader;
    private ImageView ivHeader;
    private ListItem3 okayBtnName;
    private ListItem3 okayBtnRegion;
    private ListItem3 okayBtnSex;
    private ListItem3 okayBtnGrade;
    private TextView tvOkayAccount;
    private TextView tvCopy;
    private ListItem3 okayBtnRelation;
    private TextView tvRepeatRelation;
    private ObservableScrollView scrollView;
    /**
     * Single popup slot shared by the relation popup and the gender popup; a new window is
     * assigned on each open, and the cancel and item handlers read this field at click time, so
     * they dismiss whichever popup was built last.
     */
    private SelectPopupWindow menuWindow;
    //分享界面标题和取消
    private TextView tvTitle;
    private SkinAbleTextView tvCancle;
    private LinearLayout llCancle;
    /**
     * Reassigned each time the relation popup is built; used only to recolor the popup's divider
     * lines for non-student roles.
     */
    private View titleInternal, botomInternal;
    /**
     * Grade id passed to the grade picker as its preselected value; set by saveGradeIdParams, 0
     * when the server sends no grade id.
     */
    private int gradeCode;
    //错误页面
    private CommonErrorPage errorLayout;
    /**
     * Decides in handleViewByData whether the name, sex, grade and region rows get arrows, extra
     * padding, click listeners and the enabled state.
     */
    boolean isEdit ;
    /**
     * Copied from the fetched record in handleViewByData and echoed into every update request, so
     * an update sent before the first successful fetch carries null here.
     */
    private String orgId;
    private String orgType;
    /**
     * Region code from the last fetch or region update, given to the region picker as its
     * preselected value.
     */
    private String regionCode;
    //拍照标志
    private static final int PHOTO_REQUEST_TAKEPHOTO = 1;
    // 相册选择图片标志
    private static final int PHOTO_REQUEST_GALLERY = 2;

    /**
     * Request code for the crop step; both the camera and gallery results route here, and a
     * successful crop starts the upload.
     */
    private final static int PHOTO_REQUEST_CUT = 3;// 裁剪
    private String TAG = "ChildInfodroduceActivity";

    /**
     * Gender codes sent to the server; they match handleViewByData, which shows the male label for
     * "1" and the female label for any other non-empty value.
     */
    private static final String FEMALE = "2";
    private static final String MALE = "1";
    private String mGender = MALE;

    /**
     * Name edit dialog; kept in a field so the text watcher, which is created before the dialog,
     * can reach it once it is assigned.
     */
    private AgreementDialog mDialog;
    /**
     * 本地临时的icon文件路径
     * 保存的sdcard路径
     */
    private static final String tempIcon = Environment.getExternalStorageDirectory().getAbsolutePath() + "/capture_icon.jpg";

    OkaySmartStorageClient okaySmartStorageClient;

    /**
     * setContentView must run before initTitleLayout and initView, which look up views; data
     * loading is left to onResume so it also repeats when the user comes back to this screen.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_childinfo_indroduce);
        initTitleLayout();
        initView();
        // Storage client singleton used later by uploadPic.
        okaySmartStorageClient = OkaySmartStorageClient.getInstance();
    }

    /**
     * Loads region and grade data into their singletons so the region and grade pickers have data
     * when opened; called on every resume.
     */
    private void initData() {
        // 初始化系统地区选择数据
        RegionPopwindowAllAreaUtil.getInstance().initRegionJsonData();
        ClassInfoSelectUtil.getInstance().initGradeInfo();
    }

    /**
     * Binds views and puts the screen into its pre-data state: arrows hidden and content hidden
     * until handleViewByData receives a record.
     */
    private void initView() {
        flHeader = findViewById(R.id.fl_header);
        ivHeader = findViewById(R.id.iv_header);
        okayBtnName = findViewById(R.id.okay_btn_name);
        okayBtnRegion = findViewById(R.id.okay_btn_region);
        okayBtnSex= findViewById(R.id.okay_btn_sex);
        okayBtnGrade= findViewById(R.id.okay_btn_grade);
        tvOkayAccount = findViewById(R.id.tv_okay_account);
        okayBtnRelation = findViewById(R.id.okay_btn_relation);
        tvRepeatRelation = findViewById(R.id.tv_repeat_relation);
        tvCopy = findViewById(R.id.tv_copy);
        scrollView = findViewById(R.id.child_info);
        errorLayout = findViewById(R.id.errorLayout);
        // The arrows are shown again only by handleViewByData when isEdit is true.
        okayBtnName.getArrowNext().setVisibility(View.GONE);
        okayBtnSex.getArrowNext().setVisibility(View.GONE);
        okayBtnGrade.getArrowNext().setVisibility(View.GONE);
        okayBtnRegion.getArrowNext().setVisibility(View.GONE);
        // Content stays hidden until a fetch succeeds; on failure handleViewByData shows
        // errorLayout instead.
        scrollView.setVisibility(View.GONE);
        // These two are bound again in handleViewByData; setOnClickListener replaces the previous
        // listener, so repeated calls do not stack handlers.
        initCommonListener();
        initRelationListener();
    }

    /**
     * 选择与孩子关系的弹窗
     */
    private void initRelationListener() {
        // Each click rebuilds the whole popup, list and adapter from scratch rather than reusing a
        // previous window.
        okayBtnRelation.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Drops the reference to any earlier popup; the handlers below read menuWindow
                // only when clicked, by which time it holds the window assigned further down.
                menuWindow = null;
                // 关系选项
                List<ShareItemEntity> platfoms = new ArrayList<>();
                ShareItemEntity motherImg = new ShareItemEntity("妈妈", R.drawable.child_relation_mother, 1);
                ShareItemEntity dadImg = new ShareItemEntity("爸爸", R.drawable.child_relation_father, 2);
                ShareItemEntity otherImg = new ShareItemEntity("其他", R.drawable.child_relation_other, 3);
                platfoms.add(motherImg);
                platfoms.add(dadImg);
                platfoms.add(otherImg);
                LayoutInflater layoutInflater = LayoutInflater.from(ChildInfodroduceActivity.this);
                View popView = layoutInflater.inflate(R.layout.share_new_board, null);
                titleInternal = popView.findViewById(R.id.title_popwindow_line);
                botomInternal = popView.findViewById(R.id.bottom_line);
                tvTitle = popView.findViewById(R.id.tv_title);
                llCancle = popView.findViewById(R.id.ll_cancle);
                tvCancle = popView.findViewById(R.id.tv_cancle);
                final RecyclerView recyclerView = popView.findViewById(com.lorvavik.jx.libmiddle.R.id.recyclerView);
                // Skin colors are applied only when the current role is not a student; for
                // students the layout's own colors remain.
                if (!SkinContext.isRoleStudent().invoke()) {
                    titleInternal.setBackgroundColor(SkinResource.INSTANCE.getColor(getResources().getString(R.string.skin_c9)));
                    botomInternal.setVisibility(View.VISIBLE);
                    botomInternal.setBackgroundColor(SkinResource.INSTANCE.getColor(getResources().getString(R.string.skin_c9)));
                    popView.setBackgroundColor(SkinResource.INSTANCE.getColor(getResources().getString(R.string.skin_c2)));
                    tvTitle.setTextColor(SkinResource.INSTANCE.getColor(getResources().getString(R.string.skin_c3)));
                    llCancle.setBackgroundColor(SkinResource.INSTANCE.getColor(getResources().getString(R.string.skin_c2)));
                    tvCancle.setTextColor(SkinResource.INSTANCE.getColor(getResources().getString(R.string.skin_c1)));
                }
                tvTitle.setText("您与孩子的关系");
                // Cancel only dismisses; the dismiss callback then restores the window alpha.
                popView.findViewById(com.lorvavik.jx.libmiddle.R.id.tv_cancle).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        menuWindow.dismiss();
                    }

                });
                // Consumes ACTION_MOVE by returning true so the grid cannot be dragged or
                // scrolled, and passes every other event to the RecyclerView's own handler so taps
                // still reach the items.
                recyclerView.setOnTouchListener(new View.OnTouchListener(){

                    @Override
                    public boolean onTouch(View v, MotionEvent action) {
                        if (MotionEventCompat.getActionMasked(action) == MotionEvent.ACTION_MOVE) {
                            return true;
                        }
                        return recyclerView.onTouchEvent(action);
                    }
                });
                // Span count equals the number of options, so all three options sit side by side
                // in a single row.
                final int size = platfoms.size();
                recyclerView.setLayoutManager(new GridLayoutManager(ChildInfodroduceActivity.this, size));
                Drawable divider = ContextCompat.getDrawable(ChildInfodroduceActivity.this, R.drawable.share_divider);
                recyclerView.addItemDecoration(new DividerGridItemDecoration(ChildInfodroduceActivity.this, divider));
                // Each item binds its icon and label from the entity and gets its own click
                // listener that captures that entity.
                recyclerView.setAdapter(new CommonRecyclerViewAdapter<ShareItemEntity>(ChildInfodroduceActivity.this, platfoms, R.layout.share_board_new_item) {
                    @Override
                    protected void convert(RecyclerViewHolder holder, final ShareItemEntity item, int position) {
                        holder.setImageResource(com.lorvavik.jx.libmiddle.R.id.img, item.getImg());
                        holder.setText(com.lorvavik.jx.libmiddle.R.id.tv_name, item.getName());
                        TextView tvName = (TextView) holder.getConvertView().findViewById(R.id.tv_name);
                        // Same role rule as the popup body: the item label is recolored only for
                        // non-student roles.
                        if (!SkinContext.isRoleStudent().invoke()) {
                            tvName.setTextColor(SkinResource.INSTANCE.getColor(getResources().getString(R.string.skin_c4)));
                        }
                        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Maps the display platform id to the server relation code.
                                // Example: tapping the mother item (platform 1) sends "2", the
                                // father item (platform 2) sends "1", other sends "3"; these codes
                                // match getRelativeName and updateRelative, where "1" shows father
                                // and "2" shows mother.
                                switch (item.getPlatform()) {
                                    case 1:
                                        updateRelative("2");
                                        break;
                                    case 2:
                                        updateRelative("1");
                                        break;
                                    case 3:
                                        updateRelative("3");
                                        break;
                                    default:
                                        break;
                                }
                                // The popup closes right after the request is sent; the row text
                                // changes only when updateRelative's reply arrives.
                                menuWindow.dismiss();
                            }
                        });
                    }
                });

                // The popup holds the activity through a WeakReference; its dismiss hook resets
                // the window alpha that was dimmed after showing.
                menuWindow = new SelectPopupWindow(new WeakReference<Activity>(ChildInfodroduceActivity.this), popView) {
                    @Override
                    public void popwindowDismiss() {
                        backgroundAlpha(1f);
                    }
                };

                // Anchored to the first child of the content frame, at bottom center with no
                // offset.
                menuWindow.showAtLocation(((ViewGroup) findViewById(android.R.id.content)).getChildAt(0),
                        Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);
                // Dims the whole activity window to half opacity while the popup is open.
                backgroundAlpha(0.5f);
            }
        });
    }

    /**
     * Installs the name, sex, grade and region handlers; called from handleViewByData only when
     * isEdit is true, and each handler also returns early when its row is disabled.
     */
    private void initListItemListener(){
        okayBtnName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ignores a second tap arriving too soon after the first, so two dialogs are not
                // stacked.
                if (CommonUtils.isFastDoubleClick()) {
                    return;
                }
                if (!okayBtnName.isEnabled()) {
                    return;
                }
                LayoutInflater inflater = (LayoutInflater)
                        getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // The throwaway LinearLayout only serves as the inflate parent so the layout
                // params resolve; attachToRoot is false, so the edit field is not added to it.
                LinearLayout linearLayout = new LinearLayout(ChildInfodroduceActivity.this);
                ClearEditTextCore etContent = inflater.inflate(R.layout.addview_edittext, linearLayout, false)
                            .findViewById(R.id.edit_content);
                // Keeps the save button in step with the field. Example: typing one character
                // enables it; clearing the field back to length 0 disables it. The null checks
                // cover events fired before mDialog is assigned below.
                etContent.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                        if (charSequence.length() > 0) {
                            if (null != mDialog) {
                                mDialog.setRightButtoneEnable();
                            }
                        } else {
                            if (null != mDialog) {
                                mDialog.setRightButtonUnable2();
                            }
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {

                    }
                });
                // Dialog titled for renaming, prefilled with the cached child name, with a cancel
                // left button and a save right button that share one callback told apart by view
                // id.
                mDialog = AgreementDialog.creatEditDialog(ChildInfodroduceActivity.this, true
                        , "修改姓名", OkayUser.getInstance().getChildName(),
                        "取消", "0", "保存", "0", etContent, 0, new AgreementDialog.CommonDialogCallback() {
                    @Override
                    public void onClick(View v, AgreementDialog dialog) {
                        // Left button only closes; right button closes first, then validates and
                        // sends.
                        int id = v.getId();
                        if (id == R.id.ll_agree_two_left) {
                            dialog.dismiss();
                        } else if (id == R.id.ll_agree_two_right) {
                            dialog.dismiss();
                            // The name must pass TextInputUtil.isChineseName; a false result, or
                            // an IllegalArgumentException from the check, shows a toast and
                            // returns without sending, and because the dialog is already dismissed
                            // the user must reopen it.
                            try {
                                String studentName = dialog.getEditContent();
                                boolean chineseName = TextInputUtil.isChineseName(studentName);
                                if (!chineseName) {
                                    ToastUtils.showMessage(ChildInfodroduceActivity.this, getString(R.string.please_input_stu_name));
                                    return;
                                }
                            } catch (IllegalArgumentException e) {
                                ToastUtils.showMessage(ChildInfodroduceActivity.this, e.getMessage());
                                return;
                            }
                            // Content is read again from the dialog instead of reusing
                            // studentName, which is scoped to the try block.
                            updateName(dialog.getEditContent());
                        }
                    }
                });
                mDialog.showChildEditDialog();
            }
        });
        okayBtnSex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!okayBtnSex.isEnabled()) {
                    return;
                }
                List<String> list = new ArrayList<>();
                list.add(getString(R.string.men));
                list.add(getString(R.string.women));
                // 实例化SelectPopupWindow
                menuWindow = new SelectPopupWindow(new WeakReference<Activity>(ChildInfodroduceActivity.this), null, list, null, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        //修改数据接口  切换显示内容
                        if (v.getTag().equals(getString(R.string.men))) {
                            // The row text is updated at once, before the server replies;
                            // updateSex's success handler then sets it again from the returned
                            // gender.
                            mGender = MALE;
                            okayBtnSex.setRightText(getString(R.string.men));
                            okayBtnSex.setRightTextColorDeep(true);
                            updateSex(mGender);
                        } else {
                            mGender = FEMALE;
                            okayBtnSex.setRightText(getString(R.string.women));
                            okayBtnSex.setRightTextColorDeep(true);
                            updateSex(mGender);
                        }
                    }
                }) {
                    @Override
                    public void popwindowDismiss() {
                        backgroundAlpha(1f);
                    }
                };
                menuWindow.showAtLocation(((ViewGroup) findViewById(android.R.id.content)).getChildAt(0),
                        Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);// 设置layout在PopupWindow中显示的位置
                backgroundAlpha(0.5f);
            }
        });
        okayBtnGrade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!okayBtnGrade.isEnabled()) {
                    return;
                }
                //年级选择
                ClassInfoSelectUtil.getInstance().showGradePicker(ChildInfodroduceActivity.this, gradeCode, new ClassInfoSelectUtil.GradeSelectCallback() {
                    @Override
                    public void selectOk(String code, String stage, String grade,int classType, int stageId, int gradeId) {
                        updateGrade(stage,grade,  classType, stageId, gradeId);
                    }
                });
            }
        });
        okayBtnRegion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!okayBtnRegion.isEnabled()) {
                    return;
                }
                // 初始化弹窗
                RegionPopwindowAllAreaUtil.getInstance().showRegionPicker(ChildInfodroduceActivity.this, regionCode, new SelectRegionCallback() {
                    @Override
                    public void selectOk(String areaCode, String areaName) {
                        RegionPopwindowAllAreaUtil.getInstance().disMissWindow();
                        updateRegion(areaCode);
                    }

                    @Override
                    public void selectCancle() {
                        RegionPopwindowAllAreaUtil.getInstance().disMissWindow();
                    }
                });
            }
        });
    }

    private void initTitleLayout(){
        CommonTitleLayout titleLayout = findViewById(com.lorvavik.jx.libmiddle.R.id.titleLayout);
        // Settings are applied through getUiInfo and take effect when notifyUIChanged runs at the
        // end.
        titleLayout.getUiInfo().setTitle(getResources().getString(R.string.parent_mine_archives));
        titleLayout.getUiInfo().setShowLine(true);
        titleLayout.getUiInfo().setShowBackArrow(true);
        // The back arrow calls the superclass back handling directly; the Kotlin Function0 must
        // return Unit, and returning null from Java is accepted there.
        titleLayout.getUiInfo().setBackArrowPressed(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                ChildInfodroduceActivity.super.onBackPressed();
                return null;
            }
        });
        titleLayout.notifyUIChanged();
    }

    /**
     * Refetches on every resume, so changes made on the relation screen opened from this page show
     * up on return; the fetch is asynchronous, so initData runs before the reply arrives.
     */
    @Override
    public void onResume() {
        super.onResume();
        initRelativeData();
        initData();
    }

    /**
     * Renders one fetched record. A null record, from a failed request or a nonzero ecode, hides
     * the content and shows the retry page; otherwise org info is stored, rows are filled with
     * fallback labels for empty fields, and listeners and enabled state are reset.
     */
    private void handleViewByData(final ParentRelativeResponse.ParentRelativeBean data){
        if(data == null){
            scrollView.setVisibility(View.GONE);
            errorLayout.setVisibility(View.VISIBLE);
            return;
        }else{
            orgId = data.org_id;
            orgType = data.org_type;
            errorLayout.setVisibility(View.GONE);
            scrollView.setVisibility(View.VISIBLE);
        }
        // With isEdit assigned false here, the else branches below are the ones that run: 15dp
        // right padding, arrows hidden, the four row listeners cleared and the rows disabled.
        isEdit = false;
        if(isEdit){
            okayBtnName.getTextRight().setPadding(0, 0, SizeComomUtils.Dp2Px(ChildInfodroduceActivity.this, 10), 0);
            okayBtnSex.getTextRight().setPadding(0, 0, SizeComomUtils.Dp2Px(ChildInfodroduceActivity.this, 10), 0);
            okayBtnGrade.getTextRight().setPadding(0, 0, SizeComomUtils.Dp2Px(ChildInfodroduceActivity.this, 10), 0);
            okayBtnRegion.getTextRight().setPadding(0, 0, SizeComomUtils.Dp2Px(ChildInfodroduceActivity.this, 10), 0);
        }else{
            okayBtnName.getTextRight().setPadding(0, 0, SizeComomUtils.Dp2Px(ChildInfodroduceActivity.this, 15), 0);
            okayBtnSex.getTextRight().setPadding(0, 0, SizeComomUtils.Dp2Px(ChildInfodroduceActivity.this, 15), 0);
            okayBtnGrade.getTextRight().setPadding(0, 0, SizeComomUtils.Dp2Px(ChildInfodroduceActivity.this, 15), 0);
            okayBtnRegion.getTextRight().setPadding(0, 0, SizeComomUtils.Dp2Px(ChildInfodroduceActivity.this, 15), 0);
        }
        okayBtnName.getArrowNext().setVisibility(isEdit?View.VISIBLE:View.GONE);
        okayBtnSex.getArrowNext().setVisibility(isEdit?View.VISIBLE:View.GONE);
        okayBtnGrade.getArrowNext().setVisibility(isEdit?View.VISIBLE:View.GONE);
        okayBtnRegion.getArrowNext().setVisibility(isEdit?View.VISIBLE:View.GONE);
        // Rebinding the relation and common listeners here keeps them in place after each fresh
        // render.
        initRelationListener();
        initCommonListener();
        if(isEdit){
            initListItemListener();
            okayBtnName.setEnabled(true);
            okayBtnSex.setEnabled(true);
            okayBtnGrade.setEnabled(true);
            okayBtnRegion.setEnabled(true);
        }else{
            okayBtnName.setOnClickListener(null);
            okayBtnSex.setOnClickListener(null);
            okayBtnGrade.setOnClickListener(null);
            okayBtnRegion.setOnClickListener(null);
            okayBtnName.setEnabled(false);
            okayBtnSex.setEnabled(false);
            okayBtnGrade.setEnabled(false);
            okayBtnRegion.setEnabled(false);
        }
        // The avatar request is tied to the application rather than this activity, drawn as a
        // circle, with the default head as placeholder; an empty URL shows the default head
        // directly.
        if (!TextUtils.isEmpty(data.headImage)){
            Glide.with(LibMiddleApplicationLogic.getInstance().getApp()).load(data.headImage)
                    .placeholder(com.lorvavik.jx.libmiddle.R.drawable.setting_default_head)
                    .transform(new GlideCircleTransform())
                    .into(ivHeader);
        } else {
            ivHeader.setImageResource(R.drawable.setting_default_head);
        }
        // An empty name shows the input prompt instead of leaving the previous text.
        if(!TextUtils.isEmpty(data.name)){
            okayBtnName.setRightText(data.name);
            okayBtnName.setRightTextColorDeep(true);
        }else{
            okayBtnName.setRightText(getResources().getString(R.string.please_input));
            okayBtnName.setRightTextColorDeep(true);
        }
        if(!TextUtils.isEmpty(data.regionName)){
            okayBtnRegion.setRightText(data.regionName);
            okayBtnRegion.setRightTextColorDeep(true);
        }else{
            okayBtnRegion.setRightText(getResources().getString(R.string.parent_mine_info_default));
            okayBtnRegion.setRightTextColorDeep(true);
        }
        // Gender "1" shows male and any other non-empty code shows female; an empty gender leaves
        // whatever text the row already has.
        if(!TextUtils.isEmpty(data.gender)){
            if("1".equals(data.gender)){
                okayBtnSex.setRightText("男");
            }else{
                okayBtnSex.setRightText("女");
            }
            okayBtnSex.setRightTextColorDeep(true);
        }
        // Shown when either part is non-empty, as stage name, a space, then grade name; both empty
        // shows the default label.
        if(!TextUtils.isEmpty(data.stageName) || !TextUtils.isEmpty(data.gradeName)){
            okayBtnGrade.setRightText(data.stageName + " " + data.gradeName);
            okayBtnGrade.setRightTextColorDeep(true);
        }else{
            okayBtnGrade.setRightText(getResources().getString(R.string.parent_mine_info_default));
            okayBtnGrade.setRightTextColorDeep(true);
        }
        // The account id comes from the first cached child, not from this response; with no cached
        // children the text view keeps its current value.
        List<UserInfo.ChildInfosEntity> childinfos = OkayUser.getInstance().getChilds();
        if (childinfos != null && childinfos.size() > 0) {
            UserInfo.ChildInfosEntity child = childinfos.get(0);
            if(!TextUtils.isEmpty(child.childid)){
                tvOkayAccount.setText(child.childid);
            }
        }
        // The code is turned into a label by getRelativeName; an empty code shows the select hint.
        if(!TextUtils.isEmpty(data.relative)){
            okayBtnRelation.setRightText(getRelativeName(data.relative));
            okayBtnRelation.setRightTextColorDeep(true);
        }else{
            okayBtnRelation.setRightText(getResources().getString(R.string.hint_please_select));
            okayBtnRelation.setRightTextColorDeep(true);
        }
    }

    @Override
    public String getUid() {
        return OkayUser.getInstance().getUserId();
    }

    @Override
    public String getTag() {
        return ChildInfodroduceActivity.class.getSimpleName().hashCode()+"";
    }

    /**
     * Sends only the new name plus org info. The reply path dismisses the loading dialog, ignores
     * a null reply, toasts the server message on a nonzero ecode, and otherwise writes the
     * returned name into the first cached child, persists it with setUser, updates the row, and
     * toasts success.
     */
    public void updateName(String stuName){
        UpdateChildExtendRequest request =  new UpdateChildExtendRequest();
        request.stuName = stuName;
        request.orgId = orgId;
        request.orgType = orgType;
        AccountManager.getInstance().updateStuAccount(request,1,1, OkayUser.getInstance().getChildId(), new HttpCallListener() {
            @Override
            public void onSuccess(Object o) {
                OkayLoadingDialog.getInstance().dismiss();
                CreateStuResponse response = (CreateStuResponse)o;
                if(response == null){
                    return;
                }
                // ecode 0 means success; any other value shows emsg, prefixed with an empty string
                // so a null message prints as text.
                if(response.meta.ecode != 0){
                    ToastUtils.showMessage(ChildInfodroduceActivity.this,""+response.meta.emsg);
                }else{
                    if(response.data != null){
                        UserInfo user = OkayUser.getInstance().getUserInfo();
                        List<UserInfo.ChildInfosEntity> childinfos = user.childinfos;
                        if(childinfos != null && childinfos.size() > 0){
                            UserInfo.ChildInfosEntity child = childinfos.get(0);
                            if(!TextUtils.isEmpty(response.data.name)){
                                child.name = response.data.name;
                                OkayUser.getInstance().setUser(user);
                                okayBtnName.setRightText(response.data.name);
                                okayBtnName.setRightTextColorDeep(true);
                                ToastUtils.showMessage(ChildInfodroduceActivity.this,ChildInfodroduceActivity.this.getResources().getString(R.string.revise_ok));
                            }
                        }
                    }
                    //更新数据
                    AppBus.getInstance().post(new BusEventMineData(1,null));
                }
            }

            @Override
            public void onFailure(Object o) {

            }
        });
    }
    /**
     * Same reply flow as updateName for the gender field: returned "1" shows the male label, any
     * other non-empty value the female label, and the success toast runs whenever data is
     * non-null.
     */
    public void updateSex(final String stuSex){
        UpdateChildExtendRequest request =  new UpdateChildExtendRequest();
        request.stuSex = stuSex;
        request.orgId = orgId;
        request.orgType = orgType;
        AccountManager.getInstance().updateStuAccount(request,2,1,OkayUser.getInstance().getChildId(), new HttpCallListener() {
            @Override
            public void onSuccess(Object o) {
                OkayLoadingDialog.getInstance().dismiss();
                CreateStuResponse response = (CreateStuResponse)o;
                if(response == null){
                    return;
                }
                if(response.meta.ecode != 0){
                    ToastUtils.showMessage(ChildInfodroduceActivity.this,""+response.meta.emsg);
                }else{
                    if(response.data != null){
                        UserInfo user = OkayUser.getInstance().getUserInfo();
                        List<UserInfo.ChildInfosEntity> childinfos = user.childinfos;
                        if(childinfos != null && childinfos.size() > 0){
                            UserInfo.ChildInfosEntity child = childinfos.get(0);
                            if(!TextUtils.isEmpty(response.data.gender)){
                                child.gender = response.data.gender;
                                OkayUser.getInstance().setUser(user);
                                if(response.data.gender.equals("1")){
                                    okayBtnSex.setRightText("男");
                                }else{
                                    okayBtnSex.setRightText("女");
                                }
                                okayBtnSex.setRightTextColorDeep(true);
                            }
                        }
                        ToastUtils.showMessage(ChildInfodroduceActivity.this,ChildInfodroduceActivity.this.getResources().getString(R.string.revise_ok));
                    }
                }
            }

            @Override
            public void onFailure(Object o) {

            }
        });
    }

    /**
     * Sends the relation code chosen in the popup. On success the returned code "1" shows father,
     * "2" mother, and anything else other, the same mapping as getRelativeName apart from its
     * select fallback.
     */
    public void updateRelative(final String stuRelative){
        UpdateChildExtendRequest request =  new UpdateChildExtendRequest();
        request.stuRelative = stuRelative;
        request.orgId = orgId;
        request.orgType = orgType;
        AccountManager.getInstance().updateStuAccount(request,3,1, OkayUser.getInstance().getChildId(), new HttpCallListener() {
            @Override
            public void onSuccess(Object o) {
                OkayLoadingDialog.getInstance().dismiss();
                CreateStuResponse response = (CreateStuResponse)o;
                if(response == null){
                    return;
                }
                if(response.meta.ecode != 0){
                    ToastUtils.showMessage(ChildInfodroduceActivity.this,""+response.meta.emsg);
                }else{
                    if(response.data != null){
                        UserInfo user = OkayUser.getInstance().getUserInfo();
                        List<UserInfo.ChildInfosEntity> childinfos = user.childinfos;
                        if(childinfos != null && childinfos.size() > 0){
                            UserInfo.ChildInfosEntity child = childinfos.get(0);
                            if(!TextUtils.isEmpty(response.data.relative)){
                                child.relative = response.data.relative;
                                OkayUser.getInstance().setUser(user);
                                if(response.data.relative.equals("1")){
                                    okayBtnRelation.setRightText("爸爸");
                                }else if(response.data.relative.equals("2")){
                                    okayBtnRelation.setRightText("妈妈");
                                }else{
                                    okayBtnRelation.setRightText("其他");
                                }
                                okayBtnRelation.setRightTextColorDeep(true);
                            }
                        }
                        ToastUtils.showMessage(ChildInfodroduceActivity.this,ChildInfodroduceActivity.this.getResources().getString(R.string.revise_ok));
                    }
                }
            }

            @Override
            public void onFailure(Object o) {

            }
        });
    }

    /**
     * Sends the uploaded image URL as the new avatar; on success the returned avatarurl is stored
     * as the first cached child's icon and reloaded into the header with the same circle transform
     * used in handleViewByData.
     */
    public void updateHeaderimage(final String stuHeadImage){
        UpdateChildExtendRequest request =  new UpdateChildExtendRequest();
        request.stuHeadImage = stuHeadImage;
        request.orgId = orgId;
        request.orgType = orgType;
        AccountManager.getInstance().updateStuAccount(request,4,1, OkayUser.getInstance().getChildId(), new HttpCallListener() {
            @Override
            public void onSuccess(Object o) {
                OkayLoadingDialog.getInstance().dismiss();
                CreateStuResponse response = (CreateStuResponse)o;
                if(response == null){
                    return;
                }
                if(response.meta.ecode != 0){
                    ToastUtils.showMessage(ChildInfodroduceActivity.this,""+response.meta.emsg);
                }else{
                    if(response.data != null){
                        UserInfo user = OkayUser.getInstance().getUserInfo();
                        List<UserInfo.ChildInfosEntity> childinfos = user.childinfos;
                        if(childinfos != null && childinfos.size() > 0){
                            UserInfo.ChildInfosEntity child = childinfos.get(0);
                            if(!TextUtils.isEmpty(response.data.avatarurl)){
                                child.icon = response.data.avatarurl;
                                Glide.with(LibMiddleApplicationLogic.getInstance().getApp()).load(child.icon)
                                        .placeholder(com.lorvavik.jx.libmiddle.R.drawable.setting_default_head)
                                        .transform(new GlideCircleTransform())
                                        .into(ivHeader);
                            }
                        }
                        ToastUtils.showMessage(ChildInfodroduceActivity.this,ChildInfodroduceActivity.this.getResources().getString(R.string.revise_header_ok));
                    }
                }
            }

            @Override
            public void onFailure(Object o) {

            }
        });
    }

    /**
     * Changes the alpha of the whole activity window, used to dim the screen while a popup is open
     * (0.5) and to restore it on dismiss (1).
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }

    /**
     * Maps a relation code to its label: "1" father, "2" mother, "3" other; null or any other
     * value gives the please-select label.
     */
    public String getRelativeName(final String relative){
        if("1".equals(relative)){
            return "爸爸";
        }else if("2".equals(relative)){
            return "妈妈";
        }else if("3".equals(relative)){
            return "其他";
        }else{
            return "请选择";
        }
    }

    /**
     * Fetches the relation record for the cached child id. A null reply does nothing; a nonzero
     * ecode shows the error page and the server message; a request failure shows the error page;
     * success updates the cache, renders, then stores the grade and region codes for the pickers.
     */
    public void initRelativeData(){
        AccountManager.getInstance().getParentRelative(OkayUser.getInstance().getChildId(),new HttpCallListener() {
            @Override
            public void onSuccess(Object o) {
                ParentRelativeResponse response = (ParentRelativeResponse)o;
                if(response == null){
                    return;
                }
                if (response.meta.ecode != 0) {
                    handleViewByData(null);
                    ToastUtils.showMessage(ChildInfodroduceActivity.this,response.meta.emsg);
                    return;
                }else{
                    UserInfo user = OkayUser.getInstance().getUserInfo();
                    List<UserInfo.ChildInfosEntity> childinfos = user.childinfos;
                    // Only non-empty fields overwrite the cached child, so an empty value from the
                    // server never clears a cached one; stage and grade are copied only as a pair
                    // when both are present.
                    if(childinfos != null && childinfos.size() > 0){
                        UserInfo.ChildInfosEntity child = childinfos.get(0);
                        if(!TextUtils.isEmpty(response.data.name)){
                            child.name = response.data.name;
                        }
                        if(!TextUtils.isEmpty(response.data.gender)){
                            child.gender = response.data.gender;
                        }
                        if(!TextUtils.isEmpty(response.data.relative)){
                            child.relative = response.data.relative;
                            // The relation row is set here and again in handleViewByData from the
                            // same value.
                            okayBtnRelation.setRightText(getRelativeName(response.data.relative));
                            okayBtnRelation.setRightTextColorDeep(true);
                        }
                        if(!TextUtils.isEmpty(response.data.regionName)){
                            child.areaname = response.data.regionName;
                        }
                        if(!TextUtils.isEmpty(response.data.stageName) && !TextUtils.isEmpty(response.data.gradeName)){
                            child.stageName = response.data.stageName;
                            child.gradeName = response.data.gradeName;
                        }
                        // Persists the edited user object; skipped when there are no cached
                        // children, though the record is still rendered below.
                        OkayUser.getInstance().setUser(user);
                    }
                    handleViewByData(response.data);
                    // Stored after rendering; the pickers read these fields only when their rows
                    // are clicked.
                    saveGradeIdParams(response.data.gradeId);
                    saveRegionCodeParams(response.data.regionCode);
                }
            }

            @Override
            public void onFailure(Object o) {
                handleViewByData(null);
            }
        });
    }

    /**
     * Empty or null gives 0; otherwise the string is parsed, e.g. "12" gives 12, and a non-numeric
     * string throws NumberFormatException out of this method.
     */
    private void saveGradeIdParams(String gradeId){
        if (TextUtils.isEmpty(gradeId)) {
            gradeCode = 0;
        } else {
            gradeCode = Integer.parseInt(gradeId);
        }
    }

    /**
     * okay id处理复制
     */
    private Boolean copy(String string) {
        if (StringUtils.isBlank(string)){
            return false;
        }
        try {
            ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            ClipData clipData = ClipData.newPlainText("Label", string);
            clipboardManager.setPrimaryClip(clipData);
            return true;
        }catch (Exception e){
            return false;
        }
    }

    /**
     * Kept as the raw string from the server, so it may be null or empty when passed to the region
     * picker.
     */
    private void saveRegionCodeParams(String code){
        this.regionCode = code;
    }

    /**
     * 上传图片到oss
     */
    private void uploadPic(){
        if (!AppUtil.isNetworkConnected()){
            ToastUtils.show("网络不给力");
        }
        UploadCallback<OSSCResult> uploadCallback = new UploadCallback<OSSCResult>() {

            @Override
            public void onStart(String s) {
                Log.d(TAG, Thread.currentThread().getName() + "上传onStart");
            }

            @Override
            public void onSuccess(List<OSSCResult> list) {
                // Only the first result of the list is read, since a single file is uploaded.
                OSSCResult ossResult = list.get(0);
                String fileUrl = ossResult.getFileUrl();
                String serverURL = ossResult.getServerURL();
                String path = ossResult.getPath();
                Log.d(TAG, Thread.currentThread().getName() + "上传onSuccess:fileUrl=" + fileUrl + "....................serverURL=" + serverURL + ".......................path=" + path);
                updateHeaderimage(fileUrl);
            }

            @Override
            public void onFailure(List<OSSCResult> list) {
                OSSCResult ossResult = list.get(0);
                Log.d(TAG, Thread.currentThread().getName() + "上传onFailure:error=" + ossResult.getError());
                // The listed status codes trigger a logout with a message through the account
                // manager; any other code shows the upload error text in a toast.
                switch (ossResult.getStatusCode()) {
                    case 70004:
                    case 70005:
                    case 70033:
                    case 240002:
                    case 240004:
                        com.lorvavik.jx.libmiddle.common.http.AccountManager.getInstance().logoutWithReson("token验证失败");
                        break;
                    default:
                        ToastUtils.show(ossResult.getError(), 17);
                        break;
                }
            }

            @Override
            public void onProgress(OSSCResult result, double progress) {

            }

            @Override
            public void onCancel() {
                Log.d(TAG, Thread.currentThread().getName() + "上传onCancel");
            }
        };
        // The upload request is built from the fixed temp file path and the callback above.
        okaySmartStorageClient.uploadFile(UploaderKt.buildUploadRequester(tempIcon, uploadCallback));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case PHOTO_REQUEST_TAKEPHOTO:
                if (resultCode != Activity.RESULT_OK) {
                    return;
                }
                // The camera result is read from the fixed capture file rather than from the
                // returned intent, and the crop is told to write its output to tempIcon.
                Uri photoUri = IntentUtil.getExternalStorageFileUri(new File(IntentUtil.CAPTURE_PATH));
                startActivityForResult(IntentUtil.getPhotoZoom(photoUri, Uri.fromFile(new File(tempIcon))), PHOTO_REQUEST_CUT);
               break;
            case PHOTO_REQUEST_GALLERY:
                if (resultCode == Activity.RESULT_OK ) {
                    // A gallery result without data is ignored; otherwise the picked URI is
                    // cropped into the same tempIcon file.
                    if (data != null) {
                        Uri galleryUri = data.getData();
                        startActivityForResult(IntentUtil.getPhotoZoom(galleryUri, Uri.fromFile(new File(tempIcon))), PHOTO_REQUEST_CUT);
                    }
                }
                break;
            case PHOTO_REQUEST_CUT:
                if (resultCode == Activity.RESULT_OK ) {
                    // A successful crop means tempIcon holds the new image, so the upload can
                    // start.
                    uploadPic();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Binds handlers that work in every state: opening the relation screen, copying the account
     * id, and retrying the fetch from the error page.
     */
    private void initCommonListener() {
        tvRepeatRelation.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                if (CommonUtils.isFastDoubleClick()) {
                    return;
                }
                // Opens the relation screen with request code 0; nothing is done on arrival, and
                // the fresh fetch in onResume picks up changes on return.
                OkRouter.getInstance().build("/parents/relationchildactivity")
                        .navigation(ChildInfodroduceActivity.this, 0, new NavCallback() {
                            @Override
                            public void onArrival(Postcard postcard) {
                            }
                        });
            }
        });

        tvCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (CommonUtils.isFastDoubleClick()){
                    return;
                }
                // Copies whatever the account text view shows, and reports the result of copy as a
                // toast.
                boolean result = copy(tvOkayAccount.getText().toString());
                if (result) {
                    ToastUtils.show("复制成功");
                } else {
                    ToastUtils.show("复制失败，请重试");
                }
            }
        });

        errorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the error page repeats the same fetch as onResume.
                initRelativeData();
            }
        });
    }

    @Override
    public String getSource() {
        return "app";
    }

    @Override
    public String getMoudle() {
        return "e_ch_info_p_m";
    }

    @Override
    public String getActivityUrl() {
        return "e_c_i_p_m_p";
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
    public String getDesc() {
        return "孩子信息展示页面";
    }

    @Override
    public int getRole() {
        return 0;
    }

    /**
     * The numeric ids are sent as decimal strings, e.g. classType 2 becomes "2". On success, when
     * both returned names are present they are cached and shown as stage, a space and grade,
     * otherwise the default label is shown; the returned grade id then becomes gradeCode so the
     * next picker opens on it.
     */
    public void updateGrade(String stage, String grade, int classType, int stageId, int gradeId){
        UpdateChildExtendRequest request =  new UpdateChildExtendRequest();
        request.stage = stage;
        request.grade = grade;
        request.stuClassType = classType+"";
        request.stuStageId = stageId+"";
        request.stuGradId = gradeId+"";
        request.orgId = orgId;
        request.orgType = orgType;
        AccountManager.getInstance().updateStuAccount(request,5,1,OkayUser.getInstance().getChildId(), new HttpCallListener() {
            @Override
            public void onSuccess(Object o) {
                OkayLoadingDialog.getInstance().dismiss();
                CreateStuResponse response = (CreateStuResponse)o;
                if(response == null){
                    return;
                }
                if(response.meta.ecode != 0){
                    ToastUtils.showMessage(ChildInfodroduceActivity.this, ""+response.meta.emsg);
                }else{
                    if(response.data != null){
                        UserInfo user = OkayUser.getInstance().getUserInfo();
                        List<UserInfo.ChildInfosEntity> childinfos = user.childinfos;
                        if(childinfos != null && childinfos.size() > 0){
                            UserInfo.ChildInfosEntity child = childinfos.get(0);
                            if(!TextUtils.isEmpty(response.data.stagename) && !TextUtils.isEmpty(response.data.gradename)){
                                child.stageName = response.data.stagename;
                                child.gradeName = response.data.gradename;
                                OkayUser.getInstance().setUser(user);
                                okayBtnGrade.setRightText(response.data.stagename + " " + response.data.gradename);
                                okayBtnSex.setRightTextColorDeep(true);
                            }else{
                                okayBtnGrade.setRightText(getResources().getString(R.string.parent_mine_info_default));
                            }
                        }
                        // Runs whenever data is non-null, even without cached children, so
                        // gradeCode follows the server; a non-numeric grade id throws from
                        // saveGradeIdParams.
                        saveGradeIdParams(response.data.gradeid);
                        ToastUtils.showMessage(ChildInfodroduceActivity.this,
                                ChildInfodroduceActivity.this.getResources().getString(R.string.revise_ok));
                    }
                }
            }

            @Override
            public void onFailure(Object o) {

            }
        });
    }

    /**
     * Sends the chosen region code. On success, when both the area name and code come back, they
     * are cached and the name is shown, otherwise the default label is shown; the returned code
     * becomes regionCode for the next picker.
     */
    public void updateRegion(String region_code){
        UpdateChildExtendRequest request =  new UpdateChildExtendRequest();
        request.regionCode = region_code;
        request.orgId = orgId;
        request.orgType = orgType;
        AccountManager.getInstance().updateStuAccount(request,6,1,OkayUser.getInstance().getChildId(), new HttpCallListener() {
            @Override
            public void onSuccess(Object o) {
                OkayLoadingDialog.getInstance().dismiss();
                CreateStuResponse response = (CreateStuResponse)o;
                if(response == null){
                    return;
                }
                if(response.meta.ecode != 0){
                    ToastUtils.showMessage(ChildInfodroduceActivity.this,""+response.meta.emsg);
                }else{
                    if(response.data != null){
                        UserInfo user = OkayUser.getInstance().getUserInfo();
                        List<UserInfo.ChildInfosEntity> childinfos = user.childinfos;
                        if(childinfos != null && childinfos.size() > 0){
                            UserInfo.ChildInfosEntity child = childinfos.get(0);
                            if(!TextUtils.isEmpty(response.data.areaname) && !TextUtils.isEmpty(response.data.regioncode)){
                                child.areaname = response.data.areaname;
                                // The cached child keeps its region code as an int; a code that
                                // does not parse leaves the previous int in place and the rest of
                                // the update still runs.
                                try {
                                    child.regionCode = Integer.parseInt(response.data.regioncode);
                                }catch (Exception e){

                                }
                                OkayUser.getInstance().setUser(user);
                                okayBtnRegion.setRightText(response.data.areaname);
                                okayBtnRegion.setRightTextColorDeep(true);
                            } else {
                                okayBtnRegion.setRightText(getResources().getString(R.string.parent_mine_info_default));
                            }
                        }
                        saveRegionCodeParams(response.data.regioncode);
                        ToastUtils.showMessage(ChildInfodroduceActivity.this,
                                ChildInfodroduceActivity.this.getResources().getString(R.string.revise_ok));
                    }
                }
            }

            @Override
            public void onFailure(Object msg) {
            }
        });
    }

}
