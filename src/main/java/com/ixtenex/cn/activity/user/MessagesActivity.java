/*
 * Shows the user's messages as a paged list with pull-to-refresh and load-more, fed by a
 * presenter. loadData only puts the list into its refreshing state. Page requests come from the
 * refresh listener (page 1) and the load-more listener (next page), each of which first sets the
 * isRefreshing and isLoadingMore flags. showMessages reads those flags to replace or append the
 * page, and refreshList then updates the empty page, the footer and the no-more state. currentPage
 * and totalCount from the last response decide which page to load next and when loading stops.
 */
package com.ixtenex.cn.activity.user;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.ixtenex.cn.R;
import com.ixtenex.cn.adapter.user.MessagesListAdapter;
import com.ixtenex.cn.base.BaseActivity;
import com.ixtenex.cn.bean.common.CommonListPageInfo;
import com.ixtenex.cn.bean.user.MessageInfo;
import com.ixtenex.cn.callback.ItemClickListener;
import com.ixtenex.cn.presenter.user.MessagesPresenter;
import com.ixtenex.cn.widget.recyclerview.LRecyclerView;
import com.ixtenex.cn.widget.recyclerview.LRecyclerViewAdapter;
import com.ixtenex.cn.widget.recyclerview.interfaces.LoadMoreListener;
import com.ixtenex.cn.widget.recyclerview.interfaces.RefreshListener;
import com.ixtenex.cn.widget.recyclerview.util.RecyclerViewUtils;
import com.ixtenex.cn.widget.recyclerview.view.LoadingFooter;

import java.util.ArrayList;
import java.util.List;

public class MessagesActivity extends BaseActivity implements ItemClickListener {

    private LRecyclerView recyclerView;
    
    private View emptyView;

    MessagesListAdapter adapter;

    LRecyclerViewAdapter wrapperAdapter;

    private MessagesPresenter presenter;

    private List<MessageInfo> messages = new ArrayList<>();

    /**
     * Holds the page index reported by the last response. Load-more asks for this value plus one.
     */
    private int currentPage = 0;

    /**
     * Taken from the launching page. While it is positive, every page received triggers a fresh
     * unread-count request.
     */
    private int unreadCount = 0;

    private int totalCount;// 消息总数

    private boolean isRefreshing = false;// 是否是刷新操作
    private boolean isLoadingMore = false;// 是否是加载更多操作

    @Override
    public void readIntentData() {
        presenter = new MessagesPresenter(this);
        presenter.attachContext(this);

        unreadCount = getIntent().getIntExtra("unReadMessageCount", 0);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_messages;
    }

    @Override
    public void initListeners() {
    }

    @Override
    public void loadData() {
        recyclerView.setRefreshing(true);
    }

    @Override
    public void initView() {
        this.setTitleLabel("我的消息");
        recyclerView = (LRecyclerView) findViewById(R.id.activity_msg_recyclerView);
        emptyView = findViewById(R.id.empty_view);
        initMessageList();
    }

    public void initMessageList(){
        // 设置线性布局 竖直展示
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // 设置数据
        adapter = new MessagesListAdapter(this, messages);
        // The wrapper adds the footer row around the message adapter, which is why refreshList
        // notifies the wrapper rather than the inner adapter.
        wrapperAdapter = new LRecyclerViewAdapter(adapter);
        recyclerView.setAdapter(wrapperAdapter);

        // 启用下拉刷新功能
        recyclerView.setPullRefreshEnabled(true);

        // 刷新样式设置
        RecyclerViewUtils.init(recyclerView);

        // 底部行
        LoadingFooter loadingFooter = new LoadingFooter(this, R.layout.sample_common_list_footer_loading);
        wrapperAdapter.addFooterView(loadingFooter);
        // The footer stays hidden until a load-more starts, and refreshList hides it again once
        // any response or error arrives.
        wrapperAdapter.getFooterView().setVisibility(View.GONE);

        recyclerView.setNoMore(false);
        //设置头部加载样式
        recyclerView.setRefreshProgressStyle(22);
        recyclerView.setArrowImageView(R.mipmap.ic_pulltorefresh_arrow);

        // 设置上拉加载更多时执行监听
        recyclerView.setOnLoadMoreListener(new LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The flags are set before the request so that showMessages appends this page
                // instead of clearing the list.
                isRefreshing = false;
                isLoadingMore = true;
                // 显示底部行加载更多
                wrapperAdapter.getFooterView().setVisibility(View.VISIBLE);
                presenter.loadMessages(currentPage+1);
            }
        });

        // 设置下拉刷新时执行监听
        recyclerView.setOnRefreshListener(new RefreshListener() {
            @Override
            public void onRefresh() {
                isRefreshing = true;
                isLoadingMore = false;
                // Always page 1, and together with isRefreshing this makes showMessages clear the
                // old messages first.
                presenter.loadMessages(1);
            }
        });
    }

    @Override
    public void onItemClick(View view, int position) {
    }

    /**
     * 刷新列表
     */
    public void refreshList(){
        if(messages.size() == 0){
            recyclerView.setVisibility(View.GONE);
            showEmptyPage(emptyView, R.mipmap.no_messages, getString(R.string.empty_news_content), getString(R.string.empty_news_subContent)
                    , "", null);
        }else{
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            wrapperAdapter.notifyDataSetChanged();
        }
        // Stops the pull-to-refresh indicator whether the list ended up empty or not.
        recyclerView.refreshComplete();
        // 隐藏进度条加载更多
        wrapperAdapter.getFooterView().setVisibility(View.GONE);
        // 已加载全部消息时标记没有更多数据
        if (messages.size() >= totalCount) {
            recyclerView.setNoMore(true);
        } else {
            recyclerView.setNoMore(false);
        }
    }

    public void showMessages(CommonListPageInfo<MessageInfo> messagePageInfo){
        //判断是下拉还是加载更多
        if(isRefreshing){
            messages.clear();
        }
        ArrayList<MessageInfo> currentPageInfos = messagePageInfo.getList();
        // currentPage follows the response rather than a local counter, so a failed load-more
        // leaves it unchanged and the next load-more asks for the same page again.
        currentPage = messagePageInfo.getCurrentIndex();
        totalCount = messagePageInfo.getTotalCount();
        if(currentPageInfos != null && currentPageInfos.size() > 0){
            messages.addAll(currentPageInfos);
        }
        //更新未读数量
        if(unreadCount > 0){
            presenter.loadUnreadCount();
        }
        //当前页没有数据时候应更新UI提示“暂无更多数据”
        if(isLoadingMore && (currentPageInfos == null || currentPageInfos.size() == 0)){
            showToast("暂无更多数据");
        }
        refreshList();
    }

    public void showError(String text){
        // The error text is not shown. refreshList only stops the indicators and redraws from the
        // messages already held.
        refreshList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(presenter != null){
            presenter.detach();
        }
    }
}
