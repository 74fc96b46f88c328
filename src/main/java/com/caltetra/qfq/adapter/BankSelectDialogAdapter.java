/*
 * Lists the user's bank cards for a selection dialog, each row with name, card number, a bank icon
 * fetched through the shared Volley queue, and a radio button. A tap tells the listener which card
 * was picked, records the row in mSelectedItem and rebinds every row. After the rebind only the
 * chosen row's radio is checked. Each ImageView's tag holds the icon URL it should show, so a late
 * response for a recycled row is dropped.
 */
package com.caltetra.qfq.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.caltetra.qfq.R;
import com.caltetra.qfq.constant.Const;
import com.caltetra.qfq.http.VolleySingleton;
import com.caltetra.qfq.interfaces.SetRecyclerViewItemClickListener;
import com.caltetra.qfq.model.UserBankCardListModel;

import java.util.List;

public class BankSelectDialogAdapter extends RecyclerView.Adapter {

    private Context mContext;
    private List<UserBankCardListModel.BankcardListBean> bankList;
    private SetRecyclerViewItemClickListener onRecyclerViewListener;

    public void setOnRecyclerViewListener(SetRecyclerViewItemClickListener onRecyclerViewListener) {
        this.onRecyclerViewListener = onRecyclerViewListener;
    }

    public BankSelectDialogAdapter(Context mContext,List<UserBankCardListModel.BankcardListBean> bankList) {
        this.bankList = bankList;
        this.mContext = mContext;
    }

    // 第一步
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_view_select_card_item, null);
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        PersonViewHolder holder = new PersonViewHolder(view);
        return holder;
    }

    // 第二步:填充数据
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final PersonViewHolder holder = (PersonViewHolder) viewHolder;
        holder.position = position;
        UserBankCardListModel.BankcardListBean bean = bankList.get(position);
        holder.name.setText(bean.getBankname());
        holder.number.setText(bean.getBankcard());
        // Called with this context before getRequestQueue, so the queue is read only after the
        // singleton has been obtained.
        VolleySingleton.getVolleySingleton(mContext);
        RequestQueue mQueue = VolleySingleton.getRequestQueue();
        // 银行图标
        final String iconUrl = Const.SERVER_API_URL_PRE + Const.SERVER_H5_URL_MID + bean.getBankicon();
        // When a recycled view is bound to a different icon URL, the old bitmap is cleared right
        // away. Otherwise the previous card's icon would show until the new one arrives.
        if (!iconUrl.equals(holder.bank_image.getTag())) {
            holder.bank_image.setTag(iconUrl);
            holder.bank_image.setImageDrawable(null);
        }
        ImageRequest imageRequest = new ImageRequest(
                iconUrl,
                new Response.Listener<Bitmap>() {
                    @Override
                    public void onResponse(Bitmap response) {
                        // The holder may have been rebound to another card while this request was
                        // in flight; that response is discarded.
                        if (!iconUrl.equals(holder.bank_image.getTag())) {
                            return;
                        }
                        holder.bank_image.setScaleType(ImageView.ScaleType.FIT_XY);
                        holder.bank_image.setImageBitmap(response);
                    }
                }, 0, 0, Bitmap.Config.RGB_565, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        });
        // The icon URL is SERVER_API_URL_PRE + SERVER_H5_URL_MID + the card's bankicon path. Max
        // size 0×0 means no downscaling, and RGB_565 takes 2 bytes per pixel instead of 4.
        // Failures are ignored, so the image view stays empty.
        mQueue.add(imageRequest);

        // With mSelectedItem at -1 no radio is checked, so a fresh dialog starts with nothing
        // selected.
        holder.radioButton.setChecked(position==mSelectedItem);
    }

    @Override
    public int getItemCount() {
        return bankList.size();
    }


    /**
     * Index of the chosen row, or -1 for none. It is public, so a caller can preselect a row
     * before the list binds.
     */
    public int mSelectedItem = -1;

    class PersonViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView name, number;
        ImageView bank_image;
        int position;
        RadioButton radioButton;
        View rootView;
        public PersonViewHolder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.name);
            number = (TextView) view.findViewById(R.id.number);
            bank_image = (ImageView) view.findViewById(R.id.bank_image);
            radioButton= (RadioButton) view.findViewById(R.id.rb);
            rootView=view.findViewById(R.id.recycler_view_item);

            rootView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The selection only changes when a listener is set; without one a tap does nothing.
            if (onRecyclerViewListener != null) {
                onRecyclerViewListener.onClick(bankList, position);
                // Uses the adapter's current position rather than the stored bind position, so the
                // radio follows the row actually tapped.
                mSelectedItem =getAdapterPosition();
                // Rebinds all rows so the old choice is unchecked. Example: with row 2 selected,
                // tapping row 0 rebinds rows 0 to size-1, and only row 0 gets
                // position==mSelectedItem.
                notifyItemRangeChanged(0, bankList.size());

            }
        }
    }
}
