/*
 * Lists the user's loan records in a paged list with pull-to-refresh. Refresh asks the presenter
 * for page 1 and load-more asks for the page after currentPage. onRecordsLoaded takes a returned
 * page and onLoadError an error message, and the isRefresh and isLoadingMore flags set by the last
 * listener decide whether a page replaces or extends the shared records list. refreshList then
 * updates the list, footer and no-more state, or shows an empty page whose button acts on the
 * credit line status from the loan_status_info extra.
 */
package com.ixtenex.cn.activity.loan;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.ixtenex.cn.R;
import com.ixtenex.cn.activity.certificate.CertificateMainPageActivity;
import com.ixtenex.cn.adapter.SpacingDecoration;
import com.ixtenex.cn.adapter.loan.BorrowRecordsAdapter;
import com.ixtenex.cn.base.BaseActivity;
import com.ixtenex.cn.bean.common.CommonListPageInfo;
import com.ixtenex.cn.bean.loan.CreditLineInfo;
import com.ixtenex.cn.bean.loan.LoanRecordInfo;
import com.ixtenex.cn.bean.loan.LoanStatusInfo;
import com.ixtenex.cn.callback.ItemClickListener;
import com.ixtenex.cn.presenter.loan.BorrowRecordsPresenter;
import com.ixtenex.cn.util.DensityUtils;
import com.ixtenex.cn.widget.recyclerview.LRecyclerView;
import com.ixtenex.cn.widget.recyclerview.LRecyclerViewAdapter;
import com.ixtenex.cn.widget.recyclerview.interfaces.LoadMoreListener;
import com.ixtenex.cn.widget.recyclerview.interfaces.RefreshListener;
import com.ixtenex.cn.widget.recyclerview.util.RecyclerViewUtils;
import com.ixtenex.cn.widget.recyclerview.view.LoadingFooter;

import java.util.ArrayList;
import java.util.List;

public class BorrowRecordsActivity extends BaseActivity implements ItemClickListener {

    private BorrowRecordsPresenter presenter;

    private BorrowRecordsAdapter adapter;
    private LRecyclerViewAdapter wrapperAdapter;

    /**
     * Shared with the adapter, which is built on this same list, so clearing or appending here
     * followed by notifyDataSetChanged changes what is shown.
     */
    private List<LoanRecordInfo> records = new ArrayList<LoanRecordInfo>();

    /**
     * Page index last returned in a response, starting at 1; load-more asks for the next one.
     */
    private int currentPage = 1;
    /**
     * Total record count from the last response; refreshList compares records.size() with it to
     * set the no-more state.
     */
    private int totalCount;

    /**
     * Set by whichever listener fired last; onRecordsLoaded clears records only when isRefresh is
     * true and shows the no-more toast only when isLoadingMore is true.
     */
    private boolean isRefresh = true;
    private boolean isLoadingMore = false;

    LRecyclerView recyclerView;
    View emptyView;

    private LoanStatusInfo loanStatusInfo;

    @Override
    public void readIntentData() {
        presenter = new BorrowRecordsPresenter();
        presenter.attachContext(this);
        adapter = new BorrowRecordsAdapter(this, records, this);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Stays null without extras, and the empty page's button then does nothing.
            loanStatusInfo = bundle.getParcelable("loan_status_info");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_borrow_record;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detach();
        }
    }

    @Override
    public void loadData() {
        recyclerView.setRefreshing(true);
    }

    @Override
    public void initView() {
        setTitleLabel("我的借款");

        recyclerView = (LRecyclerView) findViewById(R.id.activity_borrow_record_list);

        emptyView = findViewById(R.id.empty_view);

        initRecordList();
    }

    @Override
    public void initListeners() {

    }

    public void initRecordList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        // The wrapper adds the footer around the record adapter; the footer stays hidden until a
        // load-more starts.
        wrapperAdapter = new LRecyclerViewAdapter(adapter);
        recyclerView.setAdapter(wrapperAdapter);
        RecyclerViewUtils.init(recyclerView);

        //添加加载更多界面
        LoadingFooter footerView = new LoadingFooter(this, R.layout.sample_common_list_footer_loading);
        wrapperAdapter.addFooterView(footerView);

        wrapperAdapter.getFooterView().setVisibility(View.GONE);
        recyclerView.setNoMore(false);

        recyclerView.setRefreshProgressStyle(22);
        recyclerView.setArrowImageView(R.mipmap.ic_pulltorefresh_arrow);

        // Only the last spacing argument is set: 10dp converted to pixels for this screen.
        SpacingDecoration decoration = new SpacingDecoration(0, 0, 0, DensityUtils.dp2px(this, 10));
        recyclerView.addItemDecoration(decoration);

        recyclerView.setOnLoadMoreListener(new LoadMoreListener() {
            @Override
            public void onLoadMore() {
                isRefresh = false;
                isLoadingMore = true;
                wrapperAdapter.getFooterView().setVisibility(View.VISIBLE);
                // Example: with currentPage 2 this asks for page 3; currentPage changes only when
                // a page arrives, so after a failed load-more the next attempt asks for page 3
                // again.
                presenter.loadBorrowRecords(currentPage + 1);
            }
        });

        recyclerView.setOnRefreshListener(new RefreshListener() {
            @Override
            public void onRefresh() {
                isRefresh = true;
                isLoadingMore = false;
                // A refresh always restarts at page 1, and the records are replaced once that page
                // arrives.
                presenter.loadBorrowRecords(1);
            }
        });
    }

    public void refreshList() {
        // An empty list, after a refresh that returned nothing or an error with no records,
        // switches to the empty page instead of notifying.
        if (records != null && records.size() != 0) {
            wrapperAdapter.notifyDataSetChanged();
        } else {
            showEmptyView();
        }

        recyclerView.refreshComplete();
        wrapperAdapter.getFooterView().setVisibility(View.GONE);
        // Example: 20 records shown with totalCount 20 turns load-more off, while 10 of 20 leaves
        // it on; no records with totalCount 0 also turns it off.
        if (records.size() >= totalCount) {
            recyclerView.setNoMore(true);
        } else {
            recyclerView.setNoMore(false);
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // The position is used directly as the index into records.
        LoanRecordInfo loanRecordInfo = records.get(position);
        openLoanDetail(loanRecordInfo);
    }

    public void openLoanDetail(LoanRecordInfo loanRecordInfo) {
        if (loanRecordInfo.isInstallmentRepaid()) {

        }
        LoanDetailActivity.start(this, loanRecordInfo);
    }

    public void onRecordsLoaded(CommonListPageInfo<LoanRecordInfo> pageInfo) {
        ArrayList<LoanRecordInfo> list = pageInfo.getList();
        // currentPage and totalCount come from the response, not from the page that was requested.
        currentPage = pageInfo.getCurrentIndex();
        totalCount = pageInfo.getTotalCount();

        if (isRefresh) {
            records.clear();
        }

        records.addAll(list);

        // An empty page on refresh reaches the empty view through refreshList, while an empty page
        // on load-more only adds this toast.
        if (isLoadingMore && list.size() == 0) {
            showToast("暂无更多数据");
        }

        refreshList();
    }

    public void onLoadError(String errorInfo) {
        showToast(errorInfo);
        // Records already shown stay; the empty page shows only when there are none.
        refreshList();
    }

    public void showEmptyView() {
        recyclerView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        showEmptyPage(emptyView, R.mipmap.empty_progress, getString(R.string.empty_progress_content), getString(R.string.empty_progress_subContent),
                getString(R.string.empty_reapply_btnContent), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // With no loan status the button does nothing, and with no credit line it
                        // starts certification; otherwise status 4 or 9 opens the loan amount
                        // page, 3 shows the rejection toast, and 2 or any other value shows the
                        // review toast.
                        if (loanStatusInfo != null) {
                            CreditLineInfo creditLineInfo = loanStatusInfo.getCreditLine();
                            if (creditLineInfo != null) {
                                switch (creditLineInfo.getStatus()) {
                                    case 2:
                                        showToast("额度审核中");
                                        break;
                                    case 3:
                                        showToast("额度审核被拒绝");
                                        break;
                                    case 9:
                                    case 4:
                                        openLoanMoney();
                                        break;
                                    default:
                                        showToast("额度审核中");
                                        break;
                                }
                            } else {
                                openCertificate();
                            }
                        }
                    }
                });
    }

    public void openCertificate() {
        Bundle bundle = new Bundle();
        bundle.putParcelable("loan_status_info", loanStatusInfo);
        // Started for a result with request code 22, passing the same loan status along.
        openPageForResultWithBundle(CertificateMainPageActivity.class, bundle, 22);
    }

    public void openLoanMoney() {
        Bundle bundle = new Bundle();
        // Reached only from the status 4 or 9 branch, where loanStatusInfo and its credit line
        // were just checked as non-null; the available amount is passed as a double under
        // total_available.
        bundle.putDouble("total_available", loanStatusInfo.getCreditLine().getAvailable());
        openPageWithBundle(LoanMoneyActivity.class, bundle);
    }
}
