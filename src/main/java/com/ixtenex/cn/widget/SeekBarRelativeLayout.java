/*
 * Amount slider with a text label kept above the thumb. initSeekBar must run before any other
 * method, because it creates the label and the SeekBar that setMax, setOnSeekBarChangeListener and
 * setText use. setText then shifts the label horizontally to sit over the current progress.
 */
package com.ixtenex.cn.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * 金额滑块：SeekBar 上方有一个跟随滑块位置的文字标签
 */
public class SeekBarRelativeLayout extends RelativeLayout {
    private SeekBar seekBar;
    private TextView label;

    public SeekBarRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initSeekBar() {
        label = new TextView(getContext());
        label.setId(View.generateViewId());
        addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        seekBar = new SeekBar(getContext());
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The SeekBar is laid out below the label, and the generated id is what lets the rule
        // refer to the label.
        params.addRule(BELOW, label.getId());
        addView(seekBar, params);
    }

    public void setMax(int max) {
        seekBar.setMax(max);
    }

    public void setOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener listener) {
        seekBar.setOnSeekBarChangeListener(listener);
    }

    /**
     * 设置标签文字，并把标签移到滑块正上方
     */
    public void setText(String text) {
        label.setText(text);
        // Posted so that the seek bar and the new label width are laid out first.
        post(new Runnable() {
            @Override
            public void run() {
                int track = seekBar.getWidth() - seekBar.getPaddingLeft() - seekBar.getPaddingRight();
                // A max of 0 is treated as ratio 0, which avoids dividing by zero.
                float ratio = seekBar.getMax() == 0 ? 0f : (float) seekBar.getProgress() / seekBar.getMax();
                float thumbX = seekBar.getLeft() + seekBar.getPaddingLeft() + track * ratio;
                // Example: a width of 600 with padding of 30 on each side gives a 540 track.
                // Progress 25 of 100 puts the thumb at left + 30 + 135 = left + 165, and an
                // 80-wide label moves to left + 125 so it is centred over the thumb.
                label.setTranslationX(thumbX - label.getWidth() / 2f);
            }
        });
    }
}
