/*
 * Gives every grid item a gap of one spacing value on its right and bottom edges only.
 * Neighbouring cells are therefore separated by exactly that amount.
 */
package com.ixtenex.cn.adapter.certificate;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class CertificateCenterItemDecoration extends RecyclerView.ItemDecoration {

    private int spacing = 0;
    public CertificateCenterItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View itemView, RecyclerView parent, RecyclerView.State state) {
        outRect.right = spacing;
        outRect.bottom = spacing;
    }
}
