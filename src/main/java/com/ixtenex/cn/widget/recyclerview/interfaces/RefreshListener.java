/*
 * Single no-argument callback the list fires when the user pulls it down to reload.
 */
package com.ixtenex.cn.widget.recyclerview.interfaces;

/**
 * 下拉刷新
 */
public interface RefreshListener {
    void onRefresh();
}
