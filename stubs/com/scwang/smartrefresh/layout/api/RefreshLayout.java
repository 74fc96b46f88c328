/*
 * Stand-in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh:SmartRefreshLayout), not served by
 * any registry: the refresh-layout interface handed to OnRefreshListener.onRefresh.
 */
package com.scwang.smartrefresh.layout.api;

/**
 * 刷新布局
 */
public interface RefreshLayout {

    RefreshLayout setEnableLoadmore(boolean enable);

    RefreshLayout setPrimaryColorsId(int... colorIds);

    RefreshLayout finishRefresh();

    RefreshLayout finishLoadmore();

    boolean autoRefresh();

    boolean isRefreshing();

    boolean isLoading();
}
