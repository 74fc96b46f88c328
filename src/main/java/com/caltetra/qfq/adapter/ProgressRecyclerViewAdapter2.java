/*
 * Renders a progress history as a timeline of MsgListBean entries. Each row shows its create time
 * as a yyyy-MM-dd date and its message beside a ChainfigureView marker. Every row uses the same
 * deep green and main colors, and rows differ only in whether the marker draws a connecting line.
 * A one-entry list shows its single row without a line. Longer lists show the line on every row
 * except the last.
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
import com.caltetra.qfq.model.CheckProgressModel;
import com.caltetra.qfq.utils.common.Util;
import com.caltetra.qfq.view.ChainfigureView;

import java.util.List;

public class ProgressRecyclerViewAdapter2 extends RecyclerView.Adapter {
    private Context context;
    private List<CheckProgressModel.DealStatusListBean.MsgListBean> list;


    public ProgressRecyclerViewAdapter2(Context context, List<CheckProgressModel.DealStatusListBean.MsgListBean> list){
        this.context=context;
        this.list=list;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The null root drops the XML layout params, so match-parent width and wrap-content height
        // are set explicitly here.
        View inflate= LayoutInflater.from(parent.getContext()).inflate(R.layout.progress_recycler_layout,null);
        LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        inflate.setLayoutParams(layoutParams);
        return new MyviewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        MyviewHolder myviewHolder= (MyviewHolder) holder;

       // In the single-entry case the lone row is also the last one, so the line is turned off
       // directly here.
       if(list!=null&&list.size()>0&&list.size()==1){
            myviewHolder.chainfigureView.setColor(context.getResources().getColor(R.color.green_deep));
            myviewHolder.chainfigureView.setColor_small(context.getResources().getColor(R.color.main_color));
            myviewHolder.chainfigureView.setLine_size(3);
            myviewHolder.chainfigureView.setShowLine(false);
            myviewHolder.date.setTextColor(context.getResources().getColor(R.color.green_deep));
            myviewHolder.describe.setTextColor(context.getResources().getColor(R.color.green_deep));
            myviewHolder.date.setText(Util.timeStamp2Date(list.get(position).getCreate_time(),"yyyy-MM-dd"));
            myviewHolder.describe.setText(list.get(position).getMsg());
        }
            else if(list!=null&&list.size()>1){
                myviewHolder.chainfigureView.setColor(context.getResources().getColor(R.color.green_deep));
                myviewHolder.chainfigureView.setColor_small(context.getResources().getColor(R.color.main_color));
                myviewHolder.chainfigureView.setLine_size(3);
                myviewHolder.chainfigureView.setShowLine(true);
                myviewHolder.date.setTextColor(context.getResources().getColor(R.color.green_deep));
                myviewHolder.describe.setTextColor(context.getResources().getColor(R.color.green_deep));
                myviewHolder.date.setText(Util.timeStamp2Date(list.get(position).getCreate_time(),"yyyy-MM-dd"));
                myviewHolder.describe.setText(list.get(position).getMsg());
            }

        // Example: with three entries, positions 0 and 1 keep the line and position 2 loses it,
        // ending the chain.
        if(list!=null&&list.size()>1) {
            if(position==list.size()-1){
                myviewHolder.chainfigureView.setShowLine(false);
            }
        }
    }

    @Override
    public int getItemCount() {
        // The list must be non-null here, since its size is read without a check. An empty list
        // gives zero rows, so onBindViewHolder is never reached for it.
        return list.size();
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
