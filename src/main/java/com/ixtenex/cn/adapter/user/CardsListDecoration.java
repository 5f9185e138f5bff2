/*
 * Adds a gap of bottomOffset pixels below every item of the RecyclerView it is attached to. Only
 * the bottom side of each item's offset rectangle is set.
 */
package com.ixtenex.cn.adapter.user;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 银行卡列表项间距
 */
public class CardsListDecoration extends RecyclerView.ItemDecoration {
    private int bottomOffset;

    public CardsListDecoration(int bottomOffset) {
        this.bottomOffset = bottomOffset;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.bottom = bottomOffset;
    }
}
