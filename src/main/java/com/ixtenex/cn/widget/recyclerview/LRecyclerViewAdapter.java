/*
 * Wraps another adapter and puts an optional header view before its items and an optional footer
 * view after them. Positions are shifted by the header count before they reach the inner adapter,
 * and the header and footer get view types of their own. LRecyclerView supplies the header and
 * reads innerAdapter to find the last real item.
 */
package com.ixtenex.cn.widget.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * 包装列表适配器：在内部适配器的条目前加下拉刷新头部，后加底部视图
 */
public class LRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The inner adapter's view types must differ from these two values, or its rows would be
     * treated as the header or footer.
     */
    private static final int TYPE_HEADER = Integer.MIN_VALUE;
    private static final int TYPE_FOOTER = Integer.MIN_VALUE + 1;

    /**
     * Package-private so that LRecyclerView can read the inner item count.
     */
    final RecyclerView.Adapter innerAdapter;
    private View headerView;
    private View footerView;

    public LRecyclerViewAdapter(RecyclerView.Adapter innerAdapter) {
        this.innerAdapter = innerAdapter;
    }

    void setRefreshHeader(View headerView) {
        this.headerView = headerView;
        notifyDataSetChanged();
    }

    public void addFooterView(View footerView) {
        this.footerView = footerView;
        notifyDataSetChanged();
    }

    public View getFooterView() {
        return footerView;
    }

    private int getHeaderCount() {
        return headerView == null ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        // Example: a header, 5 inner items and a footer give 7 rows. Row 0 is the header, rows 1
        // to 5 map to inner rows 0 to 4, and row 6 is the footer.
        return getHeaderCount() + innerAdapter.getItemCount() + (footerView == null ? 0 : 1);
    }

    @Override
    public int getItemViewType(int position) {
        if (position < getHeaderCount()) {
            return TYPE_HEADER;
        }
        int innerPosition = position - getHeaderCount();
        if (innerPosition < innerAdapter.getItemCount()) {
            return innerAdapter.getItemViewType(innerPosition);
        }
        return TYPE_FOOTER;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            // Header and footer holders wrap the stored views directly and need no binding.
            return new RecyclerView.ViewHolder(headerView) {
            };
        }
        if (viewType == TYPE_FOOTER) {
            return new RecyclerView.ViewHolder(footerView) {
            };
        }
        return innerAdapter.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = holder.getItemViewType();
        // The header and footer have nothing to bind. Other rows are passed to the inner adapter
        // with the header offset removed.
        if (viewType != TYPE_HEADER && viewType != TYPE_FOOTER) {
            innerAdapter.onBindViewHolder(holder, position - getHeaderCount());
        }
    }
}
