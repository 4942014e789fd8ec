/*
 * Binds message rows to a RecyclerView. onCreateViewHolder inflates item_message, and the Holder
 * looks up its three text views once; onBindViewHolder then copies the bean at the position into
 * them. The adapter keeps the caller's list reference, so whoever adds to or clears that list must
 * notify the adapter.
 */
package com.example.howl.ddwuyoucompany.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.howl.ddwuyoucompany.R;
import com.example.howl.ddwuyoucompany.bean.MessageBean;

import java.util.List;

/**
 * One row per pushed message: title, content and time.
 */
public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.Holder> {

    private final List<MessageBean.DataListBean> datas;
    private final Context context;

    public MessageAdapter(List<MessageBean.DataListBean> datas, Context context) {
        this.datas = datas;
        this.context = context;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_message, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        MessageBean.DataListBean bean = datas.get(position);
        holder.title.setText(bean.getTitle());
        holder.content.setText(bean.getContent());
        // createTime is shown exactly as the bean holds it, with no formatting.
        holder.time.setText(bean.getCreateTime());
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView content;
        final TextView time;

        /**
         * The views are found once here and kept in final fields, so each bind costs only three
         * setText calls.
         */
        Holder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.tv_msg_title);
            content = (TextView) itemView.findViewById(R.id.tv_msg_content);
            time = (TextView) itemView.findViewById(R.id.tv_msg_time);
        }
    }
}
