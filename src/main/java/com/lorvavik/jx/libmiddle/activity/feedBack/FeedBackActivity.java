/*
 * Hosts a single feedback screen: the activity builds a bare container, places FeedBackFragment in
 * it, and reports fixed page identifiers through GetActivityInterface. The fragment loads feedback
 * types through FeedBackPresenter, which asks FeedBackModel for them, and shows them as a
 * three-column grid where one type can be picked. It enables submitting once the text passes a
 * minimum length, then sends the chosen type and text and closes on success. A global layout
 * listener scrolls the bottom container so the text area stays above the soft keyboard. The
 * fragment detaches the presenter's view in onDestroy, so late network replies are dropped.
 */
package com.lorvavik.jx.libmiddle.activity.feedBack;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvavik.android.okrouter.annotation.annotation.Router;
import com.lorvavik.jx.core.logprint.GetActivityInterface;
import com.lorvavik.jx.core.utils.AppContext;
import com.lorvavik.jx.core.widget.dialog.LoadingDialog;
import com.lorvavik.jx.core.widget.dialog.ToastUtils;
import com.lorvavik.jx.libmiddle.R;
import com.lorvavik.jx.libmiddle.account.OkayUser;
import com.lorvavik.jx.libmiddle.common.base.OkayBaseActivity;
import com.lorvavik.jx.libmiddle.common.role.RoleUtil;
import com.lorvavik.jx.libmiddle.common.utils.EventInterval;
import com.lorvavik.jx.libmiddle.common.utils.SizeComomUtils;
import com.lorvavik.jx.libmiddle.common.widget.OkayTitleBar;
import com.lorvavik.jx.libmiddle.controller.JumpActivityController;
import com.lorvavik.jx.libmiddle.fragments.BaseFragment;
import com.lorvavik.jx.libmiddle.fragments.widget.TextArea;

/**
 * Registered with the router at this path; all real UI lives in FeedBackFragment, while the
 * getters below only supply identifying values.
 */
@Router(path = "/libmiddle/feedback")
public class FeedBackActivity extends OkayBaseActivity implements GetActivityInterface {

    /**
     * Parses the role string as an int, so a non-numeric role throws NumberFormatException.
     */
    @Override public int getRole() {
        return Integer.parseInt(RoleUtil.getInstance().getRole());
    }

    @Override public String getTag() {
        // The tag is the decimal hash code of the simple class name, which stays the same on every
        // call.
        return String.valueOf(FeedBackActivity.class.getSimpleName().hashCode());
    }

    @Override public String getUid() {
        return OkayUser.getInstance().getUserId();
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout frameLayout = new FrameLayout(this);
        frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // The container gets a fixed id so the fragment transaction below has a target;
        // commitNowAllowingStateLoss attaches the fragment synchronously, before onCreate returns.
        int id = 6666;
        frameLayout.setId(id);
        setContentView(frameLayout);
        //使用FragmentManager将Fragment添加到Activity
        getSupportFragmentManager().beginTransaction()
                                   .replace(id, new FeedBackFragment())
                                   .commitNowAllowingStateLoss();
    }

    /**
     * These getters return constant codes and descriptions that describe this page through
     * GetActivityInterface.
     */
    @Override public String getActivityUrl() {
        return "e_f_p_m_p_c";
    }

    @Override public String getDesc() {
        return "意见反馈页面";
    }

    @Override public String getMoudle() {
        return "e_me_p_m";
    }

    @Override public String getPrintName() {
        return "";
    }

    @Override public String getPrintType() {
        return "e_u";
    }

    @Override public String getSource() {
        return "app";
    }


    /**
     * Starts with the submit button disabled and the type grid hidden behind a progress view until
     * the presenter returns types.
     */
    public static class FeedBackFragment extends BaseFragment {

        //标题栏控件
        private OkayTitleBar      titleBar;
        //选中的type
        private View              checkedItemView;
        /**
         * The text area whose EditText content is both the text that is sent and the thing that
         * decides whether the button is enabled.
         */
        private TextArea          textArea;
        //提交反馈的 textview
        private View              button;
        //点击过滤
        private EventInterval     clickUtil    = new EventInterval();
        //弹窗组件
        private LoadingDialog loadingDialog;
        //MVP模式控制器
        private FeedBackPresenter presenter;

        @Nullable @Override public View onCreateView(@NonNull LayoutInflater inflater,
                                                     @Nullable ViewGroup container,
                                                     @Nullable Bundle savedInstanceState) {
            return inflater.inflate(R.layout.fragment_feedback, container, false);
        }

        @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);

            //设置标题栏
            titleBar = view.findViewById(R.id.layout_titlebar);
            //设置返回按钮的点击事件
            titleBar.setiBarLeftClick(new OkayTitleBar.IBarLeftClick() {
                @Override public void onLeftBtn(View view) {
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                }

                @Override public void onLeftBtnSecond(View view) {

                }
            });

            //设置menu名字
            TextView tvMenu = view.findViewById(R.id.tv_menu);
            // Students see a phone-consult label and other roles a customer-service label, but
            // both lead to the same customer activity.
            tvMenu.setText(
                    RoleUtil.isRoleStudentIgnoreNotLogin() ? "电话咨询" : "联系客服");
            //添加点击事件
            tvMenu.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View view) {
                    if (!getHasDetachedActivity()) {
                        JumpActivityController.getInstance()
                                              .goToCustomerActivity(getActivity());
                    }
                }
            });
        }

        //==========================
        //正式数据相关的
        //==========================
        @Override public void onActivityCreated(@Nullable Bundle savedInstanceState) {
            // The text area and button have to be looked up before doButtonEvent and
            // doKeyBoardEvent, because both use them. The presenter is created after
            // doButtonEvent, but the click handler only uses it when tapped.
            super.onActivityCreated(savedInstanceState);
            textArea = getView().findViewById(R.id.textArea);
            button = getView().findViewById(R.id.button);

            loadingDialog = LoadingDialog.create(getActivity(), true);
            doButtonEvent();
            doKeyBoardEvent();

            presenter = new FeedBackPresenter();
            // The view has to be set before loadFeedBackTypes, because the presenter returns early
            // while its view is null.
            presenter.setView(new FeedBackView() {
                @Override public void onUploaded(boolean success, String errorMsg) {
                    if (getHasDetachedActivity()) {
                        return;
                    }
                    // The loading dialog shown by the submit click is dismissed here for both
                    // outcomes, unless the activity has already detached.
                    loadingDialog.dismiss();
                    if (!success) {
                        ToastUtils.show(AppContext.getContext(), errorMsg);
                    } else {
                        ToastUtils.show(AppContext.getContext(), "提交成功");
                        // After a success the button gets a do-nothing listener, so extra taps
                        // before finish() takes effect send nothing.
                        button.setOnClickListener(new View.OnClickListener() {
                            @Override public void onClick(View v) {

                            }
                        });
                        getActivity().finish();
                    }
                }

                @Override
                public void onTypesLoaded(FeedBackTypeResponse.FeedBackTypes feedBackTypes) {
                    if (getHasDetachedActivity()) {
                        return;
                    }

                    showTypes(feedBackTypes);
                }
            });
            presenter.loadFeedBackTypes();
        }

        private void doButtonEvent() {
            // The button starts disabled, and only the watcher below turns it on.
            button.setEnabled(false);
            textArea.getEditText().addTextChangedListener(new TextWatcher() {

                @Override public void beforeTextChanged(CharSequence s, int start, int count,
                                                        int after) {
                }

                @Override public void onTextChanged(CharSequence s, int start, int before,
                                                    int count) {
                }

                @Override public void afterTextChanged(Editable s) {
                    // Requires at least 5 characters: 4 characters keep the button disabled, and 5
                    // enable it.
                    button.setEnabled(textArea.getEditText().getText().length() > 4);
                }
            });

            button.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    // Taps that EventInterval turns down are ignored. Otherwise the tap is
                    // recorded before the request, so quick repeat taps are filtered out.
                    if (!clickUtil.canDoEvent()) {
                        return;
                    }
                    clickUtil.markEventHappened();
                    loadingDialog.show();
                    // The selected type is read from the tag set in onBindViewHolder. It stays
                    // null when nothing is selected, and the model then leaves out a_id.
                    FeedBackTypeResponse.FeedBackTypeItem feedBackTypeItem = null;
                    if (checkedItemView != null) {
                        feedBackTypeItem = (FeedBackTypeResponse.FeedBackTypeItem) checkedItemView.getTag();
                    }
                    presenter.uploadFeedBack(feedBackTypeItem,
                            textArea.getEditText().getText().toString());
                }
            });
        }

        /**
         * 显示反馈类型数据
         */
        private void showTypes(FeedBackTypeResponse.FeedBackTypes data) {
            if (getHasDetachedActivity()) {
                return;
            }

            final Activity activity = getActivity();
            final RecyclerView rv = getView().findViewById(R.id.recyclerView);
            // Hides the progress indicator and shows the grid once types arrive.
            getView().findViewById(R.id.progress).setVisibility(View.GONE);
            rv.setVisibility(View.VISIBLE);

            final int itemHeight = SizeComomUtils.Dp2Px(activity, 40);
            final int itemGap = SizeComomUtils.Dp2Px(activity, 10);

            // Row count is size/3.1 + 1 truncated, so exact multiples of three get no extra row: 3
            // items give 1.97, so 1 row; 4 give 2.29, so 2 rows; 7 give 3.26, so 3 rows. Each row
            // is 40dp of cell plus a 10dp gap.
            rv.getLayoutParams().height = (itemHeight + itemGap) * (int) (((float) data.list.size() / 3.1f) + 1);
            rv.requestLayout();//hack，有什么办法不写这一行实现动态改变RecyclerView高度呢？

            rv.setHasFixedSize(true);
            rv.setLayoutManager(new GridLayoutManager(getActivity(), 3));
            rv.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                                           @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    // Every cell gets the gap on its right and bottom, which the width formula
                    // below takes into account.
                    outRect.set(0, 0, itemGap, itemGap);
                }
            });
            rv.setAdapter(new RecyclerView.Adapter<FeedBackTypeHolder>() {
                @NonNull @Override
                public FeedBackTypeHolder onCreateViewHolder(@NonNull ViewGroup parent,
                                                             int viewType) {
                    View view = LayoutInflater.from(activity)
                                              .inflate(R.layout.item_feedback_type, parent, false);
                    // Three cells plus three right-hand gaps fill the grid. For example, a 1080px
                    // grid with 30px gaps gives (1080 - 90) / 3 = 330px per cell.
                    view.getLayoutParams().width = (rv.getWidth() - itemGap * 3) / 3;
                    view.getLayoutParams().height = itemHeight;
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override public void onClick(View v) {
                            // Selection is single and stored as the view itself. Tapping the
                            // current one does nothing, while tapping another highlights it and
                            // resets the previous one to the normal background and grey text.
                            if (checkedItemView == v) {
                                return;
                            }

                            v.setBackgroundResource(R.drawable.bg_feedback_type_selected);
                            final TextView tvSelected = v.findViewById(R.id.text);
                            tvSelected.setTextColor(getResources().getColor(R.color.common_text_main));

                            if (checkedItemView != null) {
                                checkedItemView.setBackgroundResource(R.drawable.bg_feedback_type_normal);
                                final TextView tvUnselected = checkedItemView.findViewById(R.id.text);
                                tvUnselected.setTextColor(Color.parseColor("#9DA6BF"));
                            }

                            checkedItemView = v;
                        }
                    });
                    return new FeedBackTypeHolder(FeedBackFragment.this, view);
                }

                @Override
                public void onBindViewHolder(@NonNull FeedBackTypeHolder holder, int position) {
                    TextView tv = holder.itemView.findViewById(R.id.text);
                    // Each view is tagged with its FeedBackTypeItem, which the submit click reads
                    // back from checkedItemView.
                    tv.setText(convertTypeName(data.list.get(position).title, tv));
                    holder.itemView.setTag(data.list.get(position));
                }

                @Override public int getItemCount() {
                    return data.list.size();
                }
            });
        }

        /**
         * Names shorter than 7 characters are shown unchanged. Longer ones are split after the
         * fourth character and the text is shrunk to 13, so an 8-character name becomes 4
         * characters, a newline, then 4 characters.
         */
        private String convertTypeName(String name, TextView tv) {
            if (name.length() < 7) {
                return name;
            }
            tv.setTextSize(13);
            return name.substring(0, 4) + "\n" + name.substring(4, name.length());
        }

        private void doKeyBoardEvent() {
            if (getActivity() == null) {
                return;
            }

            // The listener sits on the decor view, so it runs after every global layout pass,
            // including when the keyboard opens or closes.
            final View decor = getActivity().getWindow().getDecorView();
            decor.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    View contentView = getView();
                    if (contentView == null) {
                        return;
                    }
                    final View vg = contentView.findViewById(R.id.bottomContainer);

                    Rect rect = new Rect();
                    decor.getWindowVisibleDisplayFrame(rect);
                    int screenHeight = decor.getHeight();
                    int visibleHeight = rect.bottom - rect.top;

                    // The keyboard counts as open when under 80% of the decor height is visible.
                    // With a 2000px screen and 1200px visible, the ratio is 0.6, so it is open.
                    boolean keyboardShown = visibleHeight / (double) screenHeight < 0.8;
                    // Both early returns limit scrolling to state changes: the container scrolls
                    // once when the keyboard opens and returns to 0 once it closes.
                    if (keyboardShown && vg.getScrollY() > 0) {
                        return;
                    }
                    if (!keyboardShown && vg.getScrollY() == 0) {
                        return;
                    }

                    int yScroll = 0;
                    if (keyboardShown) {
                        final int[] loc = new int[2];
                        textArea.getLocationOnScreen(loc);

                        final int textBottom = loc[1] + textArea.getHeight();
                        final int distanceToBottom = textBottom - visibleHeight;
                        // The scroll lifts the text area's bottom to 19dp above the visible
                        // bottom, and is never negative. For example, a bottom at 1500px, 1200px
                        // visible and 19dp = 57px give 1500 - 1200 - 57 = 243.
                        yScroll = distanceToBottom - SizeComomUtils.Dp2Px(contentView.getContext(), 19);
                        yScroll = yScroll < 0 ? 0 : yScroll;
                    }
                    vg.setScrollY(yScroll);
                }
            });
        }

        /**
         * The view is cleared first so any callback still in flight hits the presenter's null
         * checks, and then pending calls are cancelled.
         */
        @Override public void onDestroy() {
            super.onDestroy();
            presenter.clearView();
            presenter.cancleCall();
        }
    }
}
