// Stand-in for the Easemob customer-service EaseUI kit: the tags of a FlowTagLayout, each shown as its text.
package com.hyphenate.helpdesk.easeui.ui.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class TagAdapter<T> extends BaseAdapter {
    private final Context context;
    private final List<T> items = new ArrayList<>();

    public TagAdapter(Context context) {
        this.context = context;
    }

    public void clearAndAndAll(List<T> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, context.getResources().getDisplayMetrics());
        view.setPadding(padding, padding / 2, padding, padding / 2);
        view.setText(String.valueOf(items.get(position)));
        return view;
    }
}
