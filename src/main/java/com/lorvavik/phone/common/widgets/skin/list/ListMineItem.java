/*
 * Inflates its fixed layout into itself, colors the title from the current skin theme, and fills
 * the title and icon from XML attributes. The red spot starts hidden; setRedShow and getRedShow
 * write and read it only through its visibility, so visibility is its only state.
 */
package com.lorvavik.phone.common.widgets.skin.list;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvavik.phone.common.widgets.NoticeSpot;
import com.lorvavik.phone.common.widgets.R;
import com.lorvavik.phone.common.widgets.skin.SkinResource;

/**
 * 我的页列表项
 * 图标 + 标题 + 红点 + 箭头
 */
public class ListMineItem extends FrameLayout {

    private final TextView title;
    private final ImageView icon;
    private final NoticeSpot red;

    public ListMineItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        View contentView = LayoutInflater.from(context).inflate(R.layout.common_widgets_layout_list_mine_item, this, true);
        title = contentView.findViewById(R.id.title);
        icon = contentView.findViewById(R.id.icon);
        red = contentView.findViewById(R.id.red);
        // Read once at construction, so a later theme switch does not recolor an existing item.
        title.setTextColor(SkinResource.INSTANCE.getCurrentTheme().getColorBox().getTextMain());
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ListMineItem);
            title.setText(typedArray.getString(R.styleable.ListMineItem_lmi_title));
            int iconRes = typedArray.getResourceId(R.styleable.ListMineItem_lmi_icon, 0);
            // A missing lmi_icon yields resource id 0, and the icon is then removed from layout
            // with GONE rather than left as an empty slot.
            if (iconRes != 0) {
                icon.setImageResource(iconRes);
            } else {
                icon.setVisibility(View.GONE);
            }
            typedArray.recycle();
        }
        setRedShow(false);
    }

    public TextView getTitle() {
        return title;
    }

    public boolean getRedShow() {
        return red.getVisibility() == View.VISIBLE;
    }

    public void setRedShow(boolean isRed) {
        red.setVisibility(isRed ? View.VISIBLE : View.GONE);
    }
}
