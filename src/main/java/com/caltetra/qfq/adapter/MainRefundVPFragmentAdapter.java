/*
 * Pages refund bills as MainRefundVPFragment instances, each given the whole bill list and its own
 * index, with page titles numbering the bills from 1.
 */
package com.caltetra.qfq.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.caltetra.qfq.fragment.MainRefundVPFragment;
import com.caltetra.qfq.model.RefundPlanModel;

import java.util.List;

public class MainRefundVPFragmentAdapter extends FragmentPagerAdapter {
    private List<RefundPlanModel.ListBean> refundList;


    public MainRefundVPFragmentAdapter(FragmentManager fm, List<RefundPlanModel.ListBean> l) {
        super(fm);
        refundList = l;
    }

    /**
     * Empty lists are ignored; other entries are appended to the caller's list object, which this
     * adapter holds by reference.
     */
    public void addList(List<RefundPlanModel.ListBean> l){
        if(l.size() > 0){
            refundList.addAll(l);
        }
    }

    public void clearList(){
        refundList.clear();
    }

    @Override
    public int getCount() {
        return refundList != null ? refundList.size() : 0;
    }

    @Override
    public Fragment getItem(int position) {
        return MainRefundVPFragment.newInstance(refundList, position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Position 0 is titled 账单1 and position 1 is titled 账单2.
        return "账单" + (position + 1);
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

}
