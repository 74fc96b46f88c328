package com.caltetra.qfq.view.cascadingview.cascadingviewadapter;

import android.content.Context;

/**
 * 滚轮的数组适配器：WheelView 从这里取条目数和每一条的文字。
 *
 * @param <T> 条目类型，显示它的 toString()
 */
public class ArrayWheelAdapter<T> {
    private T[] items;

    public ArrayWheelAdapter(Context context, T[] items) {
        this.items = items;
    }

    public int getItemsCount() {
        return items == null ? 0 : items.length;
    }

    public CharSequence getItemText(int index) {
        if (index < 0 || index >= getItemsCount() || items[index] == null) {
            return "";
        }
        return items[index].toString();
    }
}
