/*
 * Stand-in for the bank-card scan SDK's number field (com.megvii.demo.util.MoreEditView, Face++
 * bank-card demo), not served by any registry. An EditText that shows the digits in groups of four
 * and hands them back without the spaces.
 */
package com.megvii.demo.util;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 银行卡号输入框，每四位一组显示
 */
public class MoreEditView extends EditText {

    private boolean mFormatting;

    public MoreEditView(Context context) {
        this(context, null);
    }

    public MoreEditView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public MoreEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setKeyListener(DigitsKeyListener.getInstance("0123456789 "));
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mFormatting) {
                    return;
                }
                String grouped = group(s.toString());
                if (!grouped.equals(s.toString())) {
                    mFormatting = true;
                    s.replace(0, s.length(), grouped);
                    mFormatting = false;
                }
            }
        });
    }

    /**
     * 设置卡号，可为空
     */
    public void setStr(String str) {
        setText(group(str == null ? "" : str));
        setSelection(getText().length());
    }

    /**
     * 去掉分组空格后的卡号
     */
    public String getNumText() {
        return getText().toString().replace(" ", "");
    }

    private static String group(String text) {
        String digits = text.replaceAll("[^0-9]", "");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < digits.length(); i++) {
            if (i > 0 && i % 4 == 0) {
                sb.append(' ');
            }
            sb.append(digits.charAt(i));
        }
        return sb.toString();
    }
}
