/*
 * Pages through education image entries, creating a new DetailInfoFragment per page from the whole
 * URL list, two passed flags, a shared photo path map and the page index. setData merges new paths
 * into that map, which is the same object the caller passed in. getItemPosition returns
 * POSITION_NONE, so a data change rebuilds every page with the current map.
 */
package com.caltetra.qfq.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;

import com.caltetra.qfq.fragment.DetailInfoFragment;
import com.caltetra.qfq.interfaces.HomeADItemClickListener;

import java.util.HashMap;
import java.util.List;

public class DetailInfoVPAdapter extends FragmentStatePagerAdapter {
    private List<String> eduImgUrlList;
    private String realNamePassed;
    private String zaixiaopassed;
    /**
     * The caller's map is kept by reference, so caller and adapter see the same entries. It must
     * be non-null for setData to merge a non-empty map.
     */
    private HashMap<Integer, String> photoPathMap;
    private HomeADItemClickListener itemlistener;

    public void setData(HashMap<Integer, String> map) {
        if (map != null && map.size() > 0) {
            // A null or empty map is ignored; entries with existing keys overwrite the old paths.
            photoPathMap.putAll(map);
        }
    }
    public HashMap<Integer, String> getData() {
        return photoPathMap;
    }
    public DetailInfoVPAdapter(FragmentManager fm, List<String>eduImgUrlList, String realNamePassed, String zaixiaopassed, HashMap<Integer, String> photoPathMap, HomeADItemClickListener listener) {
        super(fm);
        this.eduImgUrlList = eduImgUrlList;
        this.itemlistener = listener;
        this.realNamePassed = realNamePassed;
        this.zaixiaopassed = zaixiaopassed;
        this.photoPathMap = photoPathMap;
    }

    @Override
    public int getCount() {
        // A null URL list gives zero pages instead of throwing.
        return eduImgUrlList != null ? eduImgUrlList.size() : 0;
    }

    @Override
    public Fragment getItem(int position) {
        // Every page receives the full list and map plus its index, so each fragment picks out its
        // own entry.
        return DetailInfoFragment.newInstance(eduImgUrlList, realNamePassed, zaixiaopassed, photoPathMap, position);
    }

    // 禁用切换fragment时缓存效果( FragmentStatePagerAdapter 默认有缓存效果 )
    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes notifyDataSetChanged drop and recreate every page, so new photo
        // paths reach fresh fragments.
        return PagerAdapter.POSITION_NONE;
    }
}
