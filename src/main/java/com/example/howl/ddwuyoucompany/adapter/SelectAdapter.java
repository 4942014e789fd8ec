/*
 * Serves one picker list of materials, companies or trucks, chosen by the type given at
 * construction. onBindViewHolder fills up to three text views and hides the unused ones. A tap
 * passes the bound bean to the listener set through setOnItemClickListen; with no listener set,
 * taps do nothing. A null data list shows as an empty picker.
 */
package com.example.howl.ddwuyoucompany.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.howl.ddwuyoucompany.R;
import com.example.howl.ddwuyoucompany.bean.SelectCommon;

import java.util.List;

/**
 * Rows of the three pickers: type 1 a material (name and model), type 2 a receiving company (name),
 * type 3 a truck (plate, driver and phone). A tap hands the row's bean to the listener.
 */
public class SelectAdapter extends RecyclerView.Adapter<SelectAdapter.ViewHolder> {

    private List<SelectCommon.DataListBean> datas;
    private int type;
    private Context context;
    /**
     * Stays null until setOnItemClickListen is called; onClick checks for that before each use.
     */
    private OnItemClieckListen onItemClieckListen;

    public SelectAdapter(List<SelectCommon.DataListBean> datas, int type, Context context) {
        this.datas = datas;
        this.type = type;
        this.context = context;
    }

    public void setOnItemClickListen(OnItemClieckListen onItemClieckListen) {
        this.onItemClieckListen = onItemClieckListen;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_select, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final SelectCommon.DataListBean bean = datas.get(position);
        // Type 1 shows name and model, and type 3 shows plate, driver and phone. Any other value,
        // 2 included, shows only the name.
        switch (type) {
            case 1://物料
                holder.tvFirst.setText(bean.getName());
                holder.tvSecond.setText(bean.getModel());
                // Each branch sets the visibility of both optional views, so no row depends on
                // what the layout or an earlier bind left visible.
                holder.tvSecond.setVisibility(View.VISIBLE);
                holder.tvThird.setVisibility(View.GONE);
                break;
            case 3://车辆
                holder.tvFirst.setText(bean.getTruckPlate());
                holder.tvSecond.setText(bean.getDriverName());
                holder.tvThird.setText(bean.getDriverTel());
                holder.tvSecond.setVisibility(View.VISIBLE);
                holder.tvThird.setVisibility(View.VISIBLE);
                break;
            default://收货单位
                holder.tvFirst.setText(bean.getName());
                holder.tvSecond.setVisibility(View.GONE);
                holder.tvThird.setVisibility(View.GONE);
                break;
        }
        // The listener is replaced on each bind, so a recycled row reports its current bean, not
        // the one it showed before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is read at tap time, so a listener set after the rows were bound still
                // receives taps.
                if (onItemClieckListen != null) {
                    onItemClieckListen.itemOlick(bean);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows instead of throwing a NullPointerException.
        return datas == null ? 0 : datas.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvFirst;
        TextView tvSecond;
        TextView tvThird;

        ViewHolder(View itemView) {
            super(itemView);
            tvFirst = (TextView) itemView.findViewById(R.id.tv_first);
            tvSecond = (TextView) itemView.findViewById(R.id.tv_second);
            tvThird = (TextView) itemView.findViewById(R.id.tv_third);
        }
    }

    /**
     * Picker callback; itemOlick receives the tapped row's bean whatever the adapter's type.
     */
    public interface OnItemClieckListen {
        void itemOlick(SelectCommon.DataListBean bean);
    }
}
