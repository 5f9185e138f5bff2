/*
 * Shows the amount to repay and the usable repayment modes fetched by a presenter, then opens the
 * page for the mode the user taps. readIntentData builds the presenter and the list adapter from
 * the launch extras, and initView relies on them already existing. loadData asks the presenter for
 * the modes, which return through showRepaymentModes or showError. Each mode page is started for a
 * result, and onActivityResult finishes this page with result 10086 when that page reports
 * success.
 */
package com.ixtenex.cn.activity.loan;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.channey.utils.StringUtils;
import com.ixtenex.cn.R;
import com.ixtenex.cn.adapter.loan.RepaymentModeListAdapter;
import com.ixtenex.cn.base.BaseActivity;
import com.ixtenex.cn.bean.loan.RepaymentInfo;
import com.ixtenex.cn.bean.loan.RepaymentModeInfo;
import com.ixtenex.cn.bean.loan.RepaymentModeResponse;
import com.ixtenex.cn.callback.ItemClickListener;
import com.ixtenex.cn.presenter.loan.RepaymentStep2Presenter;

import java.util.ArrayList;

public class RepaymentStep2Activity extends BaseActivity implements ItemClickListener {

    TextView amountText;

    RecyclerView modesRecyclerView;

    RepaymentStep2Presenter presenter;

    private RepaymentModeListAdapter modeListAdapter;

    /**
     * The adapter holds this exact list object, so updateModeList refills it in place rather than
     * replacing it, and the positions that onItemClick receives index into it.
     */
    private ArrayList<RepaymentModeInfo> modeInfos = new ArrayList<>();

    private double amount;
    private RepaymentInfo repaymentInfo;
    private ArrayList<Integer> installmentStages;
    private String serviceType;
    private boolean isInstallmentOrder = false;

    @Override
    public void readIntentData() {
        presenter =  new RepaymentStep2Presenter();
        presenter.attachContext(this);

        Bundle extras = getIntent().getExtras();
        repaymentInfo = extras.getParcelable("repayment_info");
        amount = extras.getDouble("amount");
        serviceType = extras.getString("service_type");
        isInstallmentOrder =  extras.getBoolean("is_installment_order", false);
        installmentStages = getIntent().getIntegerArrayListExtra("installment_stages");

        // 还款方式列表适配器
        modeListAdapter = new RepaymentModeListAdapter(this, modeInfos);
        modeListAdapter.setListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_repayment_step2;
    }

    @Override
    public void initListeners() {
    }

    @Override
    public void loadData() {
        presenter.loadRepaymentModes();
    }

    @Override
    public void initView() {
        amountText = (TextView) findViewById(R.id.activity_repay2_amount_tv);
        modesRecyclerView = (RecyclerView) findViewById(R.id.activity_repay2_modes_recyclerview);
        setTitleLabel("确认还款");
        // The amount comes from the "amount" extra, but it is shown only when a repayment_info
        // parcel was also passed.
        if(repaymentInfo != null){
            showAmount();
        }
        initModeList();
    }

    public void initModeList(){
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        modesRecyclerView.setLayoutManager(layoutManager);
        modesRecyclerView.setAdapter(modeListAdapter);
    }


    public void showAmount(){
        // onItemClick later reads this text back with Double.parseDouble, so the displayed form
        // must stay a plain parseable number for mode clicks to work.
        String amountStr = StringUtils.Companion.formatAmount(this.amount, 2);
        amountText.setText(amountStr);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detach();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Codes 3 and 19 are the request codes that onItemClick uses for the quick-repayment page
        // and the confirm page. Both success paths hand 10086 back to this page's own caller.
        switch (requestCode) {
            case 3:
                if(resultCode == 10086){
                    setResult(10086);
                    finish();
                }
                break;
            case 19:
                // Only the dialog's button sets the result and finishes. The dismiss listener is
                // empty, so dismissing the dialog any other way leaves this page open with no
                // result set.
                if (resultCode == 4096) {
                    //文案提示
                    showNoticeDialog(getString(R.string.repay_success_notice_title),getString(R.string.repay_success_notice_content), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismissNoticeDialog();
                            setResult(10086);
                            finish();
                        }
                    }, new DialogInterface.OnDismissListener(){

                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {

                        }

                    });
                }
                break;
        }
    }

    /**
     * 显示还款方式列表
     * @param responseInfo
     */
    public void showRepaymentModes(RepaymentModeResponse responseInfo){
        // A null response or an empty mode list hides the list. If every mode is unusable, the
        // list stays visible but shows no rows, because the filtering happens in updateModeList.
        if(responseInfo == null || responseInfo.getRepaymentModes().size() <= 0){
            modesRecyclerView.setVisibility(View.GONE);
            return;
        }
        modesRecyclerView.setVisibility(View.VISIBLE);
        updateModeList(responseInfo.getRepaymentModes());
        // The adapter must be notified here, because updateModeList only changes the shared list's
        // contents.
        modeListAdapter.notifyDataSetChanged();
    }


    public void showError(String content){
        showToast(content);
        // The mode list is hidden after the error toast, so a failed load leaves no stale rows on
        // screen.
        modesRecyclerView.setVisibility(View.GONE);
    }


    @Override
    public void onItemClick(View view, int position) {
        // The position maps onto the filtered list, which holds only usable modes.
        RepaymentModeInfo modeInfo = modeInfos.get(position);
        // The amount is re-read from the displayed text and shadows the field of the same name.
        String amount = amountText.getText().toString();
        // Mode codes other than QRP and YJRP fall through, so tapping them does nothing.
        switch (modeInfo.getModeCode()){
            case "QRP":
                Bundle repayBundle = new Bundle();
                repayBundle.putParcelable("repayment_info", repaymentInfo);
                repayBundle.putDouble("amount", Double.parseDouble(amount));
                repayBundle.putString("service_type",serviceType);
                repayBundle.putIntegerArrayList("installment_stages", installmentStages);
                openPageForResultWithBundle(QuickRepaymentActivity.class, repayBundle, 3);
                break;
            case "YJRP":
                hideKeyboard();
                Bundle codeBundle = new Bundle();
                // Unlike the QRP branch, this branch unpacks the card and the plan id from
                // repaymentInfo. It also passes action 1 and the mode code itself.
                codeBundle.putParcelable("card_info", repaymentInfo.getRepaymentCard());
                codeBundle.putDouble("amount", Double.parseDouble(amount));
                codeBundle.putInt("action", 1);
                codeBundle.putString("plan_id", repaymentInfo.getPlanId());
                codeBundle.putString("repayment_mode",modeInfo.getModeCode());
                codeBundle.putString("service_type",serviceType);
                codeBundle.putIntegerArrayList("installment_stages", installmentStages);
                openPageForResultWithBundle(RepayConfirmActivity.class, codeBundle, 19);
                break;
        }
    }



    /**
     * Keeps only usable items, in their original order. For example, modes A, B (unusable), C
     * become rows A and C at positions 0 and 1. The caller must then notify the adapter.
     */
    public void updateModeList(ArrayList<RepaymentModeInfo> modeInfos){
        this.modeInfos.clear();
        for (RepaymentModeInfo item: modeInfos){
            if(item.isUsable()){
                this.modeInfos.add(item);
            }
        }
    }
}
