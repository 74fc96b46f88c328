package com.bravirel.app.crawler.operator;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 获取短信验证码的按钮，发送后倒计时 60 秒才能重发
 */
public class TextChangeFrequentTextView extends TextView {

    private static final int COUNTDOWN_SECONDS = 60;

    private int secondsLeft;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            secondsLeft--;
            if (secondsLeft <= 0) {
                reset();
            } else {
                setText(secondsLeft + "秒后重发");
                postDelayed(this, 1000);
            }
        }
    };

    public TextChangeFrequentTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        reset();
    }

    public void reset() {
        removeCallbacks(tick);
        setEnabled(true);
        setText("获取验证码");
    }

    public void startCountdown() {
        removeCallbacks(tick);
        secondsLeft = COUNTDOWN_SECONDS;
        setEnabled(false);
        setText(secondsLeft + "秒后重发");
        postDelayed(tick, 1000);
    }
}
