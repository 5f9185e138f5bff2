/*
 * Adds fixed, per-side spacing around every item of a RecyclerView. Each side given a positive
 * value in the constructor is written into the item's offset rect.
 */
package com.ixtenex.cn.adapter;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpacingDecoration extends RecyclerView.ItemDecoration {

    private int leftSpace;
    private int rightSpace;
    private int bottomSpace;
    private int topSpace;

    public SpacingDecoration(int left, int right, int top, int bottom){
        leftSpace = left;
        rightSpace = right;
        topSpace = top;
        bottomSpace = bottom;
    }


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // A value of zero or less skips the assignment, so that side keeps whatever offset the
        // rect already holds.
        if(leftSpace > 0){
            outRect.left = leftSpace;
        }
        if(rightSpace > 0){
            outRect.right = rightSpace;
        }
        if(topSpace > 0){
            outRect.top = topSpace;
        }
        if(bottomSpace > 0){
            outRect.bottom = bottomSpace;
        }
    }
}
