/*
 * Binds a list of MateModel.ListBean entries to RecyclerView rows, each showing a Glide-loaded
 * logo, a name, a quota range in thousands and a time limit. A Callback set through setCallback
 * receives the entry when that row's na_money_tv view is tapped. Without a Callback, taps do
 * nothing. The adapter holds the list by reference and never copies or changes it.
 */
package com.caltetra.qfq.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.caltetra.qfq.R;
import com.caltetra.qfq.model.MateModel;

import java.util.List;

public class MateAdapter extends RecyclerView.Adapter<MateAdapter.MateViewHolder> {

    Callback mCallback;
    List<MateModel.ListBean> mListBeans;
    Context mContext;
    public MateAdapter(List<MateModel.ListBean> listBeans, Context context){
        mListBeans=listBeans;
        mContext=context;
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    @Override
    public MateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null root means the item's root layout params from XML are not applied,
        // so the layout manager supplies default ones.
        View mate_view= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mate,null);
        return new MateViewHolder(mate_view);
    }

    @Override
    public void onBindViewHolder(MateViewHolder holder, int position) {

        Glide.with(mContext).load(mListBeans.get(position).getLogo()).into(holder.icon);
        holder.mate_name.setText(mListBeans.get(position).getName());
        String mate_money="";
        String min_quota=null;
        String max_quota=null;

            // Quotas arrive as strings, so a non-numeric value throws NumberFormatException. At
            // 1000 or more, integer division drops the remainder (1500 gives "1"). Below 1000,
            // double division keeps the fraction (500 gives "0.5").
            if(Integer.parseInt(mListBeans.get(position).getMin_quota())>=1000){
             min_quota=Integer.parseInt(mListBeans.get(position).getMin_quota())/1000+"";
            } else {
             min_quota=Integer.parseInt(mListBeans.get(position).getMin_quota())/1000.0+"";
            }
        if(Integer.parseInt(mListBeans.get(position).getMax_quota())>=1000) {
            max_quota = Integer.parseInt(mListBeans.get(position).getMax_quota())/1000+"";
        } else {
            max_quota = Integer.parseInt(mListBeans.get(position).getMax_quota())/1000.0+"";
        }
            // Example: a minimum of 500 and a maximum of 20000 give "0.5k~20k".
            mate_money=min_quota+"k~"+max_quota+"k";
        holder.mate_maney.setText("额度："+mate_money);
        holder.time_limit.setText("期限："+mListBeans.get(position).getTime_limit());
        holder.na_money_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The null check lets rows be bound and tapped before setCallback has been called.
                if(mCallback!=null){
                    mCallback.onItemClick(v,mListBeans.get(position));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mListBeans.size();
    }

     class MateViewHolder extends RecyclerView.ViewHolder {

         TextView na_money_tv;
         TextView mate_name;
         TextView mate_maney;
         TextView time_limit;
         ImageView icon;
         public MateViewHolder(View itemView) {
            super(itemView);
             na_money_tv=itemView.findViewById(R.id.na_money_tv);
             mate_name=itemView.findViewById(R.id.mate_name);
             mate_maney=itemView.findViewById(R.id.mate_maney);
             time_limit=itemView.findViewById(R.id.time_limit);
             icon=itemView.findViewById(R.id.icon);
        }
    }
    public interface Callback{
        void onItemClick(View view,MateModel.ListBean listBean);
    }
}
