/*
 * Feeds a grid or list widget from a list of HomeBean entries, showing each entry's icon and name
 * in an inflated item_home cell. getView reuses the convertView that the widget passes back, so
 * findViewById runs only when a cell is first made. The ViewHolder stored as the view's tag
 * carries the two child views between calls.
 */
package com.example.howl.ddwuyoucompany.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.howl.ddwuyoucompany.R;
import com.example.howl.ddwuyoucompany.bean.HomeBean;

import java.util.List;

/**
 * Cells of the home grid: each entry's icon above its name.
 */
public class HomeAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<HomeBean> list;

    public HomeAdapter(Context context, List<HomeBean> list) {
        this.mContext = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public HomeBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id names an entry only while the list keeps its
        // order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_home, parent, false);
            holder = new ViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.im_home);
            holder.name = (TextView) convertView.findViewById(R.id.tv_home);
            // The tag is what lets the else branch recover the holder from a recycled view without
            // searching its children again.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        HomeBean bean = list.get(position);
        // Both views are rebound on every call, because a recycled cell still shows the entry it
        // held before.
        holder.icon.setImageResource(bean.getIcon());
        holder.name.setText(bean.getName());
        return convertView;
    }

    private static class ViewHolder {
        ImageView icon;
        TextView name;
    }
}
