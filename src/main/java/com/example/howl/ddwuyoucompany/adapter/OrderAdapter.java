/*
 * Lists delivery orders for one send or receive mode and opens the order's screen on tap. The mode
 * is fixed at construction and decides two things: which company a row names, and, through
 * screenFor, which activity a tap starts. That activity gets the mode as "tag" plus the order's
 * id, deliverSno and senderCarPlate. text() turns null fields into empty text after their labels.
 */
package com.example.howl.ddwuyoucompany.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.howl.ddwuyoucompany.R;
import com.example.howl.ddwuyoucompany.activity.ReceiveDetailActivity;
import com.example.howl.ddwuyoucompany.activity.SendDetailActivity;
import com.example.howl.ddwuyoucompany.activity.UnfilledActivity;
import com.example.howl.ddwuyoucompany.bean.SendListBean;
import com.example.howl.ddwuyoucompany.config.Config;

import java.util.List;

/**
 * One row per delivery order of a send or receive list; a tap opens the order's screen for the
 * list's mode (Config.SENDTODO..RECEIVEDONE), passed on as the int extra "tag".
 */
public class OrderAdapter extends RecyclerView.Adapter<OrderAdapter.Holder> {

    private final List<SendListBean.DataListBean> datas;
    private final int mode;
    private final Context context;

    public OrderAdapter(List<SendListBean.DataListBean> datas, int mode, Context context) {
        this.datas = datas;
        this.mode = mode;
        this.context = context;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_order, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final SendListBean.DataListBean bean = datas.get(position);
        // Rows on the receive side show who sent the goods; every other mode shows who receives
        // them.
        boolean receiving = mode == Config.RECEIVEDOING || mode == Config.RECEIVEDONE;
        // Without text(), concatenating a null field would show the label followed by the word
        // null.
        holder.sno.setText("送货单号：" + text(bean.getDeliverSno()));
        holder.company.setText(receiving
                ? "发货单位：" + text(bean.getSenderCompany())
                : "收货单位：" + text(bean.getReceiverCompany()));
        holder.date.setText("发货时间：" + text(bean.getSenderDate()));
        holder.plate.setText("车牌号：" + text(bean.getSenderCarPlate()));
        // A fresh listener replaces the one a recycled row held, so a tap always uses the order
        // bound at this position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The final bean captured by the listener supplies the extras, so they match the
                // row that was tapped.
                context.startActivity(new Intent(context, screenFor(mode))
                        .putExtra("tag", mode)
                        .putExtra("id", bean.getId())
                        .putExtra("deliverSno", bean.getDeliverSno())
                        .putExtra("senderCarPlate", bean.getSenderCarPlate()));
            }
        });
    }

    /**
     * SENDTODO opens UnfilledActivity and RECEIVEDOING opens ReceiveDetailActivity. Every other
     * mode falls through to SendDetailActivity, so RECEIVEDONE, for example, also opens
     * SendDetailActivity.
     */
    private static Class<?> screenFor(int mode) {
        if (mode == Config.SENDTODO) {
            return UnfilledActivity.class;
        }
        if (mode == Config.RECEIVEDOING) {
            return ReceiveDetailActivity.class;
        }
        return SendDetailActivity.class;
    }

    private static String text(String s) {
        return s == null ? "" : s;
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView sno;
        final TextView company;
        final TextView date;
        final TextView plate;

        Holder(View itemView) {
            super(itemView);
            sno = (TextView) itemView.findViewById(R.id.tv_order_sno);
            company = (TextView) itemView.findViewById(R.id.tv_order_company);
            date = (TextView) itemView.findViewById(R.id.tv_order_date);
            plate = (TextView) itemView.findViewById(R.id.tv_order_plate);
        }
    }
}
