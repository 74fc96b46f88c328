/*
 * Binds HomeBizModel entries to home-screen rows, each showing a name, an image resource, a
 * description and a button text. A click on the button text is passed to the listener set by
 * setApiRecyclerItemClickListener, together with the row position and its model. With no listener
 * set, the click does nothing. The model list is the caller's own object and is read on every bind
 * and count.
 */
package com.caltetra.qfq.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltetra.qfq.R;
import com.caltetra.qfq.model.HomeBizModel;

import java.util.List;

/**
 * 主界面列表数据 适配器
 */

public class HomeBizViewAdapter extends RecyclerView.Adapter {

    private List<HomeBizModel> apiNameList;
    private Context mContext;
    private ApiRecyclerViewItemClickListener mApiRecyclerViewItemClickListener;

    /**
     * May be set or replaced at any time; each click reads the current field, so rows bound
     * earlier also use the new listener.
     */
    public void setApiRecyclerItemClickListener(ApiRecyclerViewItemClickListener listener) {
        this.mApiRecyclerViewItemClickListener = listener;
    }

    // 构造方法，传入数据
    public HomeBizViewAdapter(Context context, List<HomeBizModel> apiNames) {
        this.mContext = context;
        this.apiNameList = apiNames;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //填充ViewHolder布局，相当于ListView中getView()中的convertView布局
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_home_biz, null);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        //绑定数据，相当于ListView中getView()的其他代码
        MyViewHolder viewHolder = (MyViewHolder) holder;
        // Every field is read again from the list by position, so all four views show the same
        // entry.
        viewHolder.title.setText(apiNameList.get(position).getName());
        // getTitleIv is used as a drawable resource id.
        viewHolder.iv.setImageResource(apiNameList.get(position).getTitleIv());
        viewHolder.desc.setText(apiNameList.get(position).getDesc());
        viewHolder.lfq.setText(apiNameList.get(position).getBtnText());

        // Only the entry whose id equals 200000004 shows the recommend image. Every other row sets
        // it to GONE, which also clears it on a recycled row that showed it before.
        if (apiNameList.get(position).getId() == 200000004) {
            viewHolder.recomdiv.setVisibility(View.VISIBLE);
        } else {
            viewHolder.recomdiv.setVisibility(View.GONE);
        }

        // A new listener is set on each bind, replacing the one from the row's previous binding,
        // and it captures the position given to this bind.
        viewHolder.lfq.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if (mApiRecyclerViewItemClickListener != null) {
                    mApiRecyclerViewItemClickListener.onItemClick(position, apiNameList.get(position));
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        return apiNameList.size();
    }

    // 自定义ViewHolder类
    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView iv;
        TextView title;
        TextView desc;
        TextView lfq;
        ImageView recomdiv;

        // ViewHolder构造方法 参数view相当于getView()中convertView项层ViewGroup如LinearLayout等
        public MyViewHolder(View view) {
            super(view);

            lfq = (TextView) view.findViewById(R.id.lfq_tv);
            title = (TextView) view.findViewById(R.id.title);
            iv = (ImageView) view.findViewById(R.id.title_iv);
            recomdiv = (ImageView) view.findViewById(R.id.recommed_iv);
            desc = (TextView) view.findViewById(R.id.desc);
        }
    }


    /**
     * Implemented by the owner of the list to act on a button click, receiving the clicked row's
     * position and model.
     */
    public interface ApiRecyclerViewItemClickListener {

        public void onItemClick(int position, HomeBizModel homeBizModel);

    }

}
