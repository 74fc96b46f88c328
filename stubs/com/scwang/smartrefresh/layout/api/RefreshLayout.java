/*
 * Stand-in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh:SmartRefreshLayout), not served by
 * any registry: the refresh-layout interface handed to OnRefreshListener.onRefresh.
 */
package com.scwang.smartrefresh.layout.api;

/**
 * 刷新布局
 */
public interface RefreshLayout {
}
