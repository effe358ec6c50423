/*
 * Builds and shows a modal dialog: either two buttons (left and right) or one centre button, with
 * a title and content. The content appears as HTML-styled text, in a WebView, or replaced by an
 * edit field or a plain back-dialog layout. Each show method creates the Dialog and inflates one
 * layout only once, keeps the found views in fields, and then sizes the window as a fraction of
 * the screen width. Delay strings start per-button countdowns. Timer tasks decrement shared
 * counters on the Timer thread and post messages to mHandler, which relabels each button and
 * re-enables it when its count reaches zero. Clicks on the three button rows are forwarded to one
 * CommonDialogCallback. The setters that touch views dereference fields that stay null until a
 * show method has inflated the layout.
 */
package com.lorvavik.jx.core.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvavik.jx.core.R;
import com.lorvavik.jx.core.utils.AppContext;
import com.lorvavik.jx.core.widget.edittext.ClearEditTextCore;
import com.lorvavik.ui.resouces.skin.BackgroundColorSkinInfo;
import com.lorvavik.ui.resouces.skin.SkinAbleLinearLayout;
import com.lorvavik.ui.resouces.skin.SkinContext;
import com.lorvavik.ui.resouces.skin.SkinManager;
import com.lorvavik.ui.resouces.skin.SkinResource;

import java.util.Timer;
import java.util.TimerTask;

public class AgreementDialog implements View.OnClickListener {
    private CommonDialogCallback listener;
    private Activity activity;
    /**
     * View fields are filled by whichever show method first inflates the layout, and reused by
     * every later call on the same instance.
     */
    private TextView tvAgree, tvCancle, tvKnow, tvTimerLeft, tvTimerRight, tvTimerCenter;
    private LinearLayout llAgreeOne, llAgreeTwo, llAgreeOneCenter, llContent, llBack;
    private TextView tvAgreeContent, tvAgreeTitle, tvContent;
    private WebView webView;
    private String left;
    private String center;
    private String right;
    private String title;
    private String delayLeft;
    private String delayCenter;
    private String delayRight;
    private View contentView, bottomInternal, titleInternal,llbackInternal, verticalLine;
    /**
     * When true and both left and right are set, show() renders content in the WebView with the
     * header style; otherwise it uses the plain text view.
     */
    private boolean isShowAgreement;
    private String content;
    private Dialog dialog;
    /**
     * One Timer runs all three countdowns. show() swaps in a new one on re-show, because a
     * cancelled Timer throws IllegalStateException on any later schedule.
     */
    private Timer timer = new Timer();
    /**
     * Message codes sent by Task, TaskCenter and TaskRight, one per button, so a single handler
     * can tell which label to update.
     */
    private static final int UPDATE_NUM_LEFT = 1;
    private static final int UPDATE_NUM_CENTER = 2;
    private static final int UPDATE_NUM_RIGHT = 3;

    /**
     * Starting values are overwritten by checShowTimer from the delay strings before any task is
     * scheduled, and dismiss() sets them to 0.
     */
    private int numLeft = 6;
    private int numCenter = 6;
    private int numRight = 6;
    private ClearEditTextCore clearEditText;

    /**
     * The no-argument Handler binds to the Looper of the thread that builds this object, so
     * handleMessage runs on that thread; the instance must be created on the UI thread for these
     * view updates to be allowed.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE_NUM_LEFT:
                    // Shows the remaining count after each tick; for example, numLeft 5 becomes
                    // "(5s)".
                    tvTimerLeft.setText("(" + numLeft + "s)");
                    // At zero the row becomes clickable again, the text takes the active colour
                    // and the countdown label is hidden. Values below zero are handled the same
                    // way.
                    if (numLeft <= 0) {
                        llAgreeTwoLeft.setEnabled(true);
                        tvAgree.setTextColor(activity.getResources().getColor(R.color.common_style_active));
                        tvAgree.setEnabled(true);
                        tvTimerLeft.setVisibility(View.GONE);
                    }
                    break;
                case UPDATE_NUM_CENTER:
                    tvTimerCenter.setText("(" + numCenter + "s)");
                    if (numCenter <= 0) {
                        llAgreeOneCenter.setEnabled(true);
                        tvKnow.setTextColor(activity.getResources().getColor(R.color.common_style_active));
                        tvKnow.setEnabled(true);
                        tvTimerCenter.setVisibility(View.GONE);
                    }
                    break;
                case UPDATE_NUM_RIGHT:
                    tvTimerRight.setText("(" + numRight + "s)");
                    if (numRight <= 0) {
                        llAgreeTwoRight.setEnabled(true);
                        tvCancle.setTextColor(activity.getResources().getColor(R.color.common_style_active));
                        tvCancle.setEnabled(true);
                        tvTimerRight.setVisibility(View.GONE);
                    }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Holds the centre task last scheduled by checShowTimer, so TaskCenter can cancel itself and
     * dismiss() can stop it.
     */
    private TimerTask taskCenter;

    /**
     * Two-button factory; type stays 0 and no view is built until show() is called.
     */
    public static AgreementDialog create(Activity activity, boolean cancelAble, boolean isShowAgreement, String title, String content, String left, String delayLeft, String right, String delayRight, CommonDialogCallback listener) {
        return new AgreementDialog(activity, cancelAble, isShowAgreement, title, content, left, delayLeft, right, delayRight, listener);
    }

    /**
     * Picks the colour scheme in the back and edit variants (0, 1, 2). The value 4 marks the
     * single-button plain-text layout in show() and showContent().
     */
    private int type;
    private boolean cancelAble;

    /**
     * 退出对话框
     */
    public static AgreementDialog createBackDialog(Activity activity, boolean cancelAble, String content, String left, String right, String title, int type, CommonDialogCallback listener) {
        // Note the argument order: content comes before left and right, and title is last. Display
        // it with showBackDialog(), not show().
        return new AgreementDialog(activity, cancelAble, content, left, right, title, type, listener);
    }

    /**
     * 设置弹框是否可以取消
     *
     * @param cancelAble
     */
    public void setCancelAble(boolean cancelAble) {
        // Stored so that a Dialog built later picks it up in its show method, and applied right
        // away if the Dialog already exists.
        this.cancelAble = cancelAble;
        if (dialog != null) {
            dialog.setCancelable(cancelAble);
        }
    }

    /**
     * 编辑对话框
     */
    public static AgreementDialog creatEditDialog(Activity activity, boolean cancelAble, String title, String content, String left, String delayLeft, String right, String delayRight, ClearEditTextCore clearEditText, int type, CommonDialogCallback listener) {
        // Keeps clearEditText so that showEditDialog() and showChildEditDialog() can hand it to
        // addEditTextView(). Those methods dereference it, so it must not be null.
        return new AgreementDialog(activity, cancelAble, title, content, left, delayLeft, right, delayRight, clearEditText, type, listener);
    }

    public static AgreementDialog create(Activity activity, boolean cancelAble, boolean isShowAgreement, String title, String content, String center, String delayCenter, int type, CommonDialogCallback listener) {
        // Single-button factory: left and right stay null, so show() chooses the centre row.
        return new AgreementDialog(activity, cancelAble, isShowAgreement, title, content, center, delayCenter, type, listener);
    }

    /**
     * 取消和确认
     */
    private AgreementDialog(Activity activity, boolean cancelAble, boolean isShowAgreement, String title, String content, String left, String delayLeft,
                            String right, String delayRight, CommonDialogCallback listener) {
        // Two-button setup; center and type keep their defaults, null and 0.
        this.activity = activity;
        this.cancelAble = cancelAble;
        this.isShowAgreement = isShowAgreement;
        this.listener = listener;
        this.title = title;
        this.content = content;
        this.left = left;
        this.delayLeft = delayLeft;
        this.right = right;
        this.delayRight = delayRight;
    }

    /**
     * 确定一个按钮
     */
    private AgreementDialog(Activity activity, boolean cancelAble, boolean isShowAgreement, String title, String content, String center, String delayCenter, int type, CommonDialogCallback listener) {
        // One-button setup; left, right and their delays stay null, so only the centre countdown
        // can start.
        this.activity = activity;
        this.cancelAble = cancelAble;
        this.isShowAgreement = isShowAgreement;
        this.listener = listener;
        this.title = title;
        this.content = content;
        this.center = center;
        this.delayCenter = delayCenter;
        this.type = type;
    }

    /**
     * 取消和确认，带输入框
     */
    public AgreementDialog(Activity activity, boolean cancelAble, String title, String content, String left, String delayLeft,
                           String right, String delayRight, ClearEditTextCore clearEditText, int type, CommonDialogCallback listener) {
        // isShowAgreement stays false, so in the edit variant the content divider follows only the
        // role check in addEditTextView().
        this.activity = activity;
        this.cancelAble = cancelAble;
        this.title = title;
        this.content = content;
        this.left = left;
        this.delayLeft = delayLeft;
        this.right = right;
        this.delayRight = delayRight;
        this.clearEditText = clearEditText;
        this.listener = listener;
        this.type = type;
    }

    /**
     * 退出对话框
     */
    public AgreementDialog(Activity activity, boolean cancelAble, String content, String left, String right, String title, int type, CommonDialogCallback listener) {
        // No delay strings are stored, and showBackDialog() starts no countdowns.
        this.activity = activity;
        this.content = content;
        this.left = left;
        this.right = right;
        this.title = title;
        this.listener = listener;
        this.type = type;
        this.cancelAble = cancelAble;
    }

    /**
     * 展示退出对话框
     */
    public void showBackDialog() {
        // The Dialog is reused across calls. This path sets no dismiss listener, because it
        // schedules no timer tasks.
        if (dialog == null) {
            dialog = new Dialog(activity, R.style.Dialog_Loading);
            dialog.setCancelable(cancelAble);
            dialog.setCanceledOnTouchOutside(false);
        }
        // Inflation and styling happen only on the first call; later calls show the same views
        // with the text set earlier.
        if (contentView == null) {
            contentView = LayoutInflater.from(activity).inflate(R.layout.layout_agreement_dialog, null);
            llContent = (LinearLayout) contentView.findViewById(R.id.content);
            llAgreeTwo = (LinearLayout) contentView.findViewById(R.id.ll_agree_two);
            llAgreeOne = (LinearLayout) contentView.findViewById(R.id.ll_agree_one);
            llAgreeTwoLeft = (SkinAbleLinearLayout) contentView.findViewById(R.id.ll_agree_two_left);
            llAgreeTwoRight = (SkinAbleLinearLayout) contentView.findViewById(R.id.ll_agree_two_right);
            llAgreeOneCenter = (LinearLayout) contentView.findViewById(R.id.ll_agree_one_center);
            tvAgree = (TextView) contentView.findViewById(R.id.tv_left);
            tvCancle = (TextView) contentView.findViewById(R.id.tv_right);
            tvKnow = (TextView) contentView.findViewById(R.id.tv_center);
            tvTimerLeft = (TextView) contentView.findViewById(R.id.tv_timer_left);
            tvTimerRight = (TextView) contentView.findViewById(R.id.tv_timer_right);
            tvTimerCenter = (TextView) contentView.findViewById(R.id.tv_timer_center);
            tvAgreeContent = (TextView) contentView.findViewById(R.id.tv_agree_content);
            tvAgreeTitle = (TextView) contentView.findViewById(R.id.tv_agree_title);
            bottomInternal = contentView.findViewById(R.id.view_content_bottom_internal);
            titleInternal = contentView.findViewById(R.id.view_title_bottom_internal);
            tvContent = (TextView) contentView.findViewById(R.id.tv_content);
            webView = (WebView) contentView.findViewById(R.id.wb_agree_content);
            llBack = (LinearLayout) contentView.findViewById(R.id.ll_back);
            verticalLine=contentView.findViewById(R.id.v_mline);
            llbackInternal = contentView.findViewById(R.id.ll_back_bottom_internal);
            // The back variant shows its own divider and the llBack block, and hides the title,
            // its divider, the content block and the content divider.
            llbackInternal.setVisibility(View.VISIBLE);
            llAgreeTwoLeft.setOnClickListener(this);
            llAgreeOneCenter.setOnClickListener(this);
            llAgreeTwoRight.setOnClickListener(this);
            tvAgreeTitle.setVisibility(View.GONE);
            titleInternal.setVisibility(View.GONE);
            llContent.setVisibility(View.GONE);
            bottomInternal.setVisibility(View.GONE);
            llBack.setVisibility(View.VISIBLE);
            // These resource colours are the defaults. For non-student roles the skin colours
            // below replace them.
            tvAgree.setTextColor(activity.getResources().getColor(R.color.common_style_active));
            if (!TextUtils.isEmpty(content)) {
                tvContent.setText(content);
            }
            tvAgree.setText(left);
            tvCancle.setText(right);
            tvCancle.setTextColor(activity.getResources().getColor(R.color.okay_libm_profess_text_color));
            // The call returns a boxed Boolean, cast here. Only non-student roles get skin
            // colours, and only in this branch can the title become visible; for students it stays
            // hidden.
            if (!((boolean) SkinContext.isRoleStudent().invoke())) {
                // type sets which button gets skin_c1: 0 gives both skin_c3, 1 highlights left, 2
                // highlights right. Any other value keeps the resource colours set above.
                if (type == 0) {
                    tvAgree.setTextColor(SkinResource.INSTANCE.getColor(activity.getResources().getString(R.string.skin_c3)));
                    tvCancle.setTextColor(SkinResource.INSTANCE.getColor(activity.getResources().getString(R.string.skin_c3)));
                } else if (type == 1) {
                    tvAgree.setTextColor(SkinResource.INSTANCE.getColor(activity.getResources().getString(R.string.skin_c1)));
                    tvCancle.setTextColor(SkinResource.INSTANCE.getColor(activity.getResources().getString(R.string.skin_c3)));
                } else if (type == 2) {
                    tvAgree.setTextColor(SkinResource.INSTANCE.getColor(activity.getResources().getString(R.string.skin_c3)));
                    tvCancle.setTextColor(SkinResource.INSTANCE.getColor(activity.getResources().getString(R.string.skin_c1)));
                }
                // With a title, the title gets a 24dp top margin and the content takes skin_c4.
                // Without one, the content takes skin_c3 and 20dp side margins, 24dp above and
                // 15dp below.
                if (!TextUtils.isEmpty(title)) {
                    tvAgreeTitle.setVisibility(View.VISIBLE);
                    tvAgreeTitle.setText(title);
                    tvContent.setTextColor(SkinResource.INSTANCE.getColor(activity.getResources().getString(R.string.skin_c4)));
                    LinearLayout.LayoutParams l1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    // Dp2Px turns 24dp into pixels; at density 2.0 that is 48px.
                    l1.setMargins(0, Dp2Px(activity, 24), 0, 0);
                    tvAgreeTitle.setLayoutParams(l1);
                    tvAgreeTitle.setTextColor(SkinResource.INSTANCE.getColor(activity.getResources().getString(R.string.skin_c3)));
                    titleInternal.setVisibility(View.GONE);
                } else {
                    tvContent.setTextColor(SkinResource.INSTANCE.getColor(activity.getResources().getString(R.string.skin_c3)));
                    LinearLayout.LayoutParams l1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    l1.setMargins(Dp2Px(activity, 20), Dp2Px(activity, 24), Dp2Px(activity, 20), Dp2Px(activity, 15));
                    tvContent.setLayoutParams(l1);
                    titleInternal.setVisibility(View.GONE);
                }
                verticalLine.setBackgroundColor(SkinResource.INSTANCE.getColor(activity.getResources().getString(R.string.skin_c9)));
                llbackInternal.setBackgroundColor(SkinResource.INSTANCE.getColor(activity.getResources().getString(R.string.skin_c9)));
                BackgroundColorSkinInfo backInfo = new BackgroundColorSkinInfo();
                backInfo.setPKey(activity.getResources().getString(R.string.skin_c2));
                backInfo.setRadius(Dp2Px(activity, 2));
                // Gives the whole dialog body the skin_c2 background with a 2dp corner radius
                // through the skin manager.
                SkinManager.INSTANCE.markBackgroundColorView(contentView, backInfo);

                BackgroundColorSkinInfo backInfoRadiusLeft = new BackgroundColorSkinInfo();
                backInfoRadiusLeft.setPKey(activity.getResources().getString(R.string.skin_c2));
                backInfoRadiusLeft.setPPressedKey(activity.getResources().getString(R.string.skin_c7));
                // The left and right rows get different radius rules, each with skin_c7 as the
                // pressed colour.
                backInfoRadiusLeft.setRadiusRule("0,0,0,2");
                SkinManager.INSTANCE.markBackgroundColorView(contentView, backInfo);

                BackgroundColorSkinInfo backInfoRadiusight = new BackgroundColorSkinInfo();
                backInfoRadiusight.setPKey(activity.getResources().getString(R.string.skin_c2));
                backInfoRadiusight.setPPressedKey(activity.getResources().getString(R.string.skin_c7));
                backInfoRadiusight.setRadiusRule("0,0,2,0");

                SkinManager.INSTANCE.markBackgroundColorView(llAgreeTwoLeft, backInfoRadiusLeft);
                SkinManager.INSTANCE.markBackgroundColorView(llAgreeTwoRight, backInfoRadiusight);
            }
        }
        // The Dialog is shown first and then given the cached content view, and its window width
        // is set last.
        dialog.show();
        dialog.setContentView(contentView);


        WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
        // Integer division happens before the multiply. For 1080px width: 1080 / 75 = 14, then 14
        // * 58 = 812px, which is slightly under 58/75 of the screen.
        attributes.width = AppContext.getContext().getResources().getDisplayMetrics().widthPixels / 75 * 58;
        dialog.getWindow().setAttributes(attributes);

    }

    /**
     * Declared as SkinAbleLinearLayout because they are passed to SkinManager for pressed-state
     * backgrounds; they also gate clicks during countdowns.
     */
    private SkinAbleLinearLayout llAgreeTwoRight, llAgreeTwoLeft;

    /**
     * 展示对话框
     */
    public void show() {
        // On the first call, the dismiss listener stops the shared Timer so no tick reaches the
        // handler after the dialog closes.
        if (dialog == null) {
            dialog = new Dialog(activity, R.style.Dialog_Loading);
            dialog.setCancelable(cancelAble);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    if (timer != null) {
                        timer.cancel();
                    }
                }
            });
        } else {
            // On a re-show the old Timer is cancelled and replaced, so that checShowTimer below
            // can schedule tasks without an IllegalStateException.
            if (timer != null) {
                timer.cancel();
            }
            timer = new Timer();
        }


        // Views are looked up and the button layout is chosen only once. Changing left, right or
        // center afterwards does not switch between the one-button and two-button rows.
        if (contentView == null) {
            contentView = LayoutInflater.from(activity).inflate(R.layout.layout_agreement_dialog, null);
            llContent = (LinearLayout) contentView.findViewById(R.id.content);
            llAgreeTwo = (LinearLayout) contentView.findViewById(R.id.ll_agree_two);
            llAgreeOne = (LinearLayout) contentView.findViewById(R.id.ll_agree_one);
            llAgreeTwoLeft = (SkinAbleLinearLayout) contentView.findViewById(R.id.ll_agree_two_left);
            llAgreeTwoRight = (SkinAbleLinearLayout) contentView.findViewById(R.id.ll_agree_two_right);
            llAgreeOneCenter = (LinearLayout) contentView.findViewById(R.id.ll_agree_one_center);
            tvAgree = (TextView) contentView.findViewById(R.id.tv_left);
            tvCancle = (TextView) contentView.findViewById(R.id.tv_right);
            tvKnow = (TextView) contentView.findViewById(R.id.tv_center);
            tvTimerLeft = (TextView) contentView.findViewById(R.id.tv_timer_left);
            tvTimerRight = (TextView) contentView.findViewById(R.id.tv_timer_right);
            tvTimerCenter = (TextView) contentView.findViewById(R.id.tv_timer_center);
            tvAgreeContent = (TextView) contentView.findViewById(R.id.tv_agree_content);
            tvAgreeTitle = (TextView) contentView.findViewById(R.id.tv_agree_title);
            bottomInternal = contentView.findViewById(R.id.view_content_bottom_internal);
            webView = (WebView) contentView.findViewById(R.id.wb_agree_content);
            titleInternal = contentView.findViewById(R.id.view_title_bottom_internal);
            llBack = (LinearLayout) contentView.findViewById(R.id.ll_back);
            tvContent = (TextView) contentView.findViewById(R.id.tv_content);
            llAgreeTwoLeft.setOnClickListener(this);
            llAgreeOneCenter.setOnClickListener(this);
            llAgreeTwoRight.setOnClickListener(this);
            llBack.setVisibility(View.GONE);
            // Both labels non-empty means the two-button row. isShowAgreement then picks the
            // WebView plus divider, or the plain text view. Only center set means the one-button
            // row. If neither is set, the layout's own visibility is kept.
            if (!TextUtils.isEmpty(left) && !TextUtils.isEmpty(right)) {
                llAgreeOne.setVisibility(View.GONE);
                llAgreeTwo.setVisibility(View.VISIBLE);
                if (!isShowAgreement) {
                    bottomInternal.setVisibility(View.GONE);
                    webView.setVisibility(View.GONE);
                    tvAgreeContent.setVisibility(View.VISIBLE);
                } else {
                    bottomInternal.setVisibility(View.VISIBLE);
                    tvAgreeContent.setVisibility(View.GONE);
                    webView.setVisibility(View.VISIBLE);
                }
            } else if (!TextUtils.isEmpty(center)) {
                llAgreeTwo.setVisibility(View.GONE);
                llAgreeOne.setVisibility(View.VISIBLE);
            }
        }
        // Runs on every call, even when the WebView is hidden.
        webView.setBackgroundColor(activity.getResources().getColor(R.color.common_style_middle));
        dialog.show();
        // Countdowns start after inflation because checShowTimer writes to the timer labels and
        // button rows found above.
        checShowTimer(delayLeft, delayCenter, delayRight);
        dialog.setContentView(contentView);
        if (!TextUtils.isEmpty(left) && !TextUtils.isEmpty(right)) {
            if (isShowAgreement) {
                WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
                // The agreement layout is wider: 1080 / 75 = 14, and 14 * 64 = 896px. The WebView
                // is given the same width and centred, and the wide viewport with overview mode
                // fits the page to that width.
                attributes.width = AppContext.getContext().getResources().getDisplayMetrics().widthPixels / 75 * 64;
                LinearLayout.LayoutParams l1 = (LinearLayout.LayoutParams) webView.getLayoutParams();
                l1.width = attributes.width;
                l1.gravity = Gravity.CENTER_HORIZONTAL;
                webView.setLayoutParams(l1);
                WebSettings settings = webView.getSettings();
                settings.setUseWideViewPort(true);
                settings.setLoadWithOverviewMode(true);
                dialog.getWindow().setAttributes(attributes);
            } else {
                WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
                attributes.width = AppContext.getContext().getResources().getDisplayMetrics().widthPixels / 75 * 58;
                dialog.getWindow().setAttributes(attributes);
            }
        } else if (!TextUtils.isEmpty(center) && 4 == type) {
            WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
            attributes.width = AppContext.getContext().getResources().getDisplayMetrics().widthPixels / 75 * 58;
            dialog.getWindow().setAttributes(attributes);
        }
        // Fills the title, content and button labels on every call, so stored strings changed
        // between calls show up.
        showContent();
    }

    /**
     * Builds the edit variant, putting core in place of the content block. Views are set up only
     * the first time. On later calls, core is neither re-added nor re-coloured, but the countdowns
     * are restarted.
     */
    public void addEditTextView(ClearEditTextCore core) {
        // Same lazy Dialog creation as show(), but with no dismiss listener and no Timer
        // replacement.
        if (dialog == null) {
            dialog = new Dialog(activity, R.style.Dialog_Loading);
            dialog.setCancelable(cancelAble);
            dialog.setCanceledOnTouchOutside(false);
        }
        if (contentView == null) {
            contentView = LayoutInflater.from(activity).inflate(R.layout.layout_agreement_dialog, null);
            llContent = (LinearLayout) contentView.findViewById(R.id.content);
            // The default children of the content block are replaced by the edit field, so the
            // title and text views sit outside that block.
            llContent.removeAllViews();
            llContent.addView(core);
            // Posting through the field defers the keyboard toggle until the field can run queued
            // work, which is once it is attached after the dialog is shown.
            core.post(new Runnable() {
                @Override
                public void run() {
                    showInputMethod();
                }
            });
            llAgreeTwo = (LinearLayout) contentView.findViewById(R.id.ll_agree_two);
            llAgreeOne = (LinearLayout) contentView.findViewById(R.id.ll_agree_one);
            llAgreeTwoLeft = (SkinAbleLinearLayout) contentView.findViewById(R.id.ll_agree_two_left);
            llAgreeTwoRight = (SkinAbleLinearLayout) contentView.findViewById(R.id.ll_agree_two_right);
            llAgreeOneCenter = (LinearLayout) contentView.findViewById(R.id.ll_agree_one_center);
            tvAgree = (TextView) contentView.findViewById(R.id.tv_left);
            tvCancle = (TextView) contentView.findViewById(R.id.tv_right);
            tvKnow = (TextView) contentView.findViewById(R.id.tv_center);
            tvTimerLeft = (TextView) contentView.findViewById(R.id.tv_timer_left);
            tvTimerRight = (TextView) contentView.findViewById(R.id.tv_timer_right);
            tvTimerCenter = (TextView) contentView.findViewById(R.id.tv_timer_center);
            tvAgreeContent = (TextView) contentView.findViewById(R.id.tv_agree_content);
            tvAgreeTitle = (TextView) contentView.findViewById(R.id.tv_agree_title);
            bottomInternal = contentView.findViewById(R.id.view_content_bottom_internal);
            titleInternal = contentView.findViewById(R.id.view_title_bottom_internal);
            llBack = (LinearLayout) contentView.findViewById(R.id.ll_back);
            tvContent = (TextView) contentView.findViewById(R.id.tv_content);
            verticalLine = contentView.findViewById(R.id.v_mline);

            llAgreeTwoLeft.setOnClickListener(this);
            llAgreeOneCenter.setOnClickListener(this);
            llAgreeTwoRight.setOnClickListener(this);
            llBack.setVisibility(View.GONE);
            // Same button-row choice as show(). Here isShowAgreement only decides whether the
            // content divider shows, and for non-student roles the divider is forced visible
            // further down.
            if (!TextUtils.isEmpty(left) && !TextUtils.isEmpty(right)) {
                llAgreeOne.setVisibility(View.GONE);
                llAgreeTwo.setVisibility(View.VISIBLE);
                if (!isShowAgreement) {
                    bottomInternal.setVisibility(View.GONE);
                } else {
                    bottomInternal.setVisibility(View.VISIBLE);
                }
            } else if (!TextUtils.isEmpty(center)) {
                llAgreeTwo.setVisibility(View.GONE);
                llAgreeOne.setVisibility(View.VISIBLE);
            }
            // On the first call the countdowns start right after views are found, before any
            // colour is applied. On later calls the else branch restarts them alone.
            checShowTimer(delayLeft, delayCenter, delayRight);
            if (!((boolean) SkinContext.isRoleStudent().invoke())) {
                if (type == 0) {
                    tvAgree.setTextColor(SkinResource.INSTANCE.getColor(activity.getResources().getString(R.string.skin_c3)));
                    tvCancle.setTextColor(SkinResource.INSTANCE.getColor(activity.getResources().getString(R.string.skin_c3)));
                } else if (type == 1) {
                    tvAgree.setTextColor(SkinResource.INSTANCE.getColor(activity.getResources().getString(R.string.skin_c1)));
                    tvCancle.setTextColor(SkinResource.INSTANCE.getColor(activity.getResources().getString(R.string.skin_c3)));
                } else if (type == 2) {
                    tvAgree.setTextColor(SkinResource.INSTANCE.getColor(activity.getResources().getString(R.string.skin_c3)));
                    tvCancle.setTextColor(SkinResource.INSTANCE.getColor(activity.getResources().getString(R.string.skin_c1)));
                }
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // The negative bottom margin pulls the content block up under the title.
                // Dp2Px(-15) at density 2.0 gives (int)(-29.5), which is -29, because the +0.5
                // rounds only positive values.
                params.setMargins(0, Dp2Px(activity, 20), 0, Dp2Px(activity, -15));
                tvAgreeTitle.setLayoutParams(params);

                verticalLine.setBackgroundColor(SkinResource.INSTANCE.getColor(activity.getResources().getString(R.string.skin_c9)));
                // For non-student roles, the content divider is shown in skin_c9 and the title
                // divider is hidden but coloured for the skin.
                bottomInternal.setVisibility(View.VISIBLE);
                bottomInternal.setBackgroundColor(SkinResource.INSTANCE.getColor(activity.getResources().getString(R.string.skin_c9)));
                titleInternal.setVisibility(View.GONE);
                titleInternal.setBackgroundColor(SkinResource.INSTANCE.getColor(activity.getResources().getString(R.string.skin_c9)));
                tvAgreeTitle.setTextColor(SkinResource.INSTANCE.getColor(activity.getResources().getString(R.string.skin_c3)));

                BackgroundColorSkinInfo backInfo = new BackgroundColorSkinInfo();
                backInfo.setPKey(activity.getResources().getString(R.string.skin_c2));
                backInfo.setRadius(Dp2Px(activity, 2));
                SkinManager.INSTANCE.markBackgroundColorView(contentView, backInfo);

                BackgroundColorSkinInfo backInfoRadiusLeft = new BackgroundColorSkinInfo();
                backInfoRadiusLeft.setPKey(activity.getResources().getString(R.string.skin_c2));
                backInfoRadiusLeft.setPPressedKey(activity.getResources().getString(R.string.skin_c7));
                backInfoRadiusLeft.setRadiusRule("0,0,0,2");
                SkinManager.INSTANCE.markBackgroundColorView(contentView, backInfo);

                BackgroundColorSkinInfo backInfoRadiusight = new BackgroundColorSkinInfo();
                backInfoRadiusight.setPKey(activity.getResources().getString(R.string.skin_c2));
                backInfoRadiusight.setPPressedKey(activity.getResources().getString(R.string.skin_c7));
                backInfoRadiusight.setRadiusRule("0,0,2,0");

                SkinManager.INSTANCE.markBackgroundColorView(llAgreeTwoLeft, backInfoRadiusLeft);
                SkinManager.INSTANCE.markBackgroundColorView(llAgreeTwoRight, backInfoRadiusight);
            }
        } else {
            checShowTimer(delayLeft, delayCenter, delayRight);
        }
        dialog.show();
        dialog.setContentView(contentView);

        // Width is set after setContentView on every call; for 1080px it is 14 * 58 = 812px.
        WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
        attributes.width = AppContext.getContext().getResources().getDisplayMetrics().widthPixels / 75 * 58;
        dialog.getWindow().setAttributes(attributes);
    }

    /**
     * Runs on the Timer thread: it decrements once a second, posts the update to mHandler, and at
     * zero cancels itself through the task field. For delay "3", the labels go (3s), (2s), (1s),
     * (0s) over three seconds.
     */
    public class Task extends TimerTask {
        @Override
        public void run() {
            numLeft--;
            mHandler.sendEmptyMessage(UPDATE_NUM_LEFT);
            if (numLeft <= 0) {
                task.cancel();
            }
        }
    }

    /**
     * Same countdown as Task, for the centre button: it uses numCenter, UPDATE_NUM_CENTER and the
     * taskCenter field.
     */
    public class TaskCenter extends TimerTask {
        @Override
        public void run() {
            numCenter--;
            mHandler.sendEmptyMessage(UPDATE_NUM_CENTER);
            if (numCenter <= 0) {
                taskCenter.cancel();
            }
        }
    }

    /**
     * Same countdown as Task, for the right button: it uses numRight, UPDATE_NUM_RIGHT and the
     * taskRight field.
     */
    public class TaskRight extends TimerTask {
        @Override
        public void run() {
            numRight--;
            mHandler.sendEmptyMessage(UPDATE_NUM_RIGHT);
            if (numRight <= 0) {
                taskRight.cancel();
            }
        }
    }

    /**
     * Hold the left and right tasks last scheduled by checShowTimer, for self-cancel and for
     * dismiss().
     */
    private TimerTask task;
    private TimerTask taskRight;

    public void showEditDialog() {
        SkinContext.isRoleStudent().invoke().booleanValue();
        // Builds or restarts the edit variant first, because the label setters below need the
        // views it finds.
        addEditTextView(clearEditText);
        tvAgreeTitle.setTextAppearance(activity, R.style.text_style_dialog);
        tvAgreeTitle.setText(title);
        tvAgree.setText(left);
        tvCancle.setText(right);
        tvKnow.setText(center);
        // With non-null content, the field becomes single-line and prefilled, the cursor goes
        // after the last character, and 20 is passed to setInputNumber. With null content the
        // field is left as it is.
        if (content != null) {
            clearEditText.setSingleLine();
            clearEditText.setText(content);
            clearEditText.setSelection(content.length());
            clearEditText.setInputNumber(20);
        }

    }

    public void showChildEditDialog() {
        SkinContext.isRoleStudent().invoke().booleanValue();
        // Same flow as showEditDialog(); only the hint and the value passed to setInputNumber
        // differ.
        addEditTextView(clearEditText);
        tvAgreeTitle.setTextAppearance(activity, R.style.text_style_dialog);
        tvAgreeTitle.setText(title);
        tvAgree.setText(left);
        tvCancle.setText(right);
        tvKnow.setText(center);
        if (content != null) {
            // The hint is set only when content is non-null, together with the prefilled text and
            // a limit of 7.
            clearEditText.setHint(AppContext.getContext().getResources().getString(R.string.dialog_edit_child_content));
            clearEditText.setSingleLine();
            clearEditText.setText(content);
            clearEditText.setSelection(content.length());
            clearEditText.setInputNumber(7);
        }
    }

    /**
     * 隐藏对话框
     */
    public void dismiss() {
        // Acts only once a show method has built the Dialog. It cancels whichever countdown tasks
        // exist and sets all counters to zero; the Timer itself is cancelled only by the dismiss
        // listener that show() installs.
        if (dialog != null) {
            dialog.dismiss();
            if (task != null) {
                task.cancel();
            }
            if (taskCenter != null) {
                taskCenter.cancel();
            }
            if (taskRight != null) {
                taskRight.cancel();
            }
            numLeft = 0;
            numCenter = 0;
            numRight = 0;
        }
    }

    /**
     * One callback serves all three buttons. Implementations tell them apart by v.getId() and must
     * call dismiss() themselves, since onClick never closes the dialog.
     */
    public interface CommonDialogCallback {
        void onClick(View v, AgreementDialog dialog);
    }

    /**
     * Only the three registered rows reach here. A row disabled during a countdown delivers no
     * touch clicks, so the callback waits until the handler re-enables it.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ll_agree_two_left) {
            if (listener != null) {
                listener.onClick(view, this);
            }
        } else if (id == R.id.ll_agree_two_right) {
            if (listener != null) {
                listener.onClick(view, this);
            }
        } else if (id == R.id.ll_agree_one_center) {
            if (listener != null) {
                listener.onClick(view, this);
            }
        }
    }

    /**
     * 显示内容
     */
    private void showContent() {
        if (isShowAgreement) {
            // content is overwritten with the styled text, so each show() call in agreement mode
            // puts one more copy of header in front.
            content = header + content;
            // A null base URL loads the markup as a standalone page. getHtmlData adds the viewport
            // and image rules around it.
            webView.loadDataWithBaseURL(null, getHtmlData(content), "text/html", "utf-8", null);
        } else {
            // Tags in content are rendered as styled text, and LinkMovementMethod makes any links
            // in it tappable.
            Spanned spanned = Html.fromHtml(content);
            tvAgreeContent.setText(spanned);
            tvAgreeContent.setMovementMethod(LinkMovementMethod.getInstance());
        }
        // type 4 hides the title and its divider and replaces the formatted text with the raw
        // content string, using 20dp side margins, 24dp above and 15dp below.
        if (4 == type) {
            titleInternal.setVisibility(View.GONE);
            tvAgreeTitle.setVisibility(View.GONE);
            tvAgreeContent.setVisibility(View.VISIBLE);
            tvAgreeContent.setText(content);
            LinearLayout.LayoutParams l1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            l1.setMargins(Dp2Px(activity, 20), Dp2Px(activity, 24), Dp2Px(activity, 20), Dp2Px(activity, 15));
            tvAgreeContent.setLayoutParams(l1);
        }
        // The labels are set even for rows that are hidden; a null string shows as empty text.
        tvAgreeTitle.setText(title);
        tvAgree.setText(left);
        tvCancle.setText(right);
        tvKnow.setText(center);
    }

    /**
     * 检测是否需要延时和展示定时器
     */
    public void checShowTimer(String delayLeft, String delayCenter, String delayRight) {
        // Each delay is handled on its own; an empty string leaves that button untouched. A
        // positive value disables the row, shows "(Ns)" and schedules a one-second task; zero, a
        // negative value or unparsable text enables the button with the active colour instead. The
        // view fields must already be found, and the schedule calls need a Timer that is not
        // cancelled.
        if (!TextUtils.isEmpty(delayLeft)) {
            numLeft = checkDelayTime(delayLeft);
            if (numLeft > 0) {
                llAgreeTwoLeft.setEnabled(false);
                task = new Task();
                tvTimerLeft.setVisibility(View.VISIBLE);
                tvTimerLeft.setText("(" + numLeft + "s)");
                // The first tick comes one second after scheduling, so the label starting at "(N
                // s)" is already correct for that first second.
                timer.schedule(task, 1000, 1000);
            } else {
                tvAgree.setTextColor(activity.getResources().getColor(R.color.common_style_active));
                tvAgree.setEnabled(true);
                tvTimerLeft.setVisibility(View.GONE);
            }
        }if (!TextUtils.isEmpty(delayCenter)) {
            numCenter = checkDelayTime(delayCenter);
            if (numCenter > 0) {
                llAgreeOneCenter.setEnabled(false);
                taskCenter = new TaskCenter();
                tvTimerCenter.setVisibility(View.VISIBLE);
                tvTimerCenter.setText("(" + numCenter + "s)");
                timer.schedule(taskCenter, 1000, 1000);
            } else {
                llAgreeOneCenter.setEnabled(true);
                tvKnow.setTextColor(activity.getResources().getColor(R.color.common_style_active));
                tvKnow.setEnabled(true);
                tvTimerCenter.setVisibility(View.GONE);
            }
        }if (!TextUtils.isEmpty(delayRight)) {
            numRight = checkDelayTime(delayRight);
            if (numRight > 0) {
                llAgreeTwoRight.setEnabled(false);
                taskRight = new TaskRight();
                tvTimerRight.setVisibility(View.VISIBLE);
                tvTimerRight.setText("(" + numRight + "s)");
                timer.schedule(taskRight, 1000, 1000);
            } else {
                llAgreeTwoRight.setEnabled(true);
                tvCancle.setTextColor(activity.getResources().getColor(R.color.common_style_active));
                tvCancle.setEnabled(true);
                tvTimerRight.setVisibility(View.GONE);
            }
        }
    }
    /**
     * Returns 0 for empty or non-numeric text: "5" gives 5 and "abc" gives 0. A negative value
     * such as "-2" is returned as is, and checShowTimer treats it like 0.
     */
    public int checkDelayTime(String delay){
        int si = 0;
        if (!TextUtils.isEmpty(delay)) {
            try {
                si = Integer.parseInt(delay);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return si;
    }

    /**
     * 获取webview需要展示的样式数据
     *
     * @param bodyHTML
     */
    private String getHtmlData(String bodyHTML) {
        // The viewport fixes the page scale to the device width and blocks zoom; images shrink to
        // fit the width but are never stretched.
        String head = "<head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> <style>img{max-width: 100%; width:auto; height:auto!important;}</style></head>";
        return "<html>" + head + "<body>" + bodyHTML + "</body></html>";
    }

    /**
     * CSS put in front of the content in agreement mode. It sets padding, font sizes, text and
     * border colours and the page background, and keeps tables and images within the view width.
     */
    private static String header = "<style>*{margin:0;paading:0;max-width:100%;overflow:hidden;}html,body{font-size:16px!important;padding:15px;width:100%;overflow:hidden;box-sizing:border-box!important;background:#272E48!important;word-break:break-all}table{font-size:16px!important;border:1px solid #9DA6BF;max-width:100%!important;}table td{font-size:16px!important;border-left:1px solid #9DA6BF;border-top:1px solid #9DA6BF;color:#9DA6BF!important;}img{max-width:100%!important;}div,p,h1,h2,h3,h4,h5,h6,strong,i,small,em,span,th,li{font-size:16px!important;color:#9DA6BF!important;}caption,caption h2{text-align:center;color:#9DA6BF!important;}</style>";

    public String getEditContent() {
        // Returns an empty string for dialogs built without an edit field, so callers never see
        // null.
        if (clearEditText==null) {
            return "";
        }
        return clearEditText.getText().toString();
    }

    public void setRightButtoneEnable() {
        // Enables the row and the text. Non-student roles get the skin_c1 highlight, students the
        // active resource colour.
        llAgreeTwoRight.setEnabled(true);
        tvCancle.setEnabled(true);
        if (!(boolean) SkinContext.isRoleStudent().invoke()) {
            tvCancle.setTextColor(SkinResource.INSTANCE.getColor(activity.getResources().getString(R.string.skin_c1)));
        }else {
            tvCancle.setTextColor(activity.getResources().getColor(R.color.common_style_active));
        }
    }
    public void setRightButtonUnable(){
        // Disabling the row alone is enough to block the click; the text view stays enabled and
        // only its colour shows the inactive state.
        llAgreeTwoRight.setEnabled(false);
        if (!(boolean) SkinContext.isRoleStudent().invoke()) {
            tvCancle.setTextColor(SkinResource.INSTANCE.getColor(activity.getResources().getString(R.string.skin_c3)));
        }else {
            tvCancle.setTextColor(activity.getResources().getColor(R.color.okay_libm_profess_text_color));
        }
        tvCancle.setEnabled(true);
    }
    public void setRightButtonUnable2(){
        // Same as setRightButtonUnable(), except that non-student roles get a fixed color literal
        // instead of the skin_c3 key.
        llAgreeTwoRight.setEnabled(false);
        if (!(boolean) SkinContext.isRoleStudent().invoke()) {
           tvCancle.setTextColor(Color.parseColor("#8045C4D9"));
       }else {
          tvCancle.setTextColor(activity.getResources().getColor(R.color.okay_libm_profess_text_color));
       }
        tvCancle.setEnabled(true);
    }
    /**
     * 显示输入法
     */
    private void showInputMethod() {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard's state, so it opens the keyboard only if it is
        // hidden at this moment.
        imm.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);
    }
    public static int Dp2Px(Context context, int dp){
        // Multiplies by the screen density and adds 0.5 before truncating, which rounds positive
        // results. For example, 15dp at density 2.625 gives 39.375 + 0.5, which truncates to 39.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);  //四舍五入取整
    }
}
