/*
 * RecyclerView with a pull-down refresh header and load-more at the end of the list. setAdapter
 * hands the header to the LRecyclerViewAdapter wrapper, which places it at position 0.
 * onTouchEvent stretches the header while the list is at the top and starts a refresh once it is
 * pulled past 60dp, and onScrollStateChanged asks for more when scrolling stops at the last inner
 * item. Callers end either operation with refreshComplete. refreshing blocks new pulls and
 * load-more, and loadingMore blocks a repeated load-more.
 */
package com.ixtenex.cn.widget.recyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.ixtenex.cn.widget.recyclerview.interfaces.LoadMoreListener;
import com.ixtenex.cn.widget.recyclerview.interfaces.RefreshListener;

/**
 * 支持下拉刷新和上拉加载更多的列表，需配合 LRecyclerViewAdapter 使用
 */
public class LRecyclerView extends RecyclerView {
    /** 手指移动距离与头部拉伸距离之比 */
    private static final float DRAG_RATE = 2f;
    /**
     * Pull distance that triggers a refresh, and also the header height while refreshing; at
     * density 3 it is 180px.
     */
    private static final int REFRESH_HEIGHT_DP = 60;

    private final LinearLayout header;
    private final ImageView arrow;
    private final ProgressBar progress;
    private final int refreshHeight;

    private LRecyclerViewAdapter wrapper;
    private RefreshListener refreshListener;
    private LoadMoreListener loadMoreListener;
    private boolean pullRefreshEnabled = true;
    private boolean refreshing;
    private boolean loadingMore;
    private boolean noMore;
    /**
     * -1 marks that no touch is being tracked yet, so onTouchEvent takes the first event's
     * position as the start.
     */
    private float lastY = -1;

    public LRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        refreshHeight = (int) (REFRESH_HEIGHT_DP * context.getResources().getDisplayMetrics().density);
        header = new LinearLayout(context);
        header.setGravity(Gravity.CENTER);
        // The header starts at height 0, so it takes no space until pulled.
        header.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        arrow = new ImageView(context);
        header.addView(arrow);
        progress = new ProgressBar(context);
        progress.setVisibility(View.GONE);
        header.addView(progress);
    }

    public void setAdapter(LRecyclerViewAdapter adapter) {
        wrapper = adapter;
        // Only adapters set through this overload get the refresh header. The wrapper is kept so
        // onScrollStateChanged can read the inner item count.
        adapter.setRefreshHeader(header);
        super.setAdapter(adapter);
    }

    public void setOnRefreshListener(RefreshListener listener) {
        this.refreshListener = listener;
    }

    public void setOnLoadMoreListener(LoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        this.pullRefreshEnabled = enabled;
    }

    /** 下拉时头部显示的箭头图片 */
    public void setArrowImageView(int resId) {
        arrow.setImageResource(resId);
    }

    /** 刷新指示器样式的编号；头部使用系统 ProgressBar，只有一种样式 */
    public void setRefreshProgressStyle(int style) {
    }

    /**
     * 显示刷新头部并回调 onRefresh，例如进入页面时加载第一页
     */
    public void setRefreshing(boolean refreshing) {
        if (!refreshing) {
            refreshComplete();
            return;
        }
        // Without pull refresh or a listener the request is ignored and no header is shown.
        if (pullRefreshEnabled && refreshListener != null) {
            this.refreshing = true;
            arrow.setVisibility(View.GONE);
            progress.setVisibility(View.VISIBLE);
            setHeaderHeight(refreshHeight);
            // Scrolls to the top so the expanded header is visible.
            scrollToPosition(0);
            refreshListener.onRefresh();
        }
    }

    /**
     * 刷新或加载更多结束时调用，收起刷新头部
     */
    public void refreshComplete() {
        // Also clears loadingMore, so this ends a load-more as well.
        refreshing = false;
        loadingMore = false;
        progress.setVisibility(View.GONE);
        arrow.setVisibility(View.VISIBLE);
        arrow.setRotation(0);
        setHeaderHeight(0);
    }

    /** 没有更多数据时不再触发加载更多 */
    public void setNoMore(boolean noMore) {
        this.noMore = noMore;
        // Clears the load-more flag, so after setNoMore(false) loading can resume on the next idle
        // scroll.
        loadingMore = false;
    }

    private void setHeaderHeight(int height) {
        header.getLayoutParams().height = height;
        header.requestLayout();
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // A gesture can arrive here without its DOWN having been seen. The first event then seeds
        // lastY, so deltaY starts at 0.
        if (lastY == -1) {
            lastY = e.getRawY();
        }
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = e.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = e.getRawY() - lastY;
                lastY = e.getRawY();
                if (pullRefreshEnabled && !refreshing && !canScrollVertically(-1)) {
                    // Only half the finger movement stretches the header: 100px down adds 50px, so
                    // a 180px refresh height needs about 360px of drag from zero.
                    int height = Math.max(0, header.getLayoutParams().height + (int) (deltaY / DRAG_RATE));
                    setHeaderHeight(height);
                    // The arrow turns over once letting go would start a refresh.
                    arrow.setRotation(height > refreshHeight ? 180 : 0);
                    if (height > 0) {
                        // Returning false while the header is open skips RecyclerView's own
                        // handling, so the list does not scroll while the header grows.
                        return false;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Resetting lastY makes the next gesture start fresh.
                lastY = -1;
                if (pullRefreshEnabled && !refreshing) {
                    // Releasing past the threshold starts a refresh at the fixed header height;
                    // otherwise the header collapses at once.
                    if (header.getLayoutParams().height > refreshHeight) {
                        setRefreshing(true);
                    } else {
                        setHeaderHeight(0);
                    }
                }
                break;
        }
        return super.onTouchEvent(e);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Runs only when scrolling has stopped, so a fling is checked once, at its end.
        if (state != SCROLL_STATE_IDLE || loadMoreListener == null || refreshing || loadingMore || noMore) {
            return;
        }
        // Needs a LinearLayoutManager or a subclass such as GridLayoutManager; any other layout
        // manager fails this cast.
        int lastVisible = ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition();
        // The header takes position 0, so the last item of the inner adapter is at its count.
        if (lastVisible >= wrapper.innerAdapter.getItemCount()) {
            // Example: 10 inner items sit at positions 1 to 10, so load-more fires once position
            // 10, or the footer at 11, is visible. loadingMore then blocks repeats until
            // refreshComplete or setNoMore is called.
            loadingMore = true;
            loadMoreListener.onLoadMore();
        }
    }
}
