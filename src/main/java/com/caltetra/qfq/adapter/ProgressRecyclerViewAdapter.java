/*
 * Shows a repayment schedule as a vertical timeline, where each DealRepayListBean becomes a row
 * with a ChainfigureView marker, a formatted due date and the monthly amount with a status suffix.
 * Marker, line and text colors are picked from the entry's status code. For status 3, they also
 * depend on whether the due date has passed. The constructor keeps the caller's list, and addList
 * and clearList change that same list, so the caller decides when to notify the adapter. Every row
 * except the last draws a connecting line to the next.
 */
package com.caltetra.qfq.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltetra.qfq.R;
import com.caltetra.qfq.model.RefundPlanModel;
import com.caltetra.qfq.utils.common.Util;
import com.caltetra.qfq.view.ChainfigureView;

import java.util.List;

public class ProgressRecyclerViewAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<RefundPlanModel.ListBean. DealRepayListBean> dealRepayList;
    private List<RefundPlanModel.ListBean> refundList;


    public ProgressRecyclerViewAdapter(Context context,List<RefundPlanModel.ListBean. DealRepayListBean> list){
        this.context=context;
        this.dealRepayList=list;
    }
    /**
     * An empty list is ignored. Otherwise its entries are appended at the end, with no change
     * notification sent.
     */
    public void addList(List<RefundPlanModel.ListBean. DealRepayListBean> list){

        if(list.size()>0) {
            dealRepayList.addAll(list);

        }

    }
    public void clearList(){
        dealRepayList.clear();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null root drops the XML layout params, so the explicit params below
        // make each row fill the width and wrap its height.
        View inflate= LayoutInflater.from(parent.getContext()).inflate(R.layout.progress_recycler_layout2,null);
        LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        inflate.setLayoutParams(layoutParams);
        return new MyviewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        MyviewHolder myviewHolder= (MyviewHolder) holder;

        RefundPlanModel.ListBean.DealRepayListBean dealRepayListBean = dealRepayList.get(position);
        long date_format; String date = "";

       if(dealRepayList!=null&&dealRepayList.size()>0){
            // The yyyy-MM-dd due date string is turned into a timestamp and then reformatted with
            // the 年/月/日 pattern. The same timestamp is compared with the current time further
            // down.
            date_format=Util.data2TimeStamp(dealRepayList.get(position).getRepay_day_format(),"yyyy-MM-dd");
            date=Util.timeStamp2Date(date_format+"","yyyy年MM月dd日");
            myviewHolder.date.setText(date);

            // Codes 1 and 2 both render with the (已还) suffix in the theme color. Codes outside 0
            // to 3 set only the date text, leaving colors and the description as the holder last
            // had them.
            if(dealRepayListBean.getStatus_code()==2||dealRepayListBean.getStatus_code()==1){
                myviewHolder.chainfigureView.setColor(context.getResources().getColor(R.color.colorTheme));
                myviewHolder.chainfigureView.setColor_small(context.getResources().getColor(R.color.green_light));
                myviewHolder.chainfigureView.setLine_size(3);
                myviewHolder.chainfigureView.setShowLine(true);

                myviewHolder.date.setTextColor(context.getResources().getColor(R.color.colorTheme));
                myviewHolder.describe.setTextColor(context.getResources().getColor(R.color.colorTheme));
                myviewHolder.describe.setText(dealRepayListBean.getMonth_need_repay_money()+"(已还)");

            }
            else if(dealRepayListBean.getStatus_code()==3){
                myviewHolder.chainfigureView.setColor(context.getResources().getColor(R.color.red_deep));
                myviewHolder.chainfigureView.setColor_small(context.getResources().getColor(R.color.red_error));
                myviewHolder.chainfigureView.setLine_size(3);
                myviewHolder.chainfigureView.setShowLine(true);
                // The due timestamp is compared with System.currentTimeMillis()/1000, which is in
                // seconds. A due day already past gets the (逾期待还) suffix in deep red. A due day
                // not yet reached gets (待还) in grey.
                if(date_format<System.currentTimeMillis()/1000) {
                    myviewHolder.describe.setText(dealRepayListBean.getMonth_need_repay_money()+"(逾期待还)");
                    myviewHolder.date.setTextColor(context.getResources().getColor(R.color.red_deep));
                    myviewHolder.describe.setTextColor(context.getResources().getColor(R.color.red_deep));
                }
                else {
                    myviewHolder.describe.setText(dealRepayListBean.getMonth_need_repay_money()+"(待还)");
                    myviewHolder.date.setTextColor(Color.parseColor("#6e6e6e"));
                    myviewHolder.describe.setTextColor(Color.parseColor("#6e6e6e"));
                }

            }
            else if(dealRepayListBean.getStatus_code()==0){

                // Status 0 draws the marker, the date and the description all in the same grey,
                // with the (未还) suffix.
                myviewHolder.chainfigureView.setColor(Color.parseColor("#6e6e6e"));
                myviewHolder.chainfigureView.setColor_small(Color.parseColor("#6e6e6e"));
                myviewHolder.chainfigureView.setLine_size(3);
                myviewHolder.chainfigureView.setShowLine(true);

                myviewHolder.date.setTextColor(Color.parseColor("#6e6e6e"));
                myviewHolder.describe.setTextColor(Color.parseColor("#6e6e6e"));

                myviewHolder.describe.setText(dealRepayListBean.getMonth_need_repay_money()+"(未还)");
            }

            // This runs after the status branches, which all turn the line on, so the final row
            // always ends without a trailing line.
            if(position==dealRepayList.size()-1||dealRepayList.size()==1){
                myviewHolder.chainfigureView.setShowLine(false);
            }

        }
    }

    @Override
    public int getItemCount() {
        // Returns 0 for a null or empty list, so no rows are bound in either case.
        if(dealRepayList!=null&&dealRepayList.size()>0){
            return dealRepayList.size();
        }

        return 0;
    }
    class MyviewHolder extends RecyclerView.ViewHolder{

        private ChainfigureView chainfigureView;
        private TextView date;
        private TextView describe;
        public MyviewHolder(View itemView) {
            super(itemView);

            chainfigureView=itemView.findViewById(R.id.chain_view);
            date=itemView.findViewById(R.id.date);
            describe=itemView.findViewById(R.id.describe);
        }

    }

}
