/*
 * Verification-code button that disables itself for a 60-second countdown. start creates a fresh
 * CountDownTimer that forwards each tick to the listener. Both natural expiry and reset end in
 * finishCounting, which clears the flag, re-enables the view and calls onFinish.
 */
package com.ixtenex.cn.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 验证码倒计时按钮：start 后60秒内不可点击，每秒回调 onTick，结束时回调 onFinish
 */
public class TimerButton extends TextView {
    private static final long COUNT_DOWN_MILLIS = 60 * 1000;
    private static final long TICK_MILLIS = 1000;

    public interface CountingListener {
        void onTick(long millisUntilFinished);

        void onFinish();
    }

    private CountingListener listener;
    private CountDownTimer timer;
    private boolean counting;

    public TimerButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCountingListener(CountingListener listener) {
        this.listener = listener;
    }

    public boolean isCounting() {
        return counting;
    }

    /**
     * 开始倒计时；正在计时时从头重新开始
     */
    public void start() {
        // Cancelling the old timer first stops it from finishing later and re-enabling the button
        // in the middle of the new countdown.
        if (timer != null) {
            timer.cancel();
        }
        counting = true;
        setEnabled(false);
        // Ticks arrive about once per second, with the remaining milliseconds counting down from
        // 60000.
        timer = new CountDownTimer(COUNT_DOWN_MILLIS, TICK_MILLIS) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (listener != null) {
                    listener.onTick(millisUntilFinished);
                }
            }

            @Override
            public void onFinish() {
                finishCounting();
            }
        };
        timer.start();
    }

    /**
     * 停止倒计时，恢复为可点击状态
     */
    public void reset() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // This runs even when no timer was active, so reset always re-enables the view and calls
        // onFinish.
        finishCounting();
    }

    private void finishCounting() {
        counting = false;
        setEnabled(true);
        if (listener != null) {
            listener.onFinish();
        }
    }
}
