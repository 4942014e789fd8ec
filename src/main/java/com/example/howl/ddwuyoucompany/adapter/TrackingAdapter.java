/*
 * Shows an order's tracking records in a RecyclerView, one item_track row per record with its
 * time, content and operator. The Holder finds the three text views once, and each bind copies the
 * bean's strings into them. Rows appear in the order the list holds them.
 */
package com.example.howl.ddwuyoucompany.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.howl.ddwuyoucompany.R;
import com.example.howl.ddwuyoucompany.bean.TrackBean;

import java.util.List;

/**
 * One row per tracking record of an order: time, what happened, who did it.
 */
public class TrackingAdapter extends RecyclerView.Adapter<TrackingAdapter.Holder> {

    private final List<TrackBean.DataListBean> datas;
    private final Context context;

    public TrackingAdapter(List<TrackBean.DataListBean> datas, Context context) {
        this.datas = datas;
        this.context = context;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_track, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        TrackBean.DataListBean bean = datas.get(position);
        holder.time.setText(bean.getCreateTime());
        holder.content.setText(bean.getContent());
        holder.operator.setText(bean.getOperator());
    }

    @Override
    public int getItemCount() {
        // Counts the list as it is now, so the caller must notify the adapter after changing it.
        return datas.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView time;
        final TextView content;
        final TextView operator;

        /**
         * The lookups happen once per holder, not on every bind.
         */
        Holder(View itemView) {
            super(itemView);
            time = (TextView) itemView.findViewById(R.id.tv_track_time);
            content = (TextView) itemView.findViewById(R.id.tv_track_content);
            operator = (TextView) itemView.findViewById(R.id.tv_track_operator);
        }
    }
}
