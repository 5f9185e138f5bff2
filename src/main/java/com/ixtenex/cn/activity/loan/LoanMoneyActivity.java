/*
 * Lets the user pick a loan amount on a seek bar and a period from a four-column grid, then hands
 * the choice to LoanConfirmActivity. Loading is chained: loadData requests the charge table,
 * onChargeInfosLoaded stores it and requests the products, and onProductsLoaded sets the seek
 * range and preselects the first tier. Moving the seek bar swaps that tier's products into
 * productList, which the grid adapter shares, and sets pendingScroll so that onCompleted later
 * sends a delayed tap to the first cell. The loan button checks the available credit and runs the
 * SDK certification, and loanAvailable passes the selection on and closes this screen.
 */
package com.ixtenex.cn.activity.loan;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.channey.utils.StringUtils;
import com.ixtenex.cn.R;
import com.ixtenex.cn.adapter.loan.PeriodListAdapter;
import com.ixtenex.cn.base.BaseActivity;
import com.ixtenex.cn.bean.ProductInfo;
import com.ixtenex.cn.bean.loan.OriginProductContent;
import com.ixtenex.cn.bean.loan.ProductAmountRange;
import com.ixtenex.cn.bean.loan.ProductChargeInfo;
import com.ixtenex.cn.bean.loan.ProductInfoContent;
import com.ixtenex.cn.callback.CompletionCallback;
import com.ixtenex.cn.callback.ItemClickListener;
import com.ixtenex.cn.config.SdkConfig;
import com.ixtenex.cn.customer.LoanCertificateListener;
import com.ixtenex.cn.decoration.ProductsListDecoration;
import com.ixtenex.cn.presenter.loan.LoanMoneyPresenter;
import com.ixtenex.cn.util.CommonUtils;
import com.ixtenex.cn.util.DensityUtils;
import com.ixtenex.cn.widget.SeekBarRelativeLayout;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This one instance serves as the click, completion, item-click and certification listener, so the
 * views, the adapter and the certification call all report back to it.
 */
public class LoanMoneyActivity extends BaseActivity implements View.OnClickListener, CompletionCallback, ItemClickListener, LoanCertificateListener {

    /* 可使用额度 */
    private double totalAvailable;

    private LoanMoneyPresenter presenter;

    /**
     * Set in onProductsLoaded. It holds every amount tier, indexed by seek-bar progress.
     */
    private OriginProductContent originProduct;

    /**
     * The product that the question text and loan button act on. It is null until initSelection
     * runs, which is why onClick returns early.
     */
    private ProductInfo selectedProduct;

    /**
     * The tier chosen by the seek bar. onItemClick reads its product list by the tapped position.
     */
    private ProductInfoContent productContent;

    /**
     * Keyed by product id, and replaced whole on each onChargeInfosLoaded.
     */
    private Map<String, ProductChargeInfo> chargeInfoMap = new HashMap<>();

    /**
     * The same list object the adapter was built with, so it is cleared and refilled in place,
     * never reassigned.
     */
    private List<ProductInfo> productList = new ArrayList<>();

    private PeriodListAdapter periodAdapter;

    /**
     * Maps each highlighted adapter position to itself. clearHighlights reads only the keys.
     */
    private SparseArray<Integer> selectedPositions = new SparseArray<>();

    /**
     * Set whenever the list is refilled and consumed once in onCompleted, so each refill is
     * followed by at most one delayed tap.
     */
    private boolean pendingScroll = false;

    @Override
    public void readIntentData() {
        presenter = new LoanMoneyPresenter();
        presenter.attachContext(this);
        // getDouble returns 0.0 when the total_available key is missing.
        totalAvailable = getIntent().getExtras().getDouble("total_available");
        // The adapter is built here over the shared productList, ahead of initPeriodList attaching
        // it to the grid.
        periodAdapter = new PeriodListAdapter(this, productList, this);
        // Registers this activity with the adapter. Its CompletionCallback method is onCompleted.
        periodAdapter.setLastItemListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_loan_money;
    }

    @Override
    public void loadData() {
        // Starts the chain with the charges. Products are requested afterwards, from
        // onChargeInfosLoaded.
        presenter.loadProductCharges();
    }

    @Override
    public void initView() {
        seekBar = (SeekBarRelativeLayout) findViewById(R.id.activity_loan_money_seekbar);
        canApplyCountText = (TextView) findViewById(R.id.apply_can_apply_count_tv);
        titleLayout = (RelativeLayout) findViewById(R.id.title);
        interestRateText = (TextView) findViewById(R.id.apply_money_interest_tv);
        shouldPayText = (TextView) findViewById(R.id.apply_should_pay);
        periodList = (RecyclerView) findViewById(R.id.apply_money_period_list);
        minAmountText = (TextView) findViewById(R.id.min_amount);
        maxAmountText = (TextView) findViewById(R.id.max_amount);
        questionText = (TextView) findViewById(R.id.apply_question);
        loanButton = (TextView) findViewById(R.id.loan_btn);
        setTitleLabel("");
        setTitleStyleBlue(titleLayout);
        // Shows the available credit read from the intent, formatted to two decimals.
        canApplyCountText.setText(StringUtils.INSTANCE.formatDecimal(totalAvailable, 2));

        initPeriodList();
        seekBar.initSeekBar();
    }

    public void initPeriodList() {
        // Four period cells per row.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
        periodList.setLayoutManager(layoutManager);
        periodList.setAdapter(periodAdapter);
        // Item spacing is 17dp, converted to pixels for the screen's density.
        periodList.addItemDecoration(new ProductsListDecoration(DensityUtils.dp2px(this, 17)));
    }

    @Override
    public void initListeners() {
        questionText.setOnClickListener(this);
        loanButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if ((id == R.id.apply_question || id == R.id.loan_btn) && selectedProduct == null) {
            // The products have not loaded (yet), so there is nothing to ask about or borrow.
            return;
        }
        if (id == R.id.apply_question) {
            // Charges are looked up by product id. A product with no entry in the map gets a
            // notice instead of the dialog.
            ProductChargeInfo chargeInfo = chargeInfoMap.get(selectedProduct.getId());
            if (chargeInfo == null) {
                showToast(getString(R.string.chargeinfo_invisible_notice));
            } else {
                showChargeDialog(chargeInfo, null, false);
            }
        } else if (id == R.id.loan_btn) {
            // The product amount must not exceed the available credit. For example, 5000 available
            // allows a 5000 product but refuses 6000.
            if (totalAvailable >= selectedProduct.getAmount()) {
                // Certification goes to the SDK's configured interface with this activity as
                // listener. loanAvailable continues the flow from there.
                SdkConfig.INSTANCE.getCertInterface().certificate(selectedProduct.getId(), this);
            } else {
                showToast("可借额度不足");
            }
        }
    }

    /**
     * Holds only the latest dialog, so dismissChargeDialog closes the one most recently shown.
     */
    private AlertDialog chargeDialog;

    @Override
    public void showChargeDialog(ProductChargeInfo chargeInfo, View.OnClickListener listener, boolean showCancelBtn) {
        // The dialog is shown before its window content is set, so the inflated layout replaces
        // the content AlertDialog builds when it is shown.
        chargeDialog = new AlertDialog.Builder(this).create();
        chargeDialog.show();
        chargeDialog.setCanceledOnTouchOutside(false);
        View v = LayoutInflater.from(this).inflate(R.layout.dialog_charge_introduction, null);
        chargeDialog.getWindow().setContentView(v);
        // A ColorDrawable with no colour is transparent, so only the layout's own background
        // shows.
        chargeDialog.getWindow().setBackgroundDrawable(new ColorDrawable());
        TextView capitalGetText =  (TextView) v.findViewById(R.id.charge_introduction_capital_get);
        TextView interestText =  (TextView) v.findViewById(R.id.charge_introduction_interest);
        TextView amountText =  (TextView) v.findViewById(R.id.charge_introduction_repayableamount);
        TextView dateText =  (TextView) v.findViewById(R.id.charge_introduction_due_date);
        TextView confirmBtn =  (TextView) v.findViewById(R.id.charge_introduction_btn);
        TextView cancelBtn =  (TextView) v.findViewById(R.id.charge_introduction_cancelbtn);
        LinearLayout btnGroup = (LinearLayout) v.findViewById(R.id.charge_introduction_btn_group);
        // With the cancel button the weight sum is 2, so the two buttons split the row. Without it
        // the sum is 1, so confirm fills the row.
        if (showCancelBtn) {
            btnGroup.setWeightSum(2.0f);
            cancelBtn.setVisibility(View.VISIBLE);
        } else {
            btnGroup.setWeightSum(1.0f);
            cancelBtn.setVisibility(View.GONE);
        }

        TextView actualGetGroupLine = (TextView) v.findViewById(R.id.charge_introduction_actual_get_group_line);
        RelativeLayout actualGetGroup = (RelativeLayout) v.findViewById(R.id.charge_introduction_actual_get_group);
        TextView actualGetText = (TextView) v.findViewById(R.id.charge_introduction_actual_get);
        TextView repayableCapitalGroupLine = (TextView) v.findViewById(R.id.charge_introduction_borrow_capital_group_line);
        TextView repayableCapitalText = (TextView) v.findViewById(R.id.charge_introduction_borrow_capital);
        RelativeLayout repayableCapitalGroup = (RelativeLayout) v.findViewById(R.id.charge_introduction_borrow_capital_group);
        TextView serviceChargeText =  (TextView) v.findViewById(R.id.charge_introduction_usage);

        // intValue() drops the fraction, so 1234.99 shows as "1234元". The same applies to every
        // amount in this dialog.
        capitalGetText.setText(chargeInfo.getArriveAmount().intValue() + "元");
        interestText.setText(chargeInfo.getInterest().intValue() + "元");
        serviceChargeText.setText(chargeInfo.getServiceCharge().intValue() + "元");
        amountText.setText(chargeInfo.getRepayableAmount().intValue() + "元");
        // The due date is computed by CommonUtils from the current time, not taken from
        // chargeInfo.
        dateText.setText(CommonUtils.formatNextMonth(new Date(System.currentTimeMillis())));

        BigDecimal actualCapital = chargeInfo.getActualCapital();
        // A null actual capital hides both its row and its divider line. The borrowed-capital row
        // below follows the same rule.
        if (actualCapital == null) {
            actualGetGroupLine.setVisibility(View.GONE);
            actualGetGroup.setVisibility(View.GONE);
        } else {
            actualGetGroupLine.setVisibility(View.VISIBLE);
            actualGetGroup.setVisibility(View.VISIBLE);
            actualGetText.setText(actualCapital.intValue() + "元");
        }

        BigDecimal repayableCapital = chargeInfo.getCapital();
        if (repayableCapital == null) {
            repayableCapitalGroupLine.setVisibility(View.GONE);
            repayableCapitalGroup.setVisibility(View.GONE);
        } else {
            repayableCapitalGroupLine.setVisibility(View.VISIBLE);
            repayableCapitalGroup.setVisibility(View.VISIBLE);
            repayableCapitalText.setText(repayableCapital.intValue() + "元");
        }

        // A null listener falls back to a plain dismiss. A supplied listener replaces it entirely,
        // so closing the dialog is then up to that listener.
        confirmBtn.setOnClickListener(listener == null ? new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                dismissChargeDialog();
            }
        } : listener);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissChargeDialog();
            }
        });
    }

    @Override
    public void dismissChargeDialog() {
        if (chargeDialog != null) {
            chargeDialog.dismiss();
        }
    }

    public void onChargeInfosLoaded(HashMap<String, ProductChargeInfo> map) {
        // Cleared and refilled so the map stays the same object and keys absent from the new map
        // are dropped.
        this.chargeInfoMap.clear();
        this.chargeInfoMap.putAll(map);
        // Products are requested only after the charges are stored, so any product the user can
        // select already has its charges looked up by id.
        presenter.loadProducts();
    }

    public void showErrorMessage(String errorMessage) {
        showToast(errorMessage);
    }

    public void onProductsLoaded(OriginProductContent products) {
        interestRateText.setText(products.getInterestRateText());
        this.originProduct = products;

        /* 设置额度范围 */
        setupAmountRange(products.getProductAmountRange());
        initSelection(totalAvailable);

    }

    public void showLoadError(String errorMessage) {
        showToast(errorMessage);
    }

    public void setupAmountRange(ProductAmountRange amountRange) {
        int min = amountRange.getMin();
        int max = amountRange.getMax();
        // One progress step per tier. For example, 5 tiers give progress 0 to 4, and each value
        // indexes getProducts().
        int maxProgress = originProduct.getProducts().size() - 1;
        seekBar.setMax(maxProgress);
        minAmountText.setText(String.valueOf(min));
        maxAmountText.setText(String.valueOf(max));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Every progress change, from the user or from code, reloads the tier, since the
                // fromUser flag is not checked.
                productContent = originProduct.getProducts().get(progress);
                productList.clear();
                productList.addAll(productContent.getProductInfos());
                refreshList();
                /* 列表刷新完成后延迟选中第一项 */
                pendingScroll = true;
                // LoanMoneyActivity.this is needed because the callback's seekBar parameter
                // shadows the field. The label shows the tier amount.
                LoanMoneyActivity.this.seekBar.setText(String.valueOf(productContent.getAmount()));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    public void initSelection(double totalAvailable) {
        // Starts on the first tier and its first product, so both lists must be non-empty or
        // get(0) throws.
        productContent = originProduct.getProducts().get(0);
        selectedProduct = productContent.getProductInfos().get(0);
        productList.addAll(productContent.getProductInfos());
        // pendingScroll is raised alongside the refresh so that the next onCompleted posts the
        // delayed tap on the first cell.
        pendingScroll = true;
        refreshList();
    }

    @Override
    public void onItemClick(View view, int position) {
        // Old highlights and the position set are cleared before the new cell is marked, so only
        // the tapped cell stays highlighted.
        clearHighlights();
        clearSelection();

        /* 刷新列表 */
        refreshList();

        /* 判断该位置是否已选中 */
        Integer selectedValue = selectedPositions.get(position);

        // clearSelection has just emptied selectedPositions, so this lookup returns null and the
        // tapped cell is highlighted with its repayable total shown.
        if (!(selectedValue != null && selectedValue >= 0)) {
            setDateSelected((TextView) view.findViewById(R.id.item_date_list_date), true, position);
            /* 读取当前期数的应还金额 */
            ProductInfo product = productList.get(position);
            // Shows the total repayable to two decimals, read from productList, which mirrors the
            // current tier.
            shouldPayText.setText(StringUtils.INSTANCE.formatDecimal(product.getTotalRepayable(), 2));
        }

        // Read from the tier's own list at the same index, which lines up with productList because
        // productList was filled from it.
        selectedProduct = productContent.getProductInfos().get(position);
    }

    public void refreshList() {
        periodAdapter.notifyDataSetChanged();
    }

    public void setDateSelected(TextView tv, boolean selected, int position) {
        if (selected) {
            // Stores the position as both key and value. clearHighlights reads back only the key.
            selectedPositions.put(position, position);
            tv.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_tv_normal_black_checked));
            tv.setTextColor(getResources().getColor(R.color.colorPrimary));
        } else {
            selectedPositions.remove(position);
            tv.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_tv_normal_black));
            tv.setTextColor(getResources().getColor(R.color.commonTextColorGrayColor_3));
        }
    }

    public void clearHighlights() {
        // Walks by index because SparseArray keys need not be contiguous.
        for (int i = 0; i < selectedPositions.size(); i++) {
            int key = selectedPositions.keyAt(i);
            // The cell is looked up by adapter position; one scrolled out of view has none.
            View view = periodList.getLayoutManager().findViewByPosition(key);
            if (view != null) {
                setDateSelected((TextView) view.findViewById(R.id.item_date_list_date), false, key);
            }
        }
    }

    public void clearSelection() {
        selectedPositions.clear();
    }

    @Override
    public void onCompleted() {
        // Only the first completion after a refill posts the message. Later completions do nothing
        // until pendingScroll is raised again.
        if (pendingScroll) {
            pendingScroll = false;
            // what is 0, so after 250 ms the handler targets child 0, the first visible cell, once
            // the grid has had time to lay it out.
            refreshHandler.sendEmptyMessageDelayed(0, 250);
        }
    }

    /**
     * A Handler made without a Looper argument binds to the creating thread's looper, here the
     * main thread, so handleMessage can touch the views.
     */
    private Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // getChildAt counts visible children, not adapter positions. If that child is missing,
            // the tap is skipped.
            View cell = periodList.getChildAt(msg.what);
            if (cell != null) {
                TextView dateText = (TextView) cell.findViewById(R.id.item_date_list_date);
                // Hands the cell's date view and index to the adapter's notifyItemClick.
                periodAdapter.notifyItemClick(dateText, msg.what);
            }
        }
    };

    @Override
    public void loanAvailable() {
        // The bundle carries the selected product's details and its charges to
        // LoanConfirmActivity. The charge entry is null when the map has none for the product.
        Bundle bundle = new Bundle();
        bundle.putInt("capital", selectedProduct.getCapital());
        bundle.putInt("date", selectedProduct.getPeriod());
        bundle.putDouble("shouldPay", selectedProduct.getTotalRepayable());
        bundle.putString("product_id", selectedProduct.getId());
        bundle.putStringArrayList("apply_purpose", originProduct.getLoanUse());
        bundle.putSerializable("charge_info", chargeInfoMap.get(selectedProduct.getId()));
        bundle.putString("type", selectedProduct.getInterestCalculationType());
        openPageWithBundle(LoanConfirmActivity.class, bundle);
        // finish() removes this screen, so going back from the confirm page does not land here.
        finish();
    }

    /**
     * The view fields from here down are assigned in initView. The seek bar's change listener is
     * set in setupAmountRange.
     */
    SeekBarRelativeLayout seekBar;

    TextView canApplyCountText;

    RelativeLayout titleLayout;

    TextView interestRateText;

    TextView shouldPayText;

    RecyclerView periodList;

    TextView minAmountText;

    TextView maxAmountText;

    private TextView questionText;

    private TextView loanButton;
}
