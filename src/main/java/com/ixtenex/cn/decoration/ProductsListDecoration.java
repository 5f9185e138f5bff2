/*
 * Spaces grid cells by spacing pixels between columns and rows and leaves the outer edges flush.
 * It needs a GridLayoutManager and assumes each item takes exactly one column.
 */
package com.ixtenex.cn.decoration;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 产品网格间距：列与列、行与行之间相隔 spacing 像素，外边缘不留空
 */
public class ProductsListDecoration extends RecyclerView.ItemDecoration {
    private int spacing;

    public ProductsListDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
        int position = parent.getChildAdapterPosition(view);
        int column = position % spanCount;
        // Each column gives up the same total width, so the cells stay equally wide.
        outRect.left = column * spacing / spanCount;
        // Example: with three columns and spacing 30, the columns get left/right offsets of 0/20,
        // 10/10 and 20/0, so every cell loses 20 and each gap between columns adds up to 30.
        outRect.right = spacing - (column + 1) * spacing / spanCount;
        // Only rows after the first get a top gap, so the grid's top edge stays flush.
        if (position >= spanCount) {
            outRect.top = spacing;
        }
    }
}
