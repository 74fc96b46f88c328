/*
 * Renders one repayment-plan entry, picked by index from a list passed in the argument Bundle,
 * into four text fields. newInstance packs the list and index, onCreate unpacks them, and
 * onCreateView copies the entry's start time, id, amount and repayment time into the layout.
 */
package com.caltetra.qfq.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caltetra.qfq.R;
import com.caltetra.qfq.model.RefundPlanModel;

import java.io.Serializable;
import java.util.List;

/**
 * 主页---还款计划
 */
public class MainRefundVPFragment extends Fragment {
    private int position;
    private List<RefundPlanModel.ListBean> refundList;

    public static MainRefundVPFragment newInstance(List<RefundPlanModel.ListBean> list, int p) {
        MainRefundVPFragment fragment = new MainRefundVPFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("p", p);
        // The cast needs a serializable list implementation; a non-serializable List throws
        // ClassCastException here.
        bundle.putSerializable("refundList", (Serializable) list);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // position indexes refundList and must stay below its size.
        position = getArguments().getInt("p");
        refundList = (List<RefundPlanModel.ListBean>) getArguments().getSerializable("refundList");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.refund_main_layout, container, false);
        try {
            TextView date = (TextView) v.findViewById(R.id.date);
            TextView borrow_number = (TextView) v.findViewById(R.id.borrow_number);
            TextView borrow_money = (TextView) v.findViewById(R.id.borrow_money);
            TextView borrow_time = (TextView) v.findViewById(R.id.borrow_time);
            // Example: p 1 with three entries shows the second entry. A null list or p past the
            // end throws, the empty catch swallows it, and the layout returns with its text fields
            // unfilled.
            String repayTime = refundList.get(position).getRepay_start_time();
            String id = refundList.get(position).getId();
            String borrow_amount = refundList.get(position).getBorrow_amount();
            String repay_time = refundList.get(position).getRepay_time();
            date.setText(repayTime);
            borrow_number.setText(id);
            borrow_money.setText(borrow_amount);
            borrow_time.setText(repay_time);
        } catch (Exception e) {
        }

        return v;
    }
}
