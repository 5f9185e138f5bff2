/*
 * Shifts every list item at an odd adapter position right by a fixed spacing and leaves even
 * positions untouched.
 */
package com.mellelor.cn.adapter;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * <p>Description:绘制间隔</p>
 */
public class QueryHistoryItemDecoration extends RecyclerView.ItemDecoration {

    private int spacing;

    public QueryHistoryItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int pos = parent.getChildAdapterPosition(view);
        // Position 3 gives 3 % 2 = 1 and gets the inset; NO_POSITION (-1) gives -1, which also
        // gets it.
        if (pos % 2 != 0){
            outRect.left = spacing;
        }
    }
}
