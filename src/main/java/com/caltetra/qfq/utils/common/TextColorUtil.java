/*
 * Colors part of a string shown in a TextView with a foreground span. The span runs from just
 * after the first startChar through the first endChar inclusive: 'a[bc]d' with '[' and ']' colors
 * 'bc]', indices 2 to 5.
 */
package com.caltetra.qfq.utils.common;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

public class TextColorUtil {

    /**
     * @param sourceStr 字符
     * @param startChar 开始的符号
     * @param endChar 结束的符号
     * @param color 颜色
     * @param tv 控件
     */
    public static void setTextColor(String sourceStr, char startChar, char endChar, int color, TextView tv) {
        // Null or empty input leaves the TextView unchanged.
        if (TextUtils.isEmpty(sourceStr)) {
            return;
        }
        try {
            // If endChar comes before startChar, or is absent while startChar is present, the end
            // falls before the start, setSpan throws, and the catch shows plain text.
            int startIndex = sourceStr.indexOf(startChar) + 1;
            int endIndex = sourceStr.lastIndexOf(endChar);

            int middleIndex = sourceStr.indexOf(endChar) + 1;
            LogUtil.e(TextColorUtil.class.getSimpleName(), " str:" + sourceStr + "\na:" + startIndex + " b:" + middleIndex + " c:" + endIndex);
            SpannableStringBuilder builder = new SpannableStringBuilder(sourceStr);
            //ForegroundColorSpan 为文字前景色，BackgroundColorSpan为文字背景色
            ForegroundColorSpan yellowSpan = new ForegroundColorSpan(color);
            builder.setSpan(yellowSpan, startIndex, middleIndex
                    , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv.setText(builder);
        } catch (Exception e) {
            e.printStackTrace();
            tv.setText(sourceStr);
        }
    }
}
