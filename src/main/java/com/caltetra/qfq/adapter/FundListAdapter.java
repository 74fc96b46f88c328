/*
 * Shows fund records in a RecyclerView, one row per FundListBean, with its type title, creation
 * time and money text. The adapter keeps the caller's list object itself, so clearList and addList
 * change that same list. getItemCount and onBindViewHolder read it directly, and the RecyclerView
 * redraws from it only after a notify call on the adapter.
 */
package com.caltetra.qfq.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caltetra.qfq.R;
import com.caltetra.qfq.model.FundListModel;

import java.util.List;

public class FundListAdapter extends RecyclerView.Adapter<FundListAdapter.FundListViewHolder> {
    private List<FundListModel.FundListBean> mFundList;
    private Context mContext;
    private LayoutInflater mInflater;

    /**
     * The inflater is taken from the given context once and reused for every row this adapter
     * creates.
     */
    public FundListAdapter(Context context, List<FundListModel.FundListBean> fundList) {
        mContext = context;
        mFundList = fundList;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Empties the shared list in place without notifying the adapter, so the caller decides when
     * the view refreshes.
     */
    public void clearList() {
        mFundList.clear();
    }

    /**
     * Appends to the shared list in place without notifying the adapter, so the caller decides
     * when the view refreshes.
     */
    public void addList(List<FundListModel.FundListBean> dataList) {
        mFundList.addAll(dataList);
    }

    @Override
    public FundListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FundListViewHolder(mInflater.inflate(R.layout.fund_list_item, null));
    }

    @Override
    public void onBindViewHolder(FundListViewHolder holder, int position) {
        // Position indexes mFundList directly, so it must be below getItemCount, e.g. 0 to 4 for
        // five records.
        FundListModel.FundListBean listBean = mFundList.get(position);
        holder.fundType.setText(listBean.getType_title());
        holder.time.setText(listBean.getCreate_time());
        holder.amount.setText(listBean.getMoney());
    }

    @Override
    public int getItemCount() {
        return mFundList.size();
    }


    class FundListViewHolder extends RecyclerView.ViewHolder {

        TextView fundType;
        TextView time;
        TextView amount;
        public FundListViewHolder(View itemView) {
            super(itemView);
            fundType = (TextView) itemView.findViewById(R.id.fund_list_item_tv_fund_type);
            time = (TextView) itemView.findViewById(R.id.fund_list_item_tv_time);
            amount = (TextView) itemView.findViewById(R.id.fund_list_item_tv_amount);
        }
    }

}
