/*
 * Single no-argument callback through which a list asks its owner for the next page.
 */
package com.ixtenex.cn.widget.recyclerview.interfaces;

/**
 * 列表滑到底部时加载下一页
 */
public interface LoadMoreListener {
    void onLoadMore();
}
