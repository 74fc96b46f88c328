/*
 * Shows bank names from a list of BankListBean in full-width rows. A tap on a row's item_layout
 * sends the list and that row's last bound position to the SetRecyclerViewItemClickListener. The
 * adapter keeps the caller's list, and rows reflect later changes only after the caller notifies.
 */
package com.caltetra.qfq.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltetra.qfq.R;
import com.caltetra.qfq.interfaces.SetRecyclerViewItemClickListener;
import com.caltetra.qfq.model.BankListModel;

import java.util.List;

public class BankNameRecyclerAdapter extends RecyclerView.Adapter<BankNameRecyclerAdapter.MyViewHolder> {

    private Context context;
    private List<BankListModel.BankListBean> list;
    private SetRecyclerViewItemClickListener listener;

    public BankNameRecyclerAdapter(Context context, List<BankListModel.BankListBean> list) {
        this.context = context;
        this.list = list;
    }

    public void setOnItemClickListener(SetRecyclerViewItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so explicit full-width, wrap-height params replace the missing
        // ones.
        View view = LayoutInflater.from(context).inflate(R.layout.open_bank_layout, null);
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // The holder remembers the last bound position so that onClick reports the current row
        // after recycling.
        holder.position = position;
        holder.bank_name.setText(list.get(position).getName());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView bank_name;
        private int position;
        private LinearLayout item_layout;

        public MyViewHolder(View view) {
            super(view);
            bank_name = (TextView) view.findViewById(R.id.bank_name);
            item_layout = (LinearLayout) view.findViewById(R.id.item_layout);

            // Only item_layout reacts to taps; other views in the row do not.
            item_layout.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.item_layout:
                    // Throws a NullPointerException if setOnItemClickListener was never called.
                    listener.onClick(list, position);
                    break;
            }
        }
    }
}
