/*
 * Shows a loan's repayment schedule in a RecyclerView, one row per instalment, and lets the user
 * tick overdue and pending instalments for repayment. onBindViewHolder picks each row's label,
 * text colours and tick icon from the instalment's status code. It reads the tick state from
 * map_red for overdue rows, which default to ticked, and from map_blue for pending rows, which
 * default to unticked. A tap on a tick icon writes the new state into the matching map. It then
 * reports the instalment, its monthly amount rounded to two decimals, a 1/0 selected flag and the
 * position to the registered OnItemClickListener. setSelectRedItem and setSelectBlueItem rebind a
 * single row, and getMapList hands both maps to the caller.
 */
package com.caltetra.qfq.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltetra.qfq.R;
import com.caltetra.qfq.model.RefundPlanModel;
import com.caltetra.qfq.utils.common.Util;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * This is a raw RecyclerView.Adapter, so onBindViewHolder casts each holder to MyViewHolder.
 */
public class RefundRecycleViewAdapter extends RecyclerView.Adapter {
    /**
     * The backing list is held by reference, so setList and clearList change the caller's list
     * too; positions in the maps and in row tags index into it.
     */
    private List<RefundPlanModel.ListBean.DealRepayListBean> dealRepayListBeen;
    private Context context;
    /**
     * Overwritten with the row being bound on each bind; the click handlers take their row from
     * the icon tags instead.
     */
    private RefundPlanModel.ListBean.DealRepayListBean model;
    /**
     * Tick state of overdue (status 3) rows, keyed by position; a position with no key is treated
     * as ticked when bound.
     */
    private Map<Integer,Boolean> map_red = new HashMap<>();
    /**
     * Tick state of pending (status 0) rows, keyed by position; a position with no key is treated
     * as unticked when bound.
     */
    private Map<Integer,Boolean> map_blue = new HashMap<>();
    private Map<Integer,Boolean> map_current = new HashMap<>();
    /**
     * Positions of pending rows in the order they were bound, with repeats on rebind; only element
     * 0 is read, to pick the pending row drawn in the darker default colour.
     */
    private List<Integer> periods_list = new ArrayList<>();
    /**
     * Invoked directly on each tick-icon tap, so it needs to be set before the user can tap a row.
     */
    private OnItemClickListener mOnItemClickListener;
    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }


    /**
     * Both callbacks receive the tapped row, its monthly amount to two decimals, 1 when the row
     * became selected or 0 when it was deselected, and its adapter position.
     */
    public interface OnItemClickListener {
        void onRedItemClick(RefundPlanModel.ListBean.DealRepayListBean model, double money, int isNormalRepayment, int position);
        void onBlueItemClick(RefundPlanModel.ListBean.DealRepayListBean model, double money, int isNormalRepayment, int position);
    }

    /**
     * Seeds the tick maps only for the rows present now; rows added later get the same defaults
     * lazily in onBindViewHolder.
     */
    public RefundRecycleViewAdapter(Context context, List<RefundPlanModel.ListBean.DealRepayListBean> dealRepayListBeen) {
        this.context = context;
        this.dealRepayListBeen = dealRepayListBeen;
        initMap();
    }

    /**
     * Positions 0..size-1 start with overdue ticks on and pending ticks off; for example, a 3-row
     * list gives map_red {0,1,2 → true} and map_blue {0,1,2 → false}.
     */
    private void initMap() {
        for (int i=0;i<dealRepayListBeen.size();i++) {
            map_red.put(i,true);
        }

        for (int i=0;i<dealRepayListBeen.size();i++) {
            map_blue.put(i,false);
        }

    }

    /**
     * Appends to the shared list and ignores a null argument; map entries for the new positions
     * are filled in when those rows are first bound.
     */
    public void setList(List<RefundPlanModel.ListBean.DealRepayListBean> model) {
        if (model != null) {
            dealRepayListBeen.addAll(model);
        }
    }

    /**
     * The argument is ignored. The maps and recorded pending positions are cleared too, so new
     * rows get their defaults the first time they are bound.
     */
    public void clearList(List<RefundPlanModel.ListBean> model) {
        dealRepayListBeen.clear();
        map_red.clear();
        map_blue.clear();
        periods_list.clear();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the layout's root params are dropped; the next line
        // supplies full width and wrapped height instead.
        View view = LayoutInflater.from(context).inflate(R.layout.refund_recycler_view_layout, null);
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        MyViewHolder mViewHolder = new MyViewHolder(view);
        return mViewHolder;
    }

    /**
     * Also acts as the click listener for its four tick icons and the row root; the row's position
     * comes from the Integer tag set on root at bind time.
     */
    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        private View root;
        private ImageView refunded_icon,overdue_icon,uncheck_gray,uncheck_red,uncheck_blue,check_red,check_blue;
        private TextView refund_period,di_text,refund_period_unit,refund_status_text,refund_deadline_text,current_period_benxi_text,manage_fee_text,invite_reward_text,overdue_fee_text;
        private TextView refund_deadline,current_period_benxi,manage_fee,invite_reward,overdue_fee;
        private int position;
        /**
         * The layout's own text colour, captured once so each bind can undo the red used for
         * overdue rows.
         */
        private ColorStateList default_status_color;

        public MyViewHolder(View itemView) {
            super(itemView);
            root = itemView;
            refunded_icon = (ImageView) itemView.findViewById(R.id.refunded_icon);
            overdue_icon = (ImageView) itemView.findViewById(R.id.overdue_icon);
            uncheck_gray = (ImageView) itemView.findViewById(R.id.refund_status_uncheck_gray);
            uncheck_red = (ImageView) itemView.findViewById(R.id.refund_status_uncheck_red);
            uncheck_blue = (ImageView) itemView.findViewById(R.id.refund_status_uncheck_blue);
            check_red = (ImageView) itemView.findViewById(R.id.refund_status_check_red);
            check_blue = (ImageView) itemView.findViewById(R.id.refund_status_check_blue);

            refund_period = (TextView) itemView.findViewById(R.id.refund_period);
            di_text = (TextView) itemView.findViewById(R.id.di_text);
            refund_period_unit = (TextView) itemView.findViewById(R.id.refund_period_unit);
            refund_status_text = (TextView) itemView.findViewById(R.id.refund_status_text);
            default_status_color = refund_status_text.getTextColors();
            refund_deadline_text = (TextView) itemView.findViewById(R.id.refund_deadline_text);
            current_period_benxi_text = (TextView) itemView.findViewById(R.id.current_period_benxi_text);
            manage_fee_text = (TextView) itemView.findViewById(R.id.manage_fee_text);
            invite_reward_text = (TextView) itemView.findViewById(R.id.invite_reward_text);
            overdue_fee_text = (TextView) itemView.findViewById(R.id.overdue_fee_text);

            refund_deadline = (TextView) itemView.findViewById(R.id.refund_deadline);
            current_period_benxi = (TextView) itemView.findViewById(R.id.current_period_benxi);
            manage_fee = (TextView) itemView.findViewById(R.id.manage_fee);
            invite_reward = (TextView) itemView.findViewById(R.id.invite_reward_money);
            overdue_fee = (TextView) itemView.findViewById(R.id.overdue_fee);
            uncheck_red .setOnClickListener(this);
            check_red.setOnClickListener(this);
            uncheck_blue.setOnClickListener(this);
            check_blue.setOnClickListener(this);
            // The root has no case in onClick, so a tap on the row outside the icons does nothing
            // here.
            root.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            // In each case the map entry is written before the listener runs, so a caller that
            // then reads getMapList sees the new state.
            switch (v.getId()) {
                case R.id.refund_status_uncheck_blue:
                    Util.getEventCount(context,"chk_btn_ln_pd_detl");
                    map_blue.put((Integer) root.getTag(),true);
                    // Rounds the monthly amount through a "0.00" pattern with US symbols so the
                    // decimal separator is a dot that parseDouble accepts; for example, 1234.567
                    // formats to "1234.57" and parses back as 1234.57.
                    double parseDouble = Double.parseDouble(new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US)).format(dealRepayListBeen.get((Integer) root.getTag()).getMonth_need_repay_money()));
                    // An unticked icon was tapped, so the row becomes selected and the flag is 1;
                    // the model comes from the tag set on this icon during bind.
                    mOnItemClickListener.onBlueItemClick((RefundPlanModel.ListBean.DealRepayListBean) uncheck_blue.getTag(),parseDouble,1,(Integer) root.getTag());
                    break;
                case R.id.refund_status_check_blue:
                    // A ticked icon was tapped, so the row is deselected and the flag passed is 0.
                    map_blue.put((Integer) root.getTag(),false);
                    parseDouble = Double.parseDouble(new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US)).format(dealRepayListBeen.get((Integer) root.getTag()).getMonth_need_repay_money()));
                    mOnItemClickListener.onBlueItemClick((RefundPlanModel.ListBean.DealRepayListBean) check_blue.getTag(),parseDouble,0,(Integer) root.getTag());
                    break;
                case R.id.refund_status_uncheck_red:
                    // Overdue counterpart of the blue cases, reported through onRedItemClick.
                    map_red.put((Integer) root.getTag(),true);
                    parseDouble = Double.parseDouble(new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US)).format(dealRepayListBeen.get((Integer) root.getTag()).getMonth_need_repay_money()));
                    mOnItemClickListener.onRedItemClick((RefundPlanModel.ListBean.DealRepayListBean) uncheck_red.getTag(),parseDouble,1,(Integer) root.getTag());
                    break;
                case R.id.refund_status_check_red:
                    map_red.put((Integer) root.getTag(),false);
                    parseDouble = Double.parseDouble(new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US)).format(dealRepayListBeen.get((Integer) root.getTag()).getMonth_need_repay_money()));
                    mOnItemClickListener.onRedItemClick((RefundPlanModel.ListBean.DealRepayListBean) check_red.getTag(),parseDouble,0,(Integer) root.getTag());
                    break;
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        try {
            final MyViewHolder myViewHolder = (MyViewHolder) holder;
            // onClick uses this tag to find which row was tapped and which map entry to change.
            myViewHolder.root.setTag(position);
            myViewHolder.position = position;
            myViewHolder.overdue_icon.setVisibility(View.GONE);
            myViewHolder.refunded_icon.setVisibility(View.GONE);
            myViewHolder.refund_status_text.setVisibility(View.GONE);
            myViewHolder.refund_status_text.setTextColor(myViewHolder.default_status_color);
            myViewHolder.uncheck_gray.setVisibility(View.GONE);
            myViewHolder.uncheck_red.setVisibility(View.GONE);
            myViewHolder.uncheck_blue.setVisibility(View.GONE);
            myViewHolder.check_red.setVisibility(View.GONE);
            myViewHolder.check_blue.setVisibility(View.GONE);


            if (dealRepayListBeen != null && dealRepayListBeen.size() > 0) {
                model = dealRepayListBeen.get(position);
                myViewHolder.refund_period.setText(model.getL_key_index());
                myViewHolder.refund_deadline.setText(model.getRepay_day_format());
                myViewHolder.current_period_benxi.setText(model.getRepay_money());
                // String concatenation prints the value in Java's default form rather than a fixed
                // two-decimal format.
                myViewHolder.manage_fee.setText("" + model.getMonth_manage_money());
                // Formatted with the device locale's symbols, unlike the US symbols used in
                // onClick.
                myViewHolder.overdue_fee.setText(new DecimalFormat("0.00").format(model.getImpose_all_money()));

                // Every label and value starts grey; the status branches below darken or redden
                // the ones they need.
                myViewHolder.refund_period.setTextColor(context.getResources().getColor(R.color.colorGrayBtn));
                myViewHolder.di_text.setTextColor(context.getResources().getColor(R.color.colorGrayBtn));
                myViewHolder.refund_period_unit.setTextColor(context.getResources().getColor(R.color.colorGrayBtn));

                myViewHolder.refund_deadline_text.setTextColor(context.getResources().getColor(R.color.colorGrayBtn));
                myViewHolder.current_period_benxi_text.setTextColor(context.getResources().getColor(R.color.colorGrayBtn));
                myViewHolder.manage_fee_text.setTextColor(context.getResources().getColor(R.color.colorGrayBtn));
                myViewHolder.invite_reward_text.setTextColor(context.getResources().getColor(R.color.colorGrayBtn));
                myViewHolder.overdue_fee_text.setTextColor(context.getResources().getColor(R.color.colorGrayBtn));


                myViewHolder.refund_deadline.setTextColor(context.getResources().getColor(R.color.colorGrayBtn));
                myViewHolder.current_period_benxi.setTextColor(context.getResources().getColor(R.color.colorGrayBtn));
                myViewHolder.manage_fee.setTextColor(context.getResources().getColor(R.color.colorGrayBtn));
                myViewHolder.invite_reward.setTextColor(context.getResources().getColor(R.color.colorGrayBtn));
                myViewHolder.overdue_fee.setTextColor(context.getResources().getColor(R.color.colorGrayBtn));


                // Status 0 is a pending instalment, selectable with the blue tick.
                if (model.getStatus_code() == 0){//待还款
                    myViewHolder.refund_status_text.setVisibility(View.VISIBLE);
                    myViewHolder.refund_status_text.setText("待还款");
                    // Added on every bind of a pending row, so rebinding after scrolling adds
                    // repeats, while element 0 stays the first pending position bound since the
                    // last clearList.
                    periods_list.add(position);


                    myViewHolder.refund_deadline_text.setTextColor(context.getResources().getColor(R.color.colorGrayBtn));
                    myViewHolder.current_period_benxi_text.setTextColor(context.getResources().getColor(R.color.colorGrayBtn));
                    myViewHolder.manage_fee_text.setTextColor(context.getResources().getColor(R.color.colorGrayBtn));
                    myViewHolder.invite_reward_text.setTextColor(context.getResources().getColor(R.color.colorGrayBtn));
                    myViewHolder.overdue_fee_text.setTextColor(context.getResources().getColor(R.color.colorGrayBtn));


                    myViewHolder.overdue_fee.setTextColor(context.getResources().getColor(R.color.colorGrayBtn));
                    myViewHolder.refund_deadline.setTextColor(context.getResources().getColor(R.color.colorGrayBtn));
                    myViewHolder.current_period_benxi.setTextColor(context.getResources().getColor(R.color.colorGrayBtn));
                    myViewHolder.manage_fee.setTextColor(context.getResources().getColor(R.color.colorGrayBtn));
                    myViewHolder.invite_reward.setTextColor(context.getResources().getColor(R.color.colorGrayBtn));
                    myViewHolder.overdue_fee.setTextColor(context.getResources().getColor(R.color.colorGrayBtn));


                    myViewHolder.refund_period.setTextColor(context.getResources().getColor(R.color.colorGrayBtn));
                    myViewHolder.di_text.setTextColor(context.getResources().getColor(R.color.colorGrayBtn));
                    myViewHolder.refund_period_unit.setTextColor(context.getResources().getColor(R.color.colorGrayBtn));

                    // Rows added after construction have no entry yet and default to unticked
                    // here.
                    if (map_blue.get(position) == null) {
                        map_blue.put(position,false);
                    }
                    // Exactly one of the two blue icons is shown, and it carries this row's model
                    // as its tag for onClick.
                    if (map_blue.get(position)) {
                        myViewHolder.check_blue.setVisibility(View.VISIBLE);
                        myViewHolder.uncheck_blue.setVisibility(View.GONE);
                        myViewHolder.check_blue.setTag(model);
                    }
                    if (!map_blue.get(position)) {
                        myViewHolder.check_blue.setVisibility(View.GONE);
                        myViewHolder.uncheck_blue.setVisibility(View.VISIBLE);
                        myViewHolder.uncheck_blue.setTag(model);
                    }
                    // Only the first pending row recorded in periods_list is drawn in
                    // colorDefaultText; for example, with rows 2 and 3 pending and row 2 bound
                    // first, periods_list starts [2, 3] and row 3 stays grey.
                    if (position == periods_list.get(0)) {
                        myViewHolder.refund_deadline_text.setTextColor(context.getResources().getColor(R.color.colorDefaultText));
                        myViewHolder.current_period_benxi_text.setTextColor(context.getResources().getColor(R.color.colorDefaultText));
                        myViewHolder.manage_fee_text.setTextColor(context.getResources().getColor(R.color.colorDefaultText));
                        myViewHolder.invite_reward_text.setTextColor(context.getResources().getColor(R.color.colorDefaultText));

                        myViewHolder.refund_deadline.setTextColor(context.getResources().getColor(R.color.colorDefaultText));
                        myViewHolder.current_period_benxi.setTextColor(context.getResources().getColor(R.color.colorDefaultText));
                        myViewHolder.manage_fee.setTextColor(context.getResources().getColor(R.color.colorDefaultText));
                        myViewHolder.invite_reward.setTextColor(context.getResources().getColor(R.color.colorDefaultText));


                        myViewHolder.refund_period.setTextColor(context.getResources().getColor(R.color.colorDefaultText));
                        myViewHolder.di_text.setTextColor(context.getResources().getColor(R.color.colorDefaultText));
                        myViewHolder.refund_period_unit.setTextColor(context.getResources().getColor(R.color.colorDefaultText));


                        myViewHolder.overdue_fee_text.setTextColor(context.getResources().getColor(R.color.colorDefaultText));
                        myViewHolder.overdue_fee.setTextColor(context.getResources().getColor(R.color.colorDefaultText));
                    }
                } else if (model.getStatus_code() == 2 || model.getStatus_code() == 1){//已还款
                    myViewHolder.refund_status_text.setVisibility(View.VISIBLE);
                    myViewHolder.refund_status_text.setText("已还款");

                } else if (model.getStatus_code() == 3){//逾期待还
                    myViewHolder.refund_status_text.setVisibility(View.VISIBLE);
                    myViewHolder.refund_status_text.setText("逾期待还");
                    // The status text is reset to its layout colour at the start of each bind, so
                    // this red does not carry over when the holder is bound to another status.
                    myViewHolder.refund_status_text.setTextColor(Color.parseColor("#ff0000"));

                    myViewHolder.refund_deadline_text.setTextColor(context.getResources().getColor(R.color.colorDefaultText));
                    myViewHolder.current_period_benxi_text.setTextColor(context.getResources().getColor(R.color.colorDefaultText));
                    myViewHolder.manage_fee_text.setTextColor(context.getResources().getColor(R.color.colorDefaultText));
                    myViewHolder.invite_reward_text.setTextColor(context.getResources().getColor(R.color.colorDefaultText));


                    myViewHolder.refund_deadline.setTextColor(context.getResources().getColor(R.color.colorDefaultText));
                    myViewHolder.current_period_benxi.setTextColor(context.getResources().getColor(R.color.colorDefaultText));
                    myViewHolder.manage_fee.setTextColor(context.getResources().getColor(R.color.colorDefaultText));
                    myViewHolder.invite_reward.setTextColor(context.getResources().getColor(R.color.colorDefaultText));


                    myViewHolder.refund_period.setTextColor(context.getResources().getColor(R.color.red_error));
                    myViewHolder.di_text.setTextColor(context.getResources().getColor(R.color.red_error));
                    myViewHolder.refund_period_unit.setTextColor(context.getResources().getColor(R.color.red_error));


                    myViewHolder.overdue_fee_text.setTextColor(context.getResources().getColor(R.color.red_error));
                    myViewHolder.overdue_fee.setTextColor(context.getResources().getColor(R.color.red_error));


                    // A row with no entry defaults to ticked, matching initMap.
                    if (map_red.get(position) == null) {
                        map_red.put(position,true);
                    }
                    if (map_red.get(position)) {
                        myViewHolder.check_red.setVisibility(View.VISIBLE);
                        myViewHolder.uncheck_red.setVisibility(View.GONE);
                        myViewHolder.check_red.setTag(model);
                    }
                    if (!map_red.get(position)) {
                        myViewHolder.check_red.setVisibility(View.GONE);
                        myViewHolder.uncheck_red.setVisibility(View.VISIBLE);
                        myViewHolder.uncheck_red.setTag(model);
                    }
                } else {//提前还清
                    myViewHolder.refund_status_text.setVisibility(View.VISIBLE);
                    myViewHolder.refund_status_text.setText("提前还清");
                }
            }
        }catch (Exception e) {

        }

    }

    @Override
    public int getItemCount() {
        // A null list and an empty list both give 0, so no row is bound without data.
        return dealRepayListBeen != null && dealRepayListBeen.size() > 0 ? dealRepayListBeen.size() : 0;
    }

    /**
     * Writes back the flag already stored, so the map keeps its value and notifyItemChanged
     * rebinds the row to show it; the position needs an entry in map_red because the Boolean is
     * unboxed.
     */
    public void setSelectRedItem(int position) {
        if (!map_red.get(position)) {
            map_red.put(position,false);
        }else {
            map_red.put(position,true);
        }

        notifyItemChanged(position);
    }

    /**
     * Same as setSelectRedItem but for map_blue; the position needs an entry there.
     */
    public void setSelectBlueItem(int position) {
        if (!map_blue.get(position)) {
            map_blue.put(position,false);
            notifyItemChanged(position);
        }else {
            map_blue.put(position,true);
            notifyItemChanged(position);
        }

    }

    /**
     * Returns the live maps, map_red at index 0 and map_blue at index 1, so changes made through
     * the list reach the adapter and the reverse.
     */
    public List<Map<Integer,Boolean>> getMapList() {
        List<Map<Integer,Boolean>> mapList = new ArrayList<>();
        mapList.add(map_red);
        mapList.add(map_blue);
        return mapList;
    }

}
