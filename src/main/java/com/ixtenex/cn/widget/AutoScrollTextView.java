/*
 * Rotates through a list of notice strings and moves to the next one every three seconds, using
 * upward slide animations for entering and leaving text. startScroll shows the first entry and
 * posts scrollTask, which advances the index, sets the next text and reposts itself. Call
 * setTextList before startScroll. Detaching from the window removes the pending task, which stops
 * the loop.
 */
package com.ixtenex.cn.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

/**
 * 公告轮播：依次向上滚动显示 setTextList 中的文字
 */
public class AutoScrollTextView extends TypedTextSwitcher {
    private static final long SCROLL_INTERVAL = 3000;
    private static final long ANIM_DURATION = 300;

    /**
     * Values are shown in SparseArray order, which is ascending key order, not the order they were
     * added.
     */
    private SparseArray<String> textList = new SparseArray<>();
    private int currentIndex;

    private final Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            // The index wraps to 0 after the last entry; with three entries it goes 1, 2, 0, 1.
            currentIndex = (currentIndex + 1) % textList.size();
            setText(textList.valueAt(currentIndex));
            postDelayed(this, SCROLL_INTERVAL);
        }
    };

    public AutoScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Incoming text moves from one view height below up to rest, and outgoing text moves from
        // rest to one height above, so the text appears to scroll up.
        setInAnimation(slide(1f, 0f));
        setOutAnimation(slide(0f, -1f));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The layout may declare the two TextViews itself; otherwise they are made here.
        if (getChildCount() == 0) {
            // The factory makes single-line, vertically centred TextViews as the switching
            // children.
            setFactory(new ViewFactory() {
                @Override
                public View makeView() {
                    TextView textView = new TextView(getContext());
                    textView.setSingleLine();
                    textView.setGravity(Gravity.CENTER_VERTICAL);
                    return textView;
                }
            });
        }
    }

    private Animation slide(float fromY, float toY) {
        // RELATIVE_TO_SELF fractions are multiplied by the view's own height, so 1f is one full
        // line.
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(ANIM_DURATION);
        return animation;
    }

    public void setTextList(SparseArray<String> textList) {
        this.textList = textList;
    }

    /**
     * 从第一条开始滚动；已在滚动时重新开始
     */
    public void startScroll() {
        // Removing the task first keeps a second call from leaving two copies posted. An empty
        // list returns here, which also keeps scrollTask from taking a modulo by zero.
        removeCallbacks(scrollTask);
        if (textList.size() == 0) {
            return;
        }
        currentIndex = 0;
        setCurrentText(textList.valueAt(0));
        postDelayed(scrollTask, SCROLL_INTERVAL);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(scrollTask);
        super.onDetachedFromWindow();
    }
}
