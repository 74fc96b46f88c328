/*
 * Lists API host entries by name and colours the entry whose isChoosed flag is 1 with the theme
 * colour, the rest black. A tap on a name passes its bound position and the whole list to the
 * registered listener. The list is shared with the caller, and the adapter does not copy it.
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
import com.caltetra.qfq.model.ApiHostModel;

import java.util.List;

public class ApiRecyclerViewAdapter extends RecyclerView.Adapter {

    private Context mContext;
    private ApiRecyclerViewItemClickListener mApiRecyclerViewItemClickListener;

    /**
     * Must be non-null before the RecyclerView asks for a count, since getItemCount dereferences
     * it.
     */
    List<ApiHostModel> apiNameList;

    public interface ApiRecyclerViewItemClickListener{
        void onItemClick(int position,List<ApiHostModel> apiNameList);
    }

    public void setApiRecyclerItemClickListener( ApiRecyclerViewItemClickListener apiRecyclerViewItemClickListener) {
        this.mApiRecyclerViewItemClickListener = apiRecyclerViewItemClickListener;
    }

    public ApiRecyclerViewAdapter(Context context,List<ApiHostModel> list) {
        this.mContext = context;
        this.apiNameList= list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the layout params are set on the next line to fill the
        // width.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_api_recycler_layout,null);
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new MyviewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        MyviewHolder mHolder = (MyviewHolder) holder;
        // Stored on each bind so the click listener reports the row currently shown, even after
        // recycling.
        mHolder.position = position;

        if(apiNameList!=null&&apiNameList.size()>0){
            ApiHostModel apiHostModel=apiNameList.get(position);
            mHolder.host_name_tv.setText(apiHostModel.getHostName());
            // Only the value 1 counts as chosen; any other value gets the default black colour.
            if(apiHostModel.getIsChoosed()==1){
                mHolder.host_name_tv.setTextColor(mContext.getResources().getColor(R.color.colorTheme));
            }else{
                mHolder.host_name_tv.setTextColor(mContext.getResources().getColor(R.color.theme_black));
            }
        }
    }

    @Override
    public int getItemCount() {
        return apiNameList.size();
    }

    class MyviewHolder extends RecyclerView.ViewHolder {
        private TextView host_name_tv;
        private int position;
        public MyviewHolder(View view) {
            super(view);
            host_name_tv= (TextView) view.findViewById(R.id.host_name_tv);
            host_name_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener must be set before any tap, otherwise this call throws a
                    // NullPointerException.
                    mApiRecyclerViewItemClickListener.onItemClick(position,apiNameList);
                }
            });
        }
    }
}
