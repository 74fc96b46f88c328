/*
 * Stand-in for Android-PickerView 3.x (com.bigkoo.pickerview, TimePickerView with its Builder), not
 * served by any registry. A bottom dialog with a DatePicker for year/month/day when setType flags any
 * of them (the app shows dates only; the hour/minute/second flags are not shown), limited to
 * setRangDate and preset by setDate; "确定" calls OnTimeSelectListener.onTimeSelect and dismisses,
 * "取消" dismisses.
 */
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;

/**
 * 时间选择器
 */
public class TimePickerView {

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener timeSelectListener;
        private boolean[] type = new boolean[]{true, true, true, true, true, true};//年月日时分秒
        private int submitColor = 0xff057dff;
        private int cancelColor = 0xff057dff;
        private Calendar startDate;
        private Calendar endDate;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.timeSelectListener = listener;
        }

        public Builder setType(boolean[] type) {
            this.type = type;
            return this;
        }

        public Builder setSubmitColor(int submitColor) {
            this.submitColor = submitColor;
            return this;
        }

        public Builder setCancelColor(int cancelColor) {
            this.cancelColor = cancelColor;
            return this;
        }

        public Builder setRangDate(Calendar startDate, Calendar endDate) {
            this.startDate = startDate;
            this.endDate = endDate;
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }

    private final Builder mBuilder;
    private final Dialog mDialog;
    private final DatePicker mDatePicker;

    private TimePickerView(Builder builder) {
        mBuilder = builder;
        Context context = builder.context;
        float density = context.getResources().getDisplayMetrics().density;

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        bar.setBackgroundColor(0xfff5f5f5);
        TextView cancel = makeButton(context, "取消", builder.cancelColor, density);
        TextView submit = makeButton(context, "确定", builder.submitColor, density);
        View space = new View(context);
        bar.addView(cancel);
        bar.addView(space, new LinearLayout.LayoutParams(0, 1, 1));
        bar.addView(submit);
        root.addView(bar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        boolean[] type = builder.type;
        if (type[0] || type[1] || type[2]) {
            //Holo 主题下为滚轮样式
            mDatePicker = new DatePicker(new ContextThemeWrapper(context, android.R.style.Theme_Holo_Light));
            mDatePicker.setCalendarViewShown(false);
            if (builder.startDate != null) {
                mDatePicker.setMinDate(builder.startDate.getTimeInMillis());
            }
            if (builder.endDate != null) {
                mDatePicker.setMaxDate(builder.endDate.getTimeInMillis());
            }
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.CENTER_HORIZONTAL;
            root.addView(mDatePicker, lp);
        } else {
            mDatePicker = null;
        }

        mDialog = new Dialog(context);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(root);
        Window window = mDialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mBuilder.timeSelectListener != null) {
                    //show() 没有触发的 View，传 null
                    mBuilder.timeSelectListener.onTimeSelect(getSelectedDate(), null);
                }
                mDialog.dismiss();
            }
        });
        setDate(Calendar.getInstance());
    }

    private static TextView makeButton(Context context, String text, int color, float density) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextColor(color);
        button.setTextSize(16);
        int padding = (int) (12 * density);
        button.setPadding(padding * 2, padding, padding * 2, padding);
        return button;
    }

    /**
     * 设置选中时间，超出范围时取范围边界
     */
    public void setDate(Calendar date) {
        long time = date.getTimeInMillis();
        if (mBuilder.startDate != null && time < mBuilder.startDate.getTimeInMillis()) {
            time = mBuilder.startDate.getTimeInMillis();
        }
        if (mBuilder.endDate != null && time > mBuilder.endDate.getTimeInMillis()) {
            time = mBuilder.endDate.getTimeInMillis();
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        if (mDatePicker != null) {
            mDatePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        }
    }

    private Date getSelectedDate() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        if (mDatePicker != null) {
            calendar.set(mDatePicker.getYear(), mDatePicker.getMonth(), mDatePicker.getDayOfMonth());
        }
        return calendar.getTime();
    }

    public void show() {
        mDialog.show();
    }
}
