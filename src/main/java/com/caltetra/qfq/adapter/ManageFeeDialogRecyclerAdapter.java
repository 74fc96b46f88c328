/*
 * Lists a monthly management fee for each rate string in dataList, with rows titled by month
 * number starting at 1. Each fee comes from the single agreementMoney string and that month's
 * rate.
 */
package com.caltetra.qfq.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltetra.qfq.R;
import com.caltetra.qfq.utils.common.Util;

import java.util.List;

public class ManageFeeDialogRecyclerAdapter extends RecyclerView.Adapter {
    private String agreementMoney;
    private List<String> dataList;

    public ManageFeeDialogRecyclerAdapter(String agreementMoney ,List<String> dataList) {
        this.agreementMoney = agreementMoney;
        this.dataList = dataList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.manage_fee_detail_recycler_item_layout, parent, false);
        // Replaces the inflated layout params with full width and content height.
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,  ViewGroup.LayoutParams.WRAP_CONTENT));
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyViewHolder holder1 = (MyViewHolder) holder;
        try {
            // The month label is set first, so it still shows when the fee calculation below
            // fails.
            holder1.monthIndexTv.setText("第" + (position + 1) + "个月");
            // The fee is agreementMoney times the month's rate divided by 100. For example, "1000"
            // and "1.5" give 15.0, which Util.retain2Decimals turns into the shown text.
            double managementFee = Double.parseDouble(agreementMoney) * Double.parseDouble(dataList.get(position)) / 100;
            holder1.valueTv.setText(Util.retain2Decimals(managementFee));
        } catch (NumberFormatException e){
            holder1.valueTv.setText("0.00~");
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so binding never reads it.
        return dataList != null && dataList.size() > 0 ? dataList.size() : 0;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView monthIndexTv;
        private TextView valueTv;

        public MyViewHolder(View itemView) {
            super(itemView);

            monthIndexTv = (TextView) itemView.findViewById(R.id.index);
            valueTv = (TextView) itemView.findViewById(R.id.value);
        }
    }
}
