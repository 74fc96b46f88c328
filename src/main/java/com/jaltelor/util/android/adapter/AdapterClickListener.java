package com.jaltelor.util.android.adapter;

import android.view.View;
import android.widget.AdapterView;

/**
 * CommonAdapter 列表项点击/长按回调
 */
public interface AdapterClickListener {

	void onAdapterItemClick(AdapterView adapterView, View view, int index);

	boolean onAdapterItemLongClick(AdapterView adapterView, View view, int index);
}
