/*
 * Pages a list of bitmaps as HomeVPFragment instances, each made with its bitmap and page
 * position.
 */
package com.caltetra.qfq.adapter;

import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.caltetra.qfq.fragment.HomeVPFragment;
import com.caltetra.qfq.interfaces.HomeADItemClickListener;

import java.util.List;

public class HomeVPFragmentAdapter extends FragmentStatePagerAdapter {
    private List<Bitmap> list;
    private HomeADItemClickListener itemlistener;


    public HomeVPFragmentAdapter(FragmentManager fm, List<Bitmap> l, HomeADItemClickListener il) {
        super(fm);
        list = l;
        itemlistener = il;
    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public Fragment getItem(int position) {
        // A position equal to the list size maps to the last bitmap, and size plus one maps to the
        // first. For example, with three bitmaps position 3 uses bitmap 2 and position 4 uses
        // bitmap 0. Any other position indexes the list directly.
        if (position == list.size()) {
            return HomeVPFragment.newInstance(list.get(list.size() - 1), position);
        }
        if (position == list.size() + 1) {
            return HomeVPFragment.newInstance(list.get(0), position);
        } else {
            return HomeVPFragment.newInstance(list.get(position), position);
        }
    }

    /**
     * POSITION_NONE makes the ViewPager drop and rebuild every page after notifyDataSetChanged.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

}
