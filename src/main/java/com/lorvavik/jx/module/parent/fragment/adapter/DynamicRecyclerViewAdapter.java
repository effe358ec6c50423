/*
 * Binds a RecyclerView showing one optional header row about the signed-in user's first bound
 * child, followed by one row per message in mDatas. The header slot exists only after addHeadView
 * has stored a non-null view; getItemViewType, onCreateViewHolder and onBindViewHolder then agree
 * that position 0 is the header and position n shows mDatas[n - 1]. Message rows switch layout
 * pieces by msgtype: text, a large picture, or a card with a thumbnail and a title. A msgtype of
 * -1 marks a placeholder row. Tapping a sender opens a chat, and tapping the row opens either an
 * external URL or the routed web page chosen by category.
 */
package com.lorvavik.jx.module.parent.fragment.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.lorvavik.android.okrouter.api.OkRouter;
import com.lorvavik.jx.core.utils.AppManager;
import com.lorvavik.jx.core.utils.UrlDomainUtil;
import com.lorvavik.jx.libmiddle.account.OkayUser;
import com.lorvavik.jx.libmiddle.account.entity.UserInfo;
import com.lorvavik.jx.libmiddle.common.adapter.RecyclerViewHolder;
import com.lorvavik.jx.libmiddle.common.entity.OkayIMUserResponse;
import com.lorvavik.jx.libmiddle.common.request.OkayReqJsonWebObject;
import com.lorvavik.jx.libmiddle.common.utils.DateUtil;
import com.lorvavik.jx.libmiddle.common.utils.RegionUtil;
import com.lorvavik.jx.libmiddle.common.utils.SizeComomUtils;
import com.lorvavik.jx.libmiddle.common.utils.StringTool;
import com.lorvavik.jx.libmiddle.common.utils.glide.GlideCircleTransform;
import com.lorvavik.jx.libmiddle.common.utils.serializable.SerializableMap;
import com.lorvavik.jx.libmiddle.common.widget.CollapsibleTextView;
import com.lorvavik.jx.libmiddle.config.Urls;
import com.lorvavik.jx.libmiddle.controller.DispenseActivityController;
import com.lorvavik.jx.module.parent.R;
import com.lorvavik.jx.module.parent.assitant.entity.OkayMessageResponse.DataEntity.MessagesEntity;
import com.lorvavik.jx.module.parent.base.ParentApplicationLogic;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class DynamicRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type returned for the header slot; onCreateViewHolder and onBindViewHolder compare
     * against this value to pick the header layout and holder.
     */
    private static int OK_DYNAMIC_ITEM_BOUND_CHILID = 1;
    /**
     * View type for every message row, including placeholder rows with msgtype -1.
     */
    private static int OK_DYNAMIC_ITEM_CONTENT_TYPE_ONE = 2;
    private List<MessagesEntity> mDatas;
    private Context mContext;
    private long mOldMsgId;
    /**
     * Reference time in epoch milliseconds, kept as a string; when non-empty, message times are
     * described relative to it instead of to the current clock.
     */
    private String mCurrenttime;
    /**
     * Only checked for null by getHeadViewCount; the view itself is never attached, because the
     * header row inflates its own layout.
     */
    private View headView;

    /**
     * The context is later cast to Activity in the click handlers, so an Activity must be passed
     * here, or those taps throw ClassCastException.
     */
    public DynamicRecyclerViewAdapter(Context activity, List<MessagesEntity> datas, long oldMsgId, String mCurrenttime) {
        mContext = activity;
        mDatas = datas;
        mOldMsgId = oldMsgId;
        this.mCurrenttime = mCurrenttime;
    }


    /**
     * 设置数据
     *
     * @param datas
     */
    public void setData(List<MessagesEntity> datas) {
        // Keeps the caller's list reference rather than a copy, so later changes to that list show
        // only after another notify; notifyDataSetChanged rebinds every row, header included.
        this.mDatas = datas;
        this.notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        //已绑定孩子子项
        if (viewType == OK_DYNAMIC_ITEM_BOUND_CHILID) {
            // Inflating with a null root means the root layout_* attributes of the layout are not
            // resolved against the RecyclerView at this point.
            View itemBoundRootView = View.inflate(parent.getContext(), R.layout.view_dynamic_head, null);
            return new DynamicBoundChildItemHolder(mContext, itemBoundRootView);
        }
        //默认子项
        View itemRootView = View.inflate(parent.getContext(), R.layout.layout_news_item, null);
        return new DynamicContentItemHolder(mContext, itemRootView);
    }

    @Override
    public int getItemViewType(int position) {
        //已绑定孩子
        if (position < getHeadViewCount()) {
            return OK_DYNAMIC_ITEM_BOUND_CHILID;
        }
        return OK_DYNAMIC_ITEM_CONTENT_TYPE_ONE;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        //已绑定孩子信息
        if (holder.getItemViewType() == OK_DYNAMIC_ITEM_BOUND_CHILID) {
            DynamicBoundChildItemHolder itemBoundHolder = (DynamicBoundChildItemHolder) holder;
            // The header reflects the shared OkayUser state at bind time, so it changes only when
            // this row is rebound, for example after setData.
            if (OkayUser.getInstance().getChilds().size() > 0) {
                // Only the first child in the list is shown, even when several are bound.
                final UserInfo.ChildInfosEntity child = OkayUser.getInstance().getChilds().get(0);
                String stage = RegionUtil.parseRegion(mContext, child.regionAllCode);

                setUserhead(child.icon, itemBoundHolder);
                setUserName(true, child.name, itemBoundHolder);
                // Stage and grade names are joined with no separator before being inserted into
                // the info format string.
                setmRecommondBoundInfoText(child.stageName + child.gradeName, stage, itemBoundHolder);
                setmRecommondBoundText(true, itemBoundHolder);
            } else {
                setUserhead("", itemBoundHolder);
                setUserName(false, mContext.getResources().getString(R.string.dynamic_child_not_bound), itemBoundHolder);
                setmRecommondBoundInfoText(mContext.getResources().getString(R.string.dynamic_child_recommond_bound), "", itemBoundHolder);
                setmRecommondBoundText(false, itemBoundHolder);
            }
        } else {
            //动态子项
            DynamicContentItemHolder itemContentHolder = (DynamicContentItemHolder) holder;
            // Positions are shifted by one for the header row, so this assumes the header slot is
            // present; position 1 shows mDatas[0] and the last position shows the last message.
            final MessagesEntity msg = mDatas.get(position - 1);

            // A msgtype of -1 marks a placeholder row, handled in the final else branch, which
            // shows the loading or no-data area in place of the message layout.
            if (msg.msgtype != -1) {
                itemContentHolder.setVisibility(R.id.ll_news_item, View.VISIBLE);
                itemContentHolder.setVisibility(R.id.ll_head, View.GONE);

                // The remark is preferred for display and the assistant name is used only when the
                // remark is null or empty.
                String sendname = msg.assistantremark;
                if (sendname == null || sendname.length() == 0) {
                    sendname = msg.assistantname;
                }
                itemContentHolder.setText(R.id.tv_sendname, sendname);

                // 设置用户头像
                String avatarUrl = "";
                // Only avatars whose lowercased URL ends in png, jpg or jpeg are loaded; anything
                // else, for example an avatar ending in gif, is cleared to "" and the row falls
                // back to the role icon returned by getIconForRole.
                if (msg.avatar == null || msg.avatar.length() <= 0
                        || !(msg.avatar.toLowerCase().endsWith("png")
                        || msg.avatar.toLowerCase().endsWith("jpg") || msg.avatar
                        .toLowerCase().endsWith("jpeg"))) {
                    msg.avatar = "";
                } else {
                    // The thumbnail query is appended to a local copy, so the stored msg.avatar
                    // keeps its original value and rebinding this row builds the same URL.
                    avatarUrl = String
                            .format(msg.avatar + "?imageView2/1/h/%d/interlace/1/format/png",
                                    80);
                }

                // 设置头像
                itemContentHolder.setImageByUrl(R.id.iv_logo, avatarUrl, OkayIMUserResponse.getIconForRole(msg.role), new GlideCircleTransform(ParentApplicationLogic.getInstance().getApplication()));

                String linkid = mDatas.get(position - 1).linkid;

                if (linkid != null) {
                    Long.valueOf(linkid);
                }

                // 设置发送时间
                if (msg.time != null) {
                    // Both strings are parsed with Long.valueOf as epoch milliseconds, so they
                    // must be numeric or NumberFormatException is thrown; when msg.time is null
                    // the time text is left as it was.
                    if (mCurrenttime != null && mCurrenttime.length() != 0) {
                        itemContentHolder.setText(R.id.tv_time, DateUtil.getDateDesc(new Date(Long.valueOf(mCurrenttime)), new Date(Long.valueOf(msg.time))));
                    } else {
                        itemContentHolder.setText(R.id.tv_time,
                                DateUtil.getDateDesc(new Date(Long.valueOf(msg.time))));
                    }
                }

                // 显示不同的内容
                if (msg.msgtype == 0) {
                    // Text message: only the collapsible text is shown, and the gray card and
                    // large image are hidden below.
                    CollapsibleTextView tv_title = (CollapsibleTextView) itemContentHolder.getView(R.id.tv_title);
                    // 设置文本内容
                    if (msg.content != null && msg.content.length() != 0) {
                        itemContentHolder.setVisibility(R.id.tv_title, View.VISIBLE);
                        // The trimmed text is written into the message's own collapsibleData
                        // object before setDesc, so the data handed to the view stays tied to this
                        // message whenever the row is rebound.
                        msg.collapsibleData.str = StringTool.trim(msg.content);
                        tv_title.setDesc(msg.collapsibleData, itemContentHolder);
                    } else {
                        // Hidden directly on the view, which has the same effect as setVisibility
                        // through the holder.
                        tv_title.setVisibility(View.GONE);
                    }

                    itemContentHolder.setVisibility(R.id.ll_gray_box, View.GONE);
                    itemContentHolder.setVisibility(R.id.iv_big, View.GONE);
                } else if (msg.msgtype == 1) {
                    // Picture message: only the large image is visible; the gray card and text are
                    // hidden first so recycled rows from other types do not leak through.
                    itemContentHolder.setVisibility(R.id.iv_big, View.VISIBLE);
                    itemContentHolder.setVisibility(R.id.ll_gray_box, View.GONE);
                    itemContentHolder.setVisibility(R.id.tv_title, View.GONE);
                    // 设置大图内容
                    if (msg.picInfovos != null && msg.picInfovos.size() > 0
                            && msg.picInfovos.get(0) != null
                            && msg.picInfovos.get(0).picurl != null) {
                        // The display copy asks for height 200, so a picurl of ".../a.jpg" becomes
                        // ".../a.jpg?imageView2/2/h/200".
                        String picUrl = String.format(msg.picInfovos.get(0).picurl + "?imageView2/2/h/%d", 200);
                        itemContentHolder.setImageByUrl(R.id.iv_big, picUrl, R.drawable.picture, null);
                        itemContentHolder.getView(R.id.iv_big).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The full view opens picurl without the query string that was
                                // appended for the row image.
                                DispenseActivityController.showBigImageView((Activity) mContext, msg.picInfovos.get(0).picurl);
                            }
                        });

                    } else {
                        // An empty URL lets setImageByUrl fall back to the picture placeholder.
                        itemContentHolder.setImageByUrl(R.id.iv_big, "", R.drawable.picture, null);
                    }
                } else if (msg.msgtype == 2) {
                    // Card message: the gray box with a thumbnail and hint title is shown, and the
                    // large image is hidden.
                    int type = msg.category;

                    itemContentHolder.setVisibility(R.id.ll_gray_box, View.VISIBLE);
                    itemContentHolder.setVisibility(R.id.iv_big, View.GONE);

                    // 设置底部图片
                    if (msg.picInfovos != null && msg.picInfovos.size() > 0
                            && msg.picInfovos.get(0) != null
                            && msg.picInfovos.get(0).picurl != null) {
                        // Example: a picurl of ".../p.png" yields
                        // ".../p.png?imageView2/1/w/100/h/90/interlace/1" for the thumbnail.
                        String picUrl = msg.picInfovos.get(0).picurl;
                        String bottomUrl;
                        if (msg.picInfovos.get(0).height > msg.picInfovos.get(0).width) {
                            bottomUrl = String
                                    .format(picUrl + "?imageView2/1/w/%d/h/%d/interlace/1",
                                            100, 90);
                        } else {
                            bottomUrl = String
                                    .format(picUrl + "?imageView2/1/w/%d/h/%d/interlace/1",
                                            100, 90);
                        }
                        // Loaded with Glide directly instead of setImageByUrl so the thumbnail
                        // gets a 1dp rounding on its left corners only, matching the card's edge.
                        ImageView iv_bottom = (ImageView) itemContentHolder.getView(R.id.iv_bottom);
                        Glide.with(ParentApplicationLogic.getInstance().getApplication()).load(bottomUrl).placeholder(R.drawable.dynamic_item_default)
                                .transform(new RoundedCornersTransformation(SizeComomUtils.Dp2Px(mContext, 1), 0, RoundedCornersTransformation.CornerType.LEFT)).into(iv_bottom);
                    } else {
                        itemContentHolder.setImageByUrl(R.id.iv_bottom, "", R.drawable.dynamic_item_default, null);
                    }

                    // 设置text
                    if (msg.title != null && msg.title.length() > 0) {
                        // The hint is set only when the title has text after this check.
                        itemContentHolder.setText(R.id.tv_hint, StringTool.trim(msg.title));
                    }

                    // 设置推荐标题
                    CollapsibleTextView tv_title = (CollapsibleTextView) itemContentHolder.getView(R.id.tv_title);
                    // The recommended title reuses tv_title and the same collapsibleData object as
                    // text messages, so the collapsible view behaves the same for both types.
                    if (msg.recommenttitle != null && msg.recommenttitle.length() != 0) {
                        msg.collapsibleData.str = StringTool.trim(msg.recommenttitle);
                        tv_title.setDesc(msg.collapsibleData, itemContentHolder);
                        itemContentHolder.setVisibility(R.id.tv_title, View.VISIBLE);
                    } else {
                        tv_title.setVisibility(View.GONE);
                    }
                }

                if (msg.assistantremark == null || msg.assistantremark.length() == 0) {
                    String sendnamex = msg.assistantname;
                }

                // 点击发送人
                itemContentHolder.getView(R.id.tv_sendname).setOnClickListener(new View.OnClickListener() {

                    // Opens a chat with the sender. Unlike the displayed label, the name passed
                    // prefers assistantname and falls back to the remark only when the name is
                    // null.
                    @Override
                    public void onClick(View v) {
                        Activity activity = (Activity) mContext;
                        DispenseActivityController
                                .goChatActivity(
                                        activity,
                                        msg.emuid,
                                        msg.role,
                                        msg.assistantname == null ? msg.assistantremark
                                                : msg.assistantname);

                    }
                });

                // 点击头像
                itemContentHolder.getView(R.id.iv_logo).setOnClickListener(new View.OnClickListener() {

                    // Same chat target as tapping the sender name, so the avatar and the name lead
                    // to the same screen.
                    @Override
                    public void onClick(View v) {
                        Activity activity = (Activity) mContext;
                        DispenseActivityController
                                .goChatActivity(
                                        activity,
                                        msg.emuid,
                                        msg.role,
                                        msg.assistantname == null ? msg.assistantremark
                                                : msg.assistantname);
                    }
                });

                // The listener captures msg from this bind; when the row is rebound for another
                // message a new listener replaces it, so a tap always acts on the message
                // currently shown.
                itemContentHolder.getConvertView().setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // jumpType 1 hands msg.url to any app that can view it through
                        // ACTION_VIEW; any other jumpType routes by category to the in-app web
                        // page.
                        if (msg.jumpType == 1) {
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(msg.url));
                            mContext.startActivity(intent);
                        } else {
                            // Category 2 opens a report page, 1 opens the assistant description,
                            // and 0 does the same only for card messages; any other category, or 0
                            // with another msgtype, does nothing on tap.
                            switch (msg.category) {
                                case 2:
                                    SerializableMap myMap = new SerializableMap();
                                    Map<String, Object> rmap = new HashMap<String, Object>();
                                    rmap.put("title", mContext.getResources().getString(R.string.report));
                                    rmap.put("share_title", msg.title);
                                    String url1 = null;
                                    if (msg.url != null && msg.url.length() > 0) {
                                        url1 = msg.url;
                                    } else {
                                        // When the message has no URL, the report URL is built
                                        // from the ids and the session. For msgid 5 and reportid 9
                                        // it reads base + "?&msgId=5&reportId=9&requestid=07…",
                                        // where requestid is "07" followed by a zero-padded
                                        // ten-digit number from a random UUID hash, then the token
                                        // and uid.
                                        url1 = Urls.getStudentReport()
                                                + "?&msgId=" + msg.msgid + "&reportId=" + msg.reportid
                                                + "&requestid=" + String.format("07%010d",
                                                Math.abs(UUID.randomUUID().hashCode()))
                                                + "&token=" + OkayUser.getInstance().getToken()
                                                + "&uid="
                                                + OkayUser.getInstance().getUserId();
                                    }
                                    rmap.put("url", url1);
                                    rmap.put("share_url", url1);
                                    // The extra "data" JSON is added only when UrlDomainUtil
                                    // accepts the URL's domain, so pages on other domains never
                                    // receive it.
                                    if (UrlDomainUtil.isSelectDomainName(url1))
                                        rmap.put("data", JSON.toJSONString(new OkayReqJsonWebObject()));
                                    if (msg.picInfovos != null
                                            && msg.picInfovos.size() > 0
                                            && msg.picInfovos.get(0).picurl != null
                                            && msg.picInfovos.get(0).picurl.length() > 0) {
                                        // The share image asks for height 60, so a picurl of
                                        // ".../s.jpg" becomes
                                        // ".../s.jpg?imageView2/1/h/60/interlace/1".
                                        rmap.put("share_imgurl",
                                                String.format(msg.picInfovos.get(0).picurl + "?imageView2/1/h/%d/interlace/1", 60));
                                    }

                                    myMap.setMap(rmap);
                                    Bundle mbundle = new Bundle();
                                    mbundle.putSerializable("MAP", myMap);
                                    // The web page receives its parameters as one serializable map
                                    // under "MAP", plus a "type" of 2 for report pages.
                                    mbundle.putInt("type", 2);
                                    OkRouter.getInstance().build("/libmiddle/webactivity").with(mbundle).navigation(mContext);
                                    break;
                                case 1:
                                    // This local variable named Map shadows the type name. The
                                    // next line still resolves Map<String, Object> as the
                                    // java.util type, because a generic type position is read as a
                                    // type.
                                    SerializableMap Map = new SerializableMap();
                                    Map<String, Object> Mapnew = new HashMap<String, Object>();
                                    Mapnew.put("title", "");
                                    Mapnew.put("share_title", msg.title);
                                    String urlnew = null;
                                    if (msg.url != null && msg.url.length() > 0) {
                                        urlnew = msg.url;
                                    } else {
                                        // No separator is added here, so for msgid 42 the result
                                        // is the returned base followed directly by "msgid=42".
                                        urlnew = Urls.getAssistantdesc() + "msgid=" + msg.msgid;

                                    }

                                    if (UrlDomainUtil.isSelectDomainName(urlnew))
                                        Mapnew.put("data", JSON.toJSONString(new OkayReqJsonWebObject()));
                                    Mapnew.put("url", urlnew);
                                    Mapnew.put("share_url", urlnew);
                                    if (msg.picInfovos != null
                                            && msg.picInfovos.size() > 0
                                            && msg.picInfovos.get(0).picurl != null
                                            && msg.picInfovos.get(0).picurl.length() > 0) {
                                        Mapnew.put("share_imgurl",
                                                String.format(msg.picInfovos.get(0).picurl + "?imageView2/1/h/%d/interlace/1", 60));
                                    }
                                    Map.setMap(Mapnew);
                                    Bundle Mapbundle = new Bundle();
                                    Mapbundle.putSerializable("MAP", Map);
                                    // Type 1 marks the assistant description page; the category 0
                                    // branch below sends the same keys without any "type" extra.
                                    Mapbundle.putInt("type", 1);
                                    OkRouter.getInstance().build("/libmiddle/webactivity").with(Mapbundle).navigation(mContext);
                                    break;
                                case 0:
                                    // Category 0 only navigates for card messages, using a
                                    // single-space title rather than the empty title used by
                                    // category 1.
                                    if (msg.msgtype == 2) {
                                        SerializableMap Mymap = new SerializableMap();
                                        Map<String, Object> rMap = new HashMap<String, Object>();
                                        rMap.put("title", " ");
                                        rMap.put("share_title", msg.title);
                                        if (msg.picInfovos != null
                                                && msg.picInfovos.size() > 0
                                                && msg.picInfovos.get(0).picurl != null
                                                && msg.picInfovos.get(0).picurl.length() > 0) {
                                            rMap.put("share_imgurl",
                                                    String.format(msg.picInfovos.get(0).picurl + "?imageView2/1/h/%d/interlace/1", 60));
                                        }

                                        String urls = null;
                                        if (msg.url != null && msg.url.length() > 0) {
                                            urls = msg.url;
                                        } else {
                                            urls = Urls.getAssistantdesc()
                                                    + "msgid=" + msg.msgid;
                                        }
                                        if (UrlDomainUtil.isSelectDomainName(urls))
                                            rMap.put("data", JSON
                                                    .toJSONString(new OkayReqJsonWebObject()));
                                        rMap.put("url", urls);
                                        rMap.put("share_url", urls);
                                        Mymap.setMap(rMap);
                                        Bundle bundle = new Bundle();
                                        bundle.putSerializable("MAP", Mymap);
                                        // Unlike the other two branches, this one casts the
                                        // context to Activity before navigating.
                                        OkRouter.getInstance().build("/libmiddle/webactivity").with(bundle).navigation((Activity) mContext);
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                });

            } else {
                // Placeholder row: a non-null title selects the no-data hint and a null title
                // selects the loading indicator, and the message layout is hidden either way.
                itemContentHolder.setVisibility(R.id.ll_head, View.VISIBLE);
                if (msg.title != null) {
                    itemContentHolder.setVisibility(R.id.tv_hint_nodata, View.VISIBLE);
                    itemContentHolder.setVisibility(R.id.iv_loading, View.GONE);
                } else {
                    itemContentHolder.setVisibility(R.id.tv_hint_nodata, View.GONE);
                    itemContentHolder.setVisibility(R.id.iv_loading, View.VISIBLE);
                }
                itemContentHolder.setVisibility(R.id.ll_news_item, View.GONE);
            }

        }

    }

    @Override
    public int getItemCount() {
        // One extra row when the header is set; for example five messages plus a header give six
        // rows, and an empty list with a header gives one.
        return mDatas.size() + getHeadViewCount();
    }

    /*******************************
     * 已绑定孩子子项
     **************************************************/
    class DynamicBoundChildItemHolder extends RecyclerViewHolder {

        /**
         * Holder for the header row; it adds nothing to RecyclerViewHolder and exists so the
         * header and message rows have distinct holder types.
         */
        public DynamicBoundChildItemHolder(Context context, View itemView) {
            super(context, itemView);
        }
    }

    /*******************************
     * 动态子项
     **************************************************/
    class DynamicContentItemHolder extends RecyclerViewHolder {

        /**
         * Holder for message rows, including placeholder rows; all view lookups go through
         * RecyclerViewHolder helpers.
         */
        public DynamicContentItemHolder(Context context, View itemView) {
            super(context, itemView);
        }
    }


    /**
     * 设置已绑定显示消息
     *
     * @param areaStage
     * @param area
     */
    private void setmRecommondBoundInfoText(String areaStage, String area, RecyclerViewHolder holder) {
        // The string resource is a format with two %s slots: the stage and grade text, then an
        // optional region suffix.
        String info = ParentApplicationLogic.getInstance().getApplication().getResources().getString(R.string.dynamic_child_info);
        if (area != null && area.length() > 0) {
            // With a region, the second slot becomes " / " plus the region, so stage "X" and
            // region "Y" fill the slots as "X" and " / Y", and the smaller size_12 text is used.
            info = String.format(info, areaStage, " / " + area);
            holder.setTextColor(R.id.tv_recommond_bound_info, ParentApplicationLogic.getInstance().getApplication().getResources().getColor(R.color.okay_libm_profess_text_color));
            holder.setTextSize(R.id.tv_recommond_bound_info, SizeComomUtils.Px2Dp(ParentApplicationLogic.getInstance().getApplication(), ParentApplicationLogic.getInstance().getApplication().getResources().getDimensionPixelSize(R.dimen.size_12)));
        } else {
            // Without a region the second slot is empty and the text uses size_13, which also fits
            // the longer hint shown when no child is bound.
            info = String.format(info, areaStage, "");
            holder.setTextColor(R.id.tv_recommond_bound_info, ParentApplicationLogic.getInstance().getApplication().getResources().getColor(R.color.okay_libm_profess_text_color));
            holder.setTextSize(R.id.tv_recommond_bound_info, SizeComomUtils.Px2Dp(ParentApplicationLogic.getInstance().getApplication(), ParentApplicationLogic.getInstance().getApplication().getResources().getDimensionPixelSize(R.dimen.size_13)));

        }
        holder.setText(R.id.tv_recommond_bound_info, info);

    }

    /**
     * 动态填充头像
     *
     * @param iconSmall
     */
    public void setUserhead(String iconSmall, RecyclerViewHolder holder) {
        // A null or empty icon still goes through setImageByUrl, which then shows the default head
        // placeholder; the circle transform is applied in both cases.
        if (iconSmall != null && iconSmall.length() > 0) {
            holder.setImageByUrl(R.id.iv_userhead, iconSmall, R.drawable.dynamic_not_login_default_head, new GlideCircleTransform(ParentApplicationLogic.getInstance().getApplication()));
        } else {
            holder.setImageByUrl(R.id.iv_userhead, iconSmall, R.drawable.dynamic_not_login_default_head, new GlideCircleTransform(ParentApplicationLogic.getInstance().getApplication()));
        }

    }


    /**
     * 设置已绑定显示文字
     */
    public void setmRecommondBoundText(boolean isBound, RecyclerViewHolder holder) {
        // Exactly one of the two labels is visible after this call: tv_dynamic_has_bound when
        // bound, or the tappable tv_dynamic_bound otherwise.
        final TextView tv_bound = (TextView) holder.getView(R.id.tv_dynamic_bound);
        TextView tv_has_bound = (TextView) holder.getView(R.id.tv_dynamic_has_bound);
        if (isBound) {
            tv_bound.setVisibility(View.GONE);
            tv_has_bound.setVisibility(View.VISIBLE);
        } else {
            tv_has_bound.setVisibility(View.GONE);
            tv_bound.setVisibility(View.VISIBLE);
            // The listener is attached only in the unbound state. It opens the student screen from
            // AppManager's last activity rather than from mContext, so it does not depend on the
            // adapter's context being an Activity.
            tv_bound.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DispenseActivityController.goStuActivity(AppManager.getAppManager().getLastActivity());
                }
            });
        }
    }

    /**
     * 设置用户信息
     *
     * @param isBound
     * @param tel
     */
    public void setUserName(boolean isBound, String tel, RecyclerViewHolder holder) {
        // Despite the parameter name, the text is the child's name when bound and the "not bound"
        // hint otherwise.
        TextView tv_bound = (TextView) holder.getView(R.id.tv_tel);
        if (isBound) {
            // TextView.setTextSize(float) reads its argument as sp, so the pixel dimension is
            // converted back to a dp number first; size_18 is used for a bound child's name and
            // size_15 for the hint.
            tv_bound.setTextSize(SizeComomUtils.Px2Dp(ParentApplicationLogic.getInstance().getApplication(), ParentApplicationLogic.getInstance().getApplication().getResources().getDimensionPixelSize(R.dimen.size_18)));
        } else {
            tv_bound.setTextSize(SizeComomUtils.Px2Dp(ParentApplicationLogic.getInstance().getApplication(), ParentApplicationLogic.getInstance().getApplication().getResources().getDimensionPixelSize(R.dimen.size_15)));
        }
        tv_bound.setText(tel);
    }

    public void addHeadView(View headView) {
        // Only whether the reference is null matters; calling this with null removes the header
        // slot on the next notify.
        this.headView = headView;
    }

    public int getHeadViewCount() {
        // The count is either 0 or 1, and every position offset in this adapter relies on that.
        return this.headView == null ? 0 : 1;
    }
}
