package com.caltetra.qfq.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.caltetra.qfq.interfaces.HomeADItemClickListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页轮播图适配器（无限循环）：页 p 显示 views.get(p % size)，点击回调 p % size。
 */
public class HomeVPAdapter extends PagerAdapter {
    private List<ImageView> views;
    private HomeADItemClickListener itemListener;
    // 每个图片当前所在的页，避免销毁旧页时把已被新页使用的图片移除
    private Map<View, Integer> pageOfView = new HashMap<>();

    public HomeVPAdapter(List<ImageView> views, HomeADItemClickListener l) {
        this.views = views;
        this.itemListener = l;
    }

    @Override
    public int getCount() {
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final int index = position % views.size();
        ImageView view = views.get(index);
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        pageOfView.put(view, position);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemListener != null) {
                    itemListener.onItemClick(index);
                }
            }
        });
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        Integer page = pageOfView.get(view);
        if (page != null && page == position) {
            container.removeView(view);
            pageOfView.remove(view);
        }
    }
}
