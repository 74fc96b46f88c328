/*
 * Null-tolerant helpers around a SmartRefreshLayout. show and autoRefresh each start a refresh
 * only when one is not already running, and hide finishes whichever of refresh and load-more is
 * active.
 */
package com.caltetra.qfq.utils.common;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class SwipeRefreshUtil {

    public static void show(SmartRefreshLayout mRefreshLayout) {
        if (mRefreshLayout != null) {
            if (!mRefreshLayout.isRefreshing()) {
                mRefreshLayout.autoRefresh();
            }
        }
    }

    public static void autoRefresh(SmartRefreshLayout mRefreshLayout) {
        if (mRefreshLayout != null) {
            if (!mRefreshLayout.isRefreshing()) {
                mRefreshLayout.autoRefresh();
            }
        }
    }

    public static void hide(SmartRefreshLayout mRefreshLayout) {
        if (mRefreshLayout != null) {
            if (mRefreshLayout.isRefreshing()) {
                mRefreshLayout.finishRefresh();
            }
            // Checked separately from refreshing, so one call ends a refresh and a load-more that
            // are active at the same time.
            if (mRefreshLayout.isLoading()) {
                mRefreshLayout.finishLoadmore();
            }
        }
    }

    /**
     * 设置SmartRefreshLayout的主题色（textColor未使用）
     */
    public static void setRefreshLayoutBgAndTextColorId(SmartRefreshLayout mRefreshLayout, int bgColor, int textColor) {
        // Unlike the other helpers, this needs a non-null layout. bgColor is passed as a color
        // resource id.
        mRefreshLayout.setPrimaryColorsId(bgColor);
    }
}
