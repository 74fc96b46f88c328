/*
 * Builds the rows of the limit-increase screen, where each IncreaseLimitPageModel gives a head
 * image and three authorization buttons taken from its first three AuthInfoBean entries.
 * onBindViewHolder fills text, logos and frame visibility from each entry's AuthType. setPassedImg
 * decides the small passed mark by asking XuexinHelper or AuthStatusHelper. MyViewHolder records
 * the bound position and turns clicks on the three frames into ItemIconClickListener calls
 * carrying the whole list, that position and the clicked entry's AuthType. The listener must be
 * set before any frame is clicked, since onClick calls it directly.
 */
package com.caltetra.qfq.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltetra.qfq.R;
import com.caltetra.qfq.constant.AuthType;
import com.caltetra.qfq.model.IncreaseLimitPageModel;
import com.caltetra.qfq.utils.businessHelper.AuthStatusHelper;
import com.caltetra.qfq.utils.businessHelper.XuexinHelper;
import com.caltetra.qfq.utils.common.LogUtil;

import java.util.List;

public class IncreaseLimitAdapter extends RecyclerView.Adapter<IncreaseLimitAdapter.MyViewHolder> {

    private List<IncreaseLimitPageModel> list;
    private Context context;
    private ItemIconClickListener listener;

    /**
     * Holds a single listener; a later call replaces the earlier one.
     */
    public void setItemIconClickListener(ItemIconClickListener listener){
        this.listener = listener;


    }

    public IncreaseLimitAdapter(Context context, List<IncreaseLimitPageModel> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent and false gives the item root its layout params without adding
        // it to the parent; RecyclerView attaches it itself.
        View swipeView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_increase_limit, parent, false);
        return new MyViewHolder(swipeView);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Saved on the holder so onClick can find the same model when a frame is tapped.
        holder.position = position;
        try {
            IncreaseLimitPageModel item = list.get(position);
            // Each model must carry at least three AuthInfoBean entries. With fewer, get throws
            // before any view is touched, the exception is caught and printed below, and no view
            // of the row is changed.
            IncreaseLimitPageModel.AuthInfoBean itemOne = item.getAuthInfoBean().get(0);
            IncreaseLimitPageModel.AuthInfoBean itemTwo = item.getAuthInfoBean().get(1);
            IncreaseLimitPageModel.AuthInfoBean itemThree = item.getAuthInfoBean().get(2);

            AuthType itemTypeOne = itemOne.getItemType();
            AuthType itemTypeTwo = itemTwo.getItemType();
            AuthType itemTypeThree = itemThree.getItemType();

            // A null AuthType gives empty text, and the frame for that slot is hidden further
            // down.
            String textOne = itemTypeOne == null ? "" : itemTypeOne.toString();
            String textTwo = itemTypeTwo == null ? "" : itemTypeTwo.toString();
            String textThree = itemTypeThree == null ? "" : itemTypeThree.toString();

            holder.headImage.setImageResource(item.getHeadImgId());
            holder.logoFirst.setImageResource(itemOne.getItemImgId());
            holder.logoSecond.setImageResource(itemTwo.getItemImgId());
            holder.logoThird.setImageResource(itemThree.getItemImgId());

            holder.textFirst.setText(textOne);
            holder.textSecond.setText(textTwo);
            holder.textThird.setText(textThree);

            // Slots with a null type return early in setPassedImg, so their passed mark keeps its
            // earlier visibility, but their frame is hidden anyway.
            setPassedImg(holder.passedFirst, itemTypeOne);
            setPassedImg(holder.passedSecond, itemTypeTwo);
            setPassedImg(holder.passedThird, itemTypeThree);

            // Each frame is set to VISIBLE or GONE explicitly, so a recycled holder does not keep
            // the state of the row it showed before.
            if (itemTypeOne == null) {
                holder.frameFirst.setVisibility(View.GONE);
            } else {
                holder.frameFirst.setVisibility(View.VISIBLE);
            }

            if (itemTypeTwo == null) {
                holder.frameSecond.setVisibility(View.GONE);
            } else {
                holder.frameSecond.setVisibility(View.VISIBLE);
            }

            if (itemTypeThree == null) {
                holder.frameThird.setVisibility(View.GONE);
            } else {
                holder.frameThird.setVisibility(View.VISIBLE);
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Shows the passed mark only for EDUCATION, CREDIT_CARD and FACE; any other non-null type
     * hides it. EDUCATION is shown when XuexinHelper reports the data as filled. CREDIT_CARD and
     * FACE are hidden when AuthStatusHelper reports unfilled or disapproved, shown when pending or
     * approved, and left unchanged when neither check holds.
     */
    private void setPassedImg(View view, AuthType authType) {
        if (authType == null) {
            return;
        }

        if (authType == AuthType.EDUCATION
                || authType == AuthType.CREDIT_CARD
                || authType == AuthType.FACE) {
            LogUtil.i(getClass().getSimpleName(), "setPassedImg");
            if (authType == AuthType.EDUCATION) {
                if (new XuexinHelper().isFilled()) {
                    view.setVisibility(View.VISIBLE);
                } else {
                    view.setVisibility(View.GONE);
                }
            } else {
                AuthStatusHelper authStatusHelper = new AuthStatusHelper();
                if (authStatusHelper.isUnfilledOrDisapproved(authType)) {
                    view.setVisibility(View.GONE);
                } else if (authStatusHelper.isPendingOrApproved(authType)) {
                    view.setVisibility(View.VISIBLE);
                }
            }
        } else {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Implements the click listener itself, so one instance handles all three frames and tells
     * them apart by view id.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        private ImageView headImage;
        private TextView headTips;

        private LinearLayout frameFirst;
        private ImageView logoFirst;
        private ImageView passedFirst;
        private TextView textFirst;

        private LinearLayout frameSecond;
        private ImageView logoSecond;
        private ImageView passedSecond;
        private TextView textSecond;

        private LinearLayout frameThird;
        private ImageView logoThird;
        private ImageView passedThird;
        private TextView textThird;

        /**
         * Row index from the latest bind; every click uses this value to look up the model.
         */
        private int position;

        MyViewHolder(View itemView) {
            super(itemView);
            headImage = (ImageView) itemView.findViewById(R.id.increase_limit_item_iv_head_img);
            headTips = (TextView) itemView.findViewById(R.id.increase_limit_item_tv_head_tips);

            frameFirst = (LinearLayout) itemView.findViewById(R.id.increase_limit_item_llyt_frame_first);
            logoFirst = (ImageView) itemView.findViewById(R.id.increase_limit_item_iv_button_logo_first);
            passedFirst = (ImageView) itemView.findViewById(R.id.increase_limit_item_iv_button_passed_first);
            textFirst = (TextView) itemView.findViewById(R.id.increase_limit_item_tv_button_text_first);

            frameSecond = (LinearLayout) itemView.findViewById(R.id.increase_limit_item_llyt_frame_second);
            logoSecond = (ImageView) itemView.findViewById(R.id.increase_limit_item_iv_button_logo_second);
            passedSecond = (ImageView) itemView.findViewById(R.id.increase_limit_item_iv_button_passed_second);
            textSecond = (TextView) itemView.findViewById(R.id.increase_limit_item_tv_button_text_second);

            frameThird = (LinearLayout) itemView.findViewById(R.id.increase_limit_item_llyt_frame_third);
            logoThird = (ImageView) itemView.findViewById(R.id.increase_limit_item_iv_button_logo_third);
            passedThird = (ImageView) itemView.findViewById(R.id.increase_limit_item_iv_button_passed_third);
            textThird = (TextView) itemView.findViewById(R.id.increase_limit_item_tv_button_text_third);

            // Click handling is registered on the three frames alone.
            frameFirst.setOnClickListener(this);
            frameSecond.setOnClickListener(this);
            frameThird.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.increase_limit_item_llyt_frame_first:
                    // Re-reads the entry from list at click time, so the AuthType passed is the
                    // one now at that index, not necessarily the one shown at bind time if the
                    // list changed since.
                    listener.itemIconClickListener(list, position, list.get(position).getAuthInfoBean().get(0).getItemType());
                    break;
                case R.id.increase_limit_item_llyt_frame_second:
                    listener.itemIconClickListener(list, position, list.get(position).getAuthInfoBean().get(1).getItemType());
                    break;
                case R.id.increase_limit_item_llyt_frame_third:
                    listener.itemIconClickListener(list, position, list.get(position).getAuthInfoBean().get(2).getItemType());
                    break;
            }
        }
    }

    //定义图标点击回调接口
    public interface ItemIconClickListener {
        /**
         * Receives the adapter's own list typed as List<?>, the row index and the AuthType of the
         * tapped slot.
         */
        void itemIconClickListener(List<?> list, int position, AuthType authType);
    }
}
