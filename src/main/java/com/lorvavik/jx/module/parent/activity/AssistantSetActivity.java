/*
 * A settings screen listing the user's friends or assistants, each with a switch bound to one bit
 * of its permission. onCreate reads the "type" extra, which picks the title and the bit. initData
 * copies the friend list from OkayUser into mDatas, and initView binds it to a RecyclerView.
 * Toggling a switch calls set, which updates the matching entry in OkayUser's stored list, saves
 * it back, and passes the entry to MoreActivity.updateAssistant.
 */
package com.lorvavik.jx.module.parent.activity;

import android.content.Context;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;

import com.lorvavik.android.okrouter.annotation.annotation.Router;
import com.lorvavik.jx.libmiddle.account.OkayUser;
import com.lorvavik.jx.libmiddle.common.adapter.CommonRecyclerViewAdapter;
import com.lorvavik.jx.libmiddle.common.adapter.RecyclerViewHolder;
import com.lorvavik.jx.libmiddle.common.base.OkayBaseActivity;
import com.lorvavik.jx.libmiddle.common.entity.OkayIMUserResponse;
import com.lorvavik.jx.module.parent.R;
import com.lorvavik.jx.module.parent.widget.switchbutton.SwitchButton;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：系助管设置
 */
@Router(path = "/parents/mine/assistantsetactivity")
public class AssistantSetActivity extends OkayBaseActivity{

    /**
     * Backing list for the adapter. It is filled once in initData and cleared in onDestroy.
     */
    private List<OkayIMUserResponse.DataBean.FriendsBean> mDatas = new ArrayList<>();
    /**
     * Overwritten in onCreate from the "type" extra, which defaults to 0. In set, 1 edits bit
     * value 1, 2 edits bit value 2, and 0 makes no change. For display, 1 shows bit value 1 and
     * every other type shows bit value 2.
     */
    private int type = 1;

    @Override
    public void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assistant);
        type = this.getIntent().getIntExtra("type",0);
        if(type == 2){
            initTitleBar(getString(R.string.more_assistant_no));
        }else{
            initTitleBar(getString(R.string.more_message_no));
        }
        initData();
        initView();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    private CommonRecyclerViewAdapter adapter;
    /**
     * The layout setup only runs if R.id.list is a RecyclerView. Otherwise nothing is shown.
     */
    private void initView() {
        View view = findViewById(R.id.list);
        if (view instanceof RecyclerView) {
            Context context = view.getContext();
            RecyclerView recyclerView =  (RecyclerView)view;
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            adapter = new CommonRecyclerViewAdapter(AssistantSetActivity.this,mDatas, R.layout.activity_assistant_set_item){
                @Override
                protected void convert(RecyclerViewHolder holder, Object aitem, final int position) {
                    final OkayIMUserResponse.DataBean.FriendsBean item = (OkayIMUserResponse.DataBean.FriendsBean)aitem;
                    holder.setText(R.id.tv_name,item.assistantname);
                    // Rows with role below 4 get the official tag and no switch. The before field
                    // makes the divider appear only on the first role-4-or-higher row after an
                    // official row. Example: roles 1, 2, 5, 6 bound in order show the divider on
                    // the 5 row only. It depends on the order in which rows are bound.
                    if(item.role < 4){
                        holder.setVisibility(R.id.tv_official,View.VISIBLE);
                        holder.setVisibility(R.id.v_interval,View.GONE);
                        before = 0;
                    }else{
                        holder.setVisibility(R.id.tv_official,View.GONE);
                        if(before == 0) {
                            before = 1;
                            holder.setVisibility(R.id.v_interval,View.VISIBLE);
                        }else{
                            holder.setVisibility(R.id.v_interval,View.GONE);
                        }
                    }
                    String avatarurl;
                    // Only URLs ending in png, jpg or jpeg (any case) get the resize query.
                    // Example: "a.JPG" becomes "a.JPG?imageView2/1/h/100/interlace/1/format/png".
                    // Any other URL becomes "", which leaves the role icon from getIconForRole as
                    // the image.
                    if (item.avatarurl!=null&&item.avatarurl.length()>0&&(item.avatarurl.toLowerCase().endsWith("png")||item.avatarurl.toLowerCase().endsWith("jpg")||item.avatarurl.toLowerCase().endsWith("jpeg")))
                    {avatarurl=String.format(item.avatarurl + "?imageView2/1/h/%d/interlace/1/format/png", 100);
                    }else
                    {avatarurl="";}
                    holder.setImageByUrl(R.id.iv_icon, avatarurl, OkayIMUserResponse.getIconForRole(item.role),null);
                    holder.getView(R.id.iv_RedCircle);
                    int jur = item.permission;
                    SwitchButton sb = (SwitchButton) holder.getView(R.id.set_sb);
                    if(item.role < 4){
                        sb.setVisibility(View.GONE);
                    }else{
                        sb.setVisibility(View.VISIBLE);
                    }
                    sb.setCheckedNoEvent(true);
                    // Tests the permission bit for this type. Example: permission 3 shows the
                    // switch checked for both type 1 and type 2, while permission 2 shows it
                    // checked only for type 2.
                    if(type == 1){
                        if ((jur & 1) == 1){
                            sb.setChecked(true);
                        }else{
                            sb.setChecked(false);
                        }
                    }else{
                        if ((jur & 2) == 2){
                            sb.setChecked(true);
                        }else{
                            sb.setChecked(false);
                        }
                    }
                    // Changes are saved from the click handler with the switch's checked state at
                    // that moment. The checked-change listener does nothing.
                    sb.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SwitchButton sb = (SwitchButton)v;
                            if (sb.isChecked()) {
                                set(true,item);
                            } else {
                                set(false,item);
                            }
                        }
                    });
                    sb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        }
                    });

                }
            };
            recyclerView.setAdapter(adapter);
        }
    }

    private int before = 0;
    /**
     * Finds the entry by emuid in a fresh copy of OkayUser's friend list and changes the bit
     * there. The masks also clear everything above the low byte. Example: type 1, open false,
     * permission 3 gives 3 & 0xfe = 2. The row item then gets the same value, so the switch state
     * matches on the next bind.
     */
    private void set(boolean open,OkayIMUserResponse.DataBean.FriendsBean item){
        if(type == 0){
            return;
        }
        List<OkayIMUserResponse.DataBean.FriendsBean> mDatas = OkayUser.getInstance().getMyfriend();
        OkayIMUserResponse.DataBean.FriendsBean dt = OkayUser.getFriendForEM(item.emuid,mDatas);
        if(type == 1){
            if(open)
                dt.permission |= 1;
            else
                dt.permission &= 0xfe;
        }else if(type == 2){
            if(open)
                dt.permission |= 2;
            else
                dt.permission &= 0xfd;
        }
        OkayUser.getInstance().setMyfriend(mDatas);
        item.permission = dt.permission;
        MoreActivity.updateAssistant(this,dt);
    }

    /**
     * A null or empty friend list leaves mDatas empty, so the list shows no rows.
     */
    private void initData() {
        List<OkayIMUserResponse.DataBean.FriendsBean> frs = OkayUser.getInstance().getMyfriend();
        if(frs!=null&&frs.size()>0){
            mDatas.addAll(frs);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mDatas.clear();
    }
}
