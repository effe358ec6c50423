/*
 * Binds ShareBean items to RecyclerView rows: CommonAdapter inflates share_item_view for each row
 * and calls convert, which fills the row's image and title from the bean.
 */
package com.lorvavik.phone.common.share.joinclass.adapter;

import android.content.Context;

import com.lorvavik.phone.common.share.R;
import com.lorvavik.phone.common.share.joinclass.bean.ShareBean;

public class ShareAdapter extends CommonAdapter<ShareBean> {

    public ShareAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.share_item_view;
    }

    @Override
    protected void convert(ViewHolder holder, ShareBean bean, int position) {
        holder.setImageResource(R.id.iv_img,bean.getDrawable());
        holder.setText(R.id.tv_title,bean.getContent());
    }


}
