/*
 * Static helper that gives every LRecyclerView passed to it the same pull-to-refresh setup, so
 * list screens need not repeat these two settings.
 */
package com.ixtenex.cn.widget.recyclerview.util;

import android.view.View;

import com.ixtenex.cn.widget.recyclerview.LRecyclerView;

public class RecyclerViewUtils {

    /**
     * 列表的默认刷新设置：开启下拉刷新，关闭边缘回弹光晕（下拉时由刷新头部代替）
     */
    public static void init(LRecyclerView recyclerView) {
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
    }
}
