/*
 * Builds a row of tappable cards from ChildCardBean entries and routes each tap by the card's icon
 * resource. initView inflates the container once. updateCardView stores the listener and context,
 * clears the container and calls addCarView for each non-null bean; it must run before any tap,
 * because onClick navigates with the stored context. Each card is tagged with its icon id, and
 * onClick matches that tag against two drawables. When OkaySystem reports unbound, it passes a
 * bind type to the listener and opens the consult-relation route; otherwise it opens the archive
 * route or the VIP web page.
 */
package com.lorvavik.jx.module.parent.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lorvavik.android.okrouter.api.OkRouter;
import com.lorvavik.jx.core.vedioplayer.NiceUtil;
import com.lorvavik.jx.libmiddle.base.LibMiddleApplicationLogic;
import com.lorvavik.jx.libmiddle.base.OkaySystem;
import com.lorvavik.jx.libmiddle.common.utils.ScreenUtils;
import com.lorvavik.jx.libmiddle.config.Urls;
import com.lorvavik.jx.libmiddle.web.OkayWebUtil;
import com.lorvavik.jx.module.parent.R;
import com.lorvavik.jx.module.parent.common.entity.ChildCardBean;
import com.lorvavik.jx.module.parent.fragment.MineFragment;
import com.lorvavik.ui.resouces.skin.SkinResource;

import java.util.List;

public class ChildCardView extends LinearLayout implements View.OnClickListener{
    private Context mContext;
    private LinearLayout rootView;
    private List<ChildCardBean> cardBeanList;
    private MineFragment.BindTypeListener listener;

    public ChildCardView(Context context) {
        super(context);
        initView(context);
    }

    public ChildCardView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ChildCardView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void initView(Context context) {
        // Inflates with the application's context rather than the constructor's; attachToRoot
        // false followed by addView makes the inflated layout the only child added here.
        LayoutInflater inflater = LayoutInflater.from(LibMiddleApplicationLogic.getInstance().getApp());
        rootView = (LinearLayout) inflater.inflate(R.layout.child_card_changeable_view, this, false);
        addView(rootView);
    }

    public void addCarView(Context context, ChildCardBean childCardBean) {
        LinearLayout card = new LinearLayout(context);
        // Weight 1 with MATCH_PARENT size lets every card share the container's free space
        // equally.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1f);
        card.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams tvParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        layoutParams.setMargins(0, 0, 0, 0);
        layoutParams.gravity = Gravity.CENTER;

        // The icon sits 13dp below the card top and 8dp above the text; the text itself gets no
        // margins.
        imageParams.setMargins(0, ScreenUtils.dp2px(13), 0, ScreenUtils.dp2px(8));
        imageParams.gravity = Gravity.CENTER;

        tvParams.setMargins(0, 0, 0, ScreenUtils.dp2px(0));
        tvParams.gravity = Gravity.CENTER;

        ImageView imageView = new ImageView(context);
        // iconUrl is passed to setImageResource, so it holds a drawable resource id.
        imageView.setImageResource(childCardBean.iconUrl);
        card.addView(imageView, imageParams);
        TextView textView = new TextView(context);
        textView.setText(childCardBean.textIndro);
        textView.setTextColor(SkinResource.INSTANCE.getColor("c3"));
        card.addView(textView, tvParams);

        // The icon id is also the tag that onClick compares, so only cards whose icon is one of
        // the two drawables checked there react to taps.
        card.setTag(childCardBean.iconUrl);
        card.setOnClickListener(this);
        card.setBackgroundColor(SkinResource.INSTANCE.getColor("c2"));
        rootView.addView(card, layoutParams);
    }

    /**
     * Rebuilds from scratch on every call: a null or empty list leaves the container empty, and
     * null entries add no card.
     */
    public void updateCardView(Context context, List<ChildCardBean> list, MineFragment.BindTypeListener listener) {
        this.listener=listener;
        rootView.removeAllViews();
        this.mContext = context;
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                final ChildCardBean childCardBean = list.get(i);
                if (childCardBean == null) continue;

                addCarView(context, childCardBean);
            }
        }
    }


    @Override
    public void onClick(View v) {
        // The tag is an Integer boxed by setTag, so equals against the int resource id compares
        // values.
        if(v.getTag().equals(R.drawable.p_mine_child_archives)){
            // The listener hears the bind type only when unbound: "1" for the archive card, "2"
            // for the VIP card. It is not called when bound or when it is null.
            if(listener!=null&& OkaySystem.getInstance().getIsUnBind()) {
                listener.setbindType("1");
            }
            if(OkaySystem.getInstance().getIsUnBind()){
                OkRouter.getInstance().build("/parents/consultrelationactivity").navigation(mContext);
            }else {
                OkRouter.getInstance().build("/parents/mine/childindroduceactivity").navigation(mContext);
            }
        }else if(v.getTag().equals(R.drawable.p_mine_child_shop_vip)) {
            if(listener!=null&&OkaySystem.getInstance().getIsUnBind()) {
                listener.setbindType("2");
            }
            if(OkaySystem.getInstance().getIsUnBind()){
                OkRouter.getInstance().build("/parents/consultrelationactivity").navigation(mContext);
            }else {
                // scanForActivity finds an activity from mContext to host the web page for the VIP
                // details URL.
                OkayWebUtil.openWebActivity(NiceUtil.scanForActivity(
                        mContext),
                        Urls.getOkayVIPDetails(),
                        "",
                        null,
                        true
                );
            }
        }
    }
}
