/*
 * Lists RealNameImageItemModel entries. Each row shows a title, an image loaded through
 * GlideManager when the item has a path, and a button whose text and visibility come from the
 * item. setList replaces the list and clearList empties it, but neither notifies the RecyclerView,
 * so the caller must trigger the refresh. A null list counts as empty.
 */
package com.caltetra.qfq.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.caltetra.qfq.R;
import com.caltetra.qfq.model.RealNameImageItemModel;
import com.caltetra.qfq.utils.common.GlideManager;

import java.util.ArrayList;

public class RealNameImageAdapter extends RecyclerView.Adapter<RealNameImageAdapter.ImageListViewHolder> {
    private Context mContext;
    private LayoutInflater mInflater;
    private ArrayList<RealNameImageItemModel> mList;

    public RealNameImageAdapter(Context context,ArrayList<RealNameImageItemModel> list) {
        this.mContext = context;
        this.mList = list;
        this.mInflater = LayoutInflater.from(mContext);

    }
    /**
     * Empties the held list in place, so any caller holding the same list sees the change too. A
     * null list is left as is.
     */
    public void clearList(){

        if(mList!=null) {
            mList.clear();
        }
    }
    public ArrayList<RealNameImageItemModel> getList() {
        return mList;
    }

    /**
     * Replaces the reference without copying, so later changes to the passed list show up here.
     */
    public void setList(ArrayList<RealNameImageItemModel> list) {
        this.mList = list;

    }


    @Override
    public ImageListViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflating against the parent with attachToRoot false keeps the XML layout params and
        // leaves attaching the view to the RecyclerView.
        return new ImageListViewHolder(mInflater.inflate(R.layout.real_name_image_list_item,viewGroup,false));
    }

    @Override
    public void onBindViewHolder(ImageListViewHolder holder, int position) {
          RealNameImageItemModel item=mList.get(position);
          holder.press.setText(item.getButtonText());
          holder.itemTitle.setText(item.getItemTitle());
          // With an empty path no load is started and the image is cleared, so a recycled holder
          // does not keep the previous item's image.
          if(!TextUtils.isEmpty(item.getImagePath())){
              GlideManager.glideLoader(mContext,item.getImagePath(),holder.image);
          }else {
              Glide.clear(holder.image);
              holder.image.setImageDrawable(null);
          }
        // Both branches set visibility, so a recycled holder never keeps the previous item's
        // button state.
        if(item.isNeedShowButton()){
            holder.press.setVisibility(View.VISIBLE);
        }else {
            holder.press.setVisibility(View.GONE);
        }

    }



    @Override
    public int getItemCount() {
        return mList!=null?mList.size():0;
    }

    class ImageListViewHolder extends RecyclerView.ViewHolder{
        View itemView;
        ImageView image;
        TextView press;
        TextView itemTitle;
        public ImageListViewHolder(View itemView) {
            super(itemView);
            this.itemView=itemView;
            image=itemView.findViewById(R.id.real_name_image_list_item_iv_image);
            press=itemView.findViewById(R.id.real_name_image_list_item_tv_press);
            itemTitle=itemView.findViewById(R.id.real_name_image_list_item_tv_item_title);
        }
    }
    public interface Callback{
        void itemvView(RecyclerView.ViewHolder viewHolder);
        void showTip();
    }
}
