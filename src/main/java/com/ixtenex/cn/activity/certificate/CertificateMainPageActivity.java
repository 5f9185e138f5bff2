/*
 * Shows a two-column grid of required certification steps, an optional grid below it, and a button
 * that either applies for credit or withdraws. The activity creates a CertificatePresenter, asks
 * it for completion status and a profile query, and onCertificationLoaded receives a
 * CertificationCompletionInfo, keeps it in completionInfo and rebuilds both item lists from it.
 * Each required item records whether the item placed before it is certified, and onItemClick only
 * opens a step when that earlier step is verified and not expired. Screens opened for a step come
 * back through onActivityResult, which reloads completion status so the grids and the button
 * redraw.
 */
package com.ixtenex.cn.activity.certificate;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.moblie.zmxy.antgroup.creditsdk.app.CreditApp;
import com.android.moblie.zmxy.antgroup.creditsdk.app.ICreditListener;
import com.ixtenex.cn.R;
import com.ixtenex.cn.config.AppState;
import com.ixtenex.cn.activity.common.WebViewActivity;
import com.ixtenex.cn.activity.loan.LoanMoneyActivity;
import com.ixtenex.cn.adapter.certificate.CertificateCenterChooseItemAdapter;
import com.ixtenex.cn.adapter.certificate.CertificateCenterItemAdapter;
import com.ixtenex.cn.adapter.certificate.CertificateCenterItemDecoration;
import com.ixtenex.cn.base.BaseActivity;
import com.ixtenex.cn.bean.certificate.CertificateCenterMenuItemInfo;
import com.ixtenex.cn.bean.certificate.CertificationCollectionInfo;
import com.ixtenex.cn.bean.certificate.CertificationCompletionInfo;
import com.ixtenex.cn.bean.certificate.CertificationOptionalInfo;
import com.ixtenex.cn.bean.certificate.CertificationRetInfo;
import com.ixtenex.cn.bean.certificate.ProfileInfo;
import com.ixtenex.cn.bean.certificate.ZhimaSignatureInfo;
import com.ixtenex.cn.bean.loan.CreditLineInfo;
import com.ixtenex.cn.bean.loan.LoanStatusInfo;
import com.ixtenex.cn.callback.ItemClickListener;
import com.ixtenex.cn.api.AppUrls;
import com.ixtenex.cn.presenter.certificate.CertificatePresenter;
import com.ixtenex.cn.util.DensityUtils;
import com.ixtenex.cn.util.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 认证中心页
 */

public class CertificateMainPageActivity extends BaseActivity implements View.OnClickListener, ItemClickListener {

    /**
     * Backing lists handed to the two adapters by reference; they are cleared and refilled in
     * place, so the adapters see new contents after notifyDataSetChanged without being recreated.
     */
    private ArrayList<CertificateCenterMenuItemInfo> necessaryItems = new ArrayList<>();
    private ArrayList<CertificateCenterMenuItemInfo> optionalItems = new ArrayList<>();

    /**
     * Created in readIntentData and detached in onDestroy; every data request and submission on
     * this screen goes through it.
     */
    private CertificatePresenter presenter;

    // 认证中心-必验模块列表
    private RecyclerView necessaryList;
    // 认证中心-选验模块列表
    private RecyclerView optionalList;
    // 立即提现
    private TextView withdrawButton;
    // 选验模块标题
    private LinearLayout optionalListTitle;
    // 选验模块列表与立即提现切割区域
    private TextView splitLine;
    // 认证中心错误提示
    private TextView errorNotice;
    // 认证中心必验列表适配器
    private CertificateCenterItemAdapter necessaryAdapter;
    // 认证中心选验列表适配器
    private CertificateCenterChooseItemAdapter optionalAdapter;
    // 认证中心核验信息
    private CertificationCompletionInfo completionInfo;

    /**
     * Taken from the intent extra "loan_status_info"; when it is null, onClick submits an
     * application straight away and updateWithdrawButton leaves the button text unchanged.
     */
    private LoanStatusInfo loanStatusInfo;

    /**
     * Set to true by showContent and false by showErrorState, so it records which of the two
     * layouts was applied last.
     */
    private boolean contentVisible = false;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void readIntentData() {
        presenter = new CertificatePresenter(this);
        presenter.attachContext(this);

        // Bundle.get returns null for a missing key, which leaves loanStatusInfo null and selects
        // the null branches described on the field.
        loanStatusInfo = (LoanStatusInfo) getIntent().getExtras().get("loan_status_info");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_certificate_main;
    }

    @Override
    public void initView() {

        // The views must be bound before initNecessaryList and initOptionalList run, because both
        // attach layout managers and adapters to these fields.
        necessaryList = (RecyclerView) findViewById(R.id.necessary_list);
        optionalList = (RecyclerView) findViewById(R.id.optional_list);
        withdrawButton = (TextView) findViewById(R.id.withdraw_btn);
        optionalListTitle = (LinearLayout) findViewById(R.id.optional_list_title);
        splitLine = (TextView) findViewById(R.id.split_line);
        errorNotice = (TextView) findViewById(R.id.error_notice);

        setTitleLabel("认证");

        initNecessaryList();

        initOptionalList();
    }

    @Override
    public void initListeners() {
        withdrawButton.setOnClickListener(this);
    }

    @Override
    public void loadData() {
        // Completion status drives both lists and the button. The auth names requested below are
        // sent separately to queryProfile.
        presenter.loadCompletionInfo();

        // These six auth names go to queryProfile as one list; onProfileLoaded is the method that
        // receives a ProfileInfo.
        List<String> auths = new ArrayList<>();
        auths.add("BASE");
        auths.add("FACE");
        auths.add("HOME");
        auths.add("JOB");
        auths.add("REAL_NAME");
        auths.add("RELATIVES");

        presenter.queryProfile(auths);
    }


    /**
     * Builds a two-column grid over necessaryItems, which is usually empty at this point and is
     * filled later by buildNecessaryItems; clicks come back to this activity's own onItemClick.
     */
    public void initNecessaryList() {

        GridLayoutManager necessaryManager = new GridLayoutManager(this, 2);
        necessaryList.setLayoutManager(necessaryManager);

        necessaryAdapter = new CertificateCenterItemAdapter(this, necessaryItems);
        necessaryAdapter.setItemClickListener(this);
        necessaryList.setAdapter(necessaryAdapter);
        necessaryAdapter.notifyDataSetChanged();

        // The 1 dp spacing is converted to pixels for the current screen density before it reaches
        // the decoration.
        necessaryList.addItemDecoration(new CertificateCenterItemDecoration(DensityUtils.dp2px(this, 1)));
    }

    /**
     * Same two-column setup as the required list, but clicks are handled by an inline listener
     * that opens a web page instead of a native step screen.
     */
    public void initOptionalList() {
        GridLayoutManager optionalManager = new GridLayoutManager(this, 2);
        optionalList.setLayoutManager(optionalManager);

        optionalAdapter = new CertificateCenterChooseItemAdapter(this, optionalItems);
        optionalAdapter.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Clicks assume completionInfo has already been set by onCertificationLoaded; the
                // page opens only while the user is logged in and the steps collection is present.
                CertificationCollectionInfo collection = completionInfo.getRequired().getSteps();
                if (isLoggedIn() && collection != null) {
                    // The key chooses the page; the padding cell added by refreshOptionalItems has
                    // key "default" and falls to the branch that does nothing.
                    String key = optionalItems.get(position).getKey();
                    switch (key) {
                        case "jd":
                            openWebView(AppUrls.PageUrls.jdProve);
                            break;
                        case "taobao":
                            openWebView(AppUrls.PageUrls.taobaoProve);
                            break;
                        case "creditcard":
                            openWebView(AppUrls.PageUrls.creditCard);
                            break;
                        default:
                            break;
                    }
                }
            }
        });
        optionalList.setAdapter(optionalAdapter);

        optionalList.addItemDecoration(new CertificateCenterItemDecoration(DensityUtils.dp2px(this, 1)));

        optionalAdapter.notifyDataSetChanged();
    }

    /**
     * Button flow: no loan status means apply; loan status without a credit line means apply if
     * the data is still valid; otherwise the credit line status picks the action.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.withdraw_btn:
                // Guards the button against a quick second tap before the actions below start.
                DensityUtils.preventRepeatClick(withdrawButton);
                if (loanStatusInfo != null) {
                    CreditLineInfo creditLine = loanStatusInfo.getCreditLine();
                    // No credit line yet, so a new application is sent, but only when the five
                    // checked items in the cleaned data are all unexpired; the cached application
                    // entry is cleared right after sending.
                    if (creditLine == null) {
                        if (isCertificationValid(completionInfo)) {
                            presenter.submitApplication();
                            clearCachedCertification();
                        } else {
                            showToast("资料已过期，请重新认证资料！");
                        }
                    } else {
                        // Statuses other than 2, 3, 4 and 9 fall through the switch and the tap
                        // does nothing.
                        switch (creditLine.getStatus()) {
                            case 2:
                                //授信申请中
                                showNoticeDialog("您的额度申请，系统正在努力审核中", "", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dismissNoticeDialog();
                                    }
                                }, new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                    }
                                });
                                break;
                            case 3:
                                // Status 3 puts the apply label back on the button and only shows
                                // a toast; no request is sent.
                                withdrawButton.setText(getString(R.string.button_content_apply_immediately));
                                // 信审未通过
                                showToast("额度申请被拒绝");
                                break;
                            case 4:
                                // Status 4 runs the same validity check as a new application and
                                // then submits through submitWithdrawal.
                                if (isCertificationValid(completionInfo)) {
                                    submitWithdrawal();
                                } else {
                                    showToast("资料已过期，请重新认证资料！");
                                }
                                break;
                            case 9:
                                // Status 9 opens LoanMoneyActivity and passes the credit line's
                                // available amount under "total_available".
                                Bundle bundle = new Bundle();
                                bundle.putDouble("total_available", creditLine.getAvailable());
                                openPageWithBundle(LoanMoneyActivity.class, bundle);
                                break;
                        }
                    }
                } else {
                    // With no loan status at all, the application is sent without calling
                    // isCertificationValid.
                    presenter.submitApplication();
                    clearCachedCertification();
                }
                break;
        }
    }

    /**
     * Returns true only when none of realName, bankCard, profile, zhiMa and operators in the
     * cleaned data is expired; personalCredit is not checked and neither is any passed flag.
     * Example: all five unexpired gives true, while an expired bankCard alone gives false.
     */
    public boolean isCertificationValid(CertificationCompletionInfo completionInfo) {
        CertificationCollectionInfo collection = completionInfo.getRequired().getCleaned();
        boolean realNamePassed = collection.getRealName().isExpired() ? false : true;
        boolean bankcardPassed = collection.getBankCard().isExpired() ? false : true;
        boolean profilePassed = collection.getProfile().isExpired() ? false : true;
        boolean zhimaPassed = collection.getZhiMa().isExpired() ? false : true;
        boolean operatorsPassed = collection.getOperators().isExpired() ? false : true;

        if (realNamePassed && bankcardPassed && profilePassed && zhimaPassed && operatorsPassed) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Sends the application, clears the cached application entry and closes any notice dialog, in
     * that order.
     */
    public void submitWithdrawal() {
        presenter.submitApplication();
        clearCachedCertification();
        dismissNoticeDialog();
    }

    /**
     * Rebuilds necessaryItems in a fixed order: realName, bankCard, profile, zhiMa,
     * personalCredit, operators, skipping any entry flagged discard. Each added item copies the
     * previous item's key, certified flag and expired flag into its pre-step fields, which
     * onItemClick uses to keep steps in sequence.
     */
    public void buildNecessaryItems(CertificationCollectionInfo info) {

        necessaryItems.clear();

        CertificationRetInfo realNameInfo = info.getRealName();
        CertificationRetInfo bankCardInfo = info.getBankCard();
        CertificationRetInfo profileInfo = info.getProfile();
        CertificationRetInfo zhiMaInfo = info.getZhiMa();
        CertificationRetInfo personalCreditInfo = info.getPersonalCredit();
        // A missing personalCredit entry becomes a discarded, expired, unpassed placeholder, so
        // its item is skipped below and the flag reads after it do not hit null.
        if (personalCreditInfo == null) {
            personalCreditInfo = new CertificationRetInfo();
            personalCreditInfo.setDiscard(true);
            personalCreditInfo.setExpired(true);
            personalCreditInfo.setPassed(false);
        }
        CertificationRetInfo carrierInfo = info.getOperators();

        boolean realNamePassed = realNameInfo.isPassed();
        boolean bankCardPassed = bankCardInfo.isPassed();
        boolean profilePassed = profileInfo.isPassed();
        boolean zhiMaPassed = zhiMaInfo.isPassed();
        boolean personalCreditPassed = personalCreditInfo.isPassed();
        boolean carrierPassed = carrierInfo.isPassed();

        boolean realNameExpired = realNameInfo.isExpired();
        boolean bankCardExpired = bankCardInfo.isExpired();
        boolean profileExpired = profileInfo.isExpired();
        boolean zhiMaExpired = zhiMaInfo.isExpired();
        boolean personalCreditExpired = personalCreditInfo.isExpired();
        boolean carrierExpired = carrierInfo.isExpired();

        // realName is always first when present, so its pre-step is marked verified with key
        // "default" and nothing comes before it.
        if (realNameInfo.isDiscard() == false) {
            // 添加认证项：实名身份
            CertificateCenterMenuItemInfo realNameItem = new CertificateCenterMenuItemInfo();
            realNameItem.setResId(R.mipmap.ic_realname_identity);
            realNameItem.setTitle(getString(R.string.certification_item_title_realname));
            realNameItem.setCertificated(realNamePassed);
            realNameItem.setKey("realName");
            realNameItem.setPreStepVerified(true);
            realNameItem.setExpired(realNameExpired);
            realNameItem.setPreStepCertificationKey("default");
            necessaryItems.add(realNameItem);
        }

        if (bankCardInfo.isDiscard() == false) {
            // 添加认证项：银行卡
            CertificateCenterMenuItemInfo bankCardItem = new CertificateCenterMenuItemInfo();
            bankCardItem.setTitle(getString(R.string.certification_item_title_bankcard));
            bankCardItem.setKey("bankCard");
            bankCardItem.setCertificated(bankCardPassed);
            // Chains to the last added item: for example, if realName was added but is not
            // certified, bankCard gets preStepVerified false, pre-step key "realName" and the grey
            // icon.
            int size = necessaryItems.size();
            if (size > 0) {
                CertificateCenterMenuItemInfo item = necessaryItems.get(size - 1);
                bankCardItem.setPreStepVerified(item.isCertificated());
                bankCardItem.setPreStepCertificationKey(item.getKey());
                bankCardItem.setPreExpired(item.isExpired());

                if (item.isCertificated()) {
                    bankCardItem.setResId(R.mipmap.gongzika1);
                } else {
                    bankCardItem.setResId(R.mipmap.gongzika);
                }
            } else {
                bankCardItem.setPreStepVerified(true);
                bankCardItem.setPreStepCertificationKey("default");
                bankCardItem.setPreExpired(false);

                bankCardItem.setResId(R.mipmap.gongzika1);
            }
            bankCardItem.setExpired(bankCardExpired);
            necessaryItems.add(bankCardItem);
        }

        if (profileInfo.isDiscard() == false) {
            // 添加认证项：个人资料
            CertificateCenterMenuItemInfo profileItem = new CertificateCenterMenuItemInfo();
            // Same chaining as bankCard, except that profile's own title, key and flags are set
            // after the icon is chosen; the order does not change the result.
            int size = necessaryItems.size();
            if (size > 0) {
                CertificateCenterMenuItemInfo item = necessaryItems.get(size - 1);
                profileItem.setPreStepVerified(item.isCertificated());
                profileItem.setPreStepCertificationKey(item.getKey());
                profileItem.setPreExpired(item.isExpired());
                if (item.isCertificated()) {
                    profileItem.setResId(R.mipmap.gerenxinxi1);
                } else {
                    profileItem.setResId(R.mipmap.necessary_certificate_item_profile0);
                }
            } else {
                profileItem.setPreStepVerified(true);
                profileItem.setPreStepCertificationKey("default");
                profileItem.setPreExpired(false);

                profileItem.setResId(R.mipmap.gerenxinxi1);
            }
            profileItem.setTitle(getString(R.string.certification_item_title_profile));
            profileItem.setKey("profile");
            profileItem.setCertificated(profilePassed);
            profileItem.setExpired(profileExpired);
            necessaryItems.add(profileItem);
        }

        if (zhiMaInfo.isDiscard() == false) {
            // 添加认证项：芝麻信用
            CertificateCenterMenuItemInfo zhiMaItem = new CertificateCenterMenuItemInfo();
            zhiMaItem.setTitle(getString(R.string.certification_item_title_zhima));
            zhiMaItem.setKey("zhiMa");
            // Only the previous item's certified flag decides between the active and grey icon;
            // zhiMa's own passed flag is stored separately.
            int size = necessaryItems.size();
            if (size > 0) {
                CertificateCenterMenuItemInfo item = necessaryItems.get(size - 1);
                zhiMaItem.setPreStepVerified(item.isCertificated());
                zhiMaItem.setPreStepCertificationKey(item.getKey());
                zhiMaItem.setPreExpired(item.isExpired());
                if (item.isCertificated()) {
                    zhiMaItem.setResId(R.mipmap.zhimaxinyong1);
                } else {
                    zhiMaItem.setResId(R.mipmap.zhimaxinyong);
                }
            } else {
                zhiMaItem.setPreStepVerified(true);
                zhiMaItem.setPreStepCertificationKey("default");
                zhiMaItem.setPreExpired(false);

                zhiMaItem.setResId(R.mipmap.zhimaxinyong1);
            }
            zhiMaItem.setCertificated(zhiMaPassed);
            zhiMaItem.setExpired(zhiMaExpired);

            necessaryItems.add(zhiMaItem);
        }

        if (personalCreditInfo.isDiscard() == false) {
            // 添加认证项：个人信用
            CertificateCenterMenuItemInfo personalCreditItem = new CertificateCenterMenuItemInfo();
            personalCreditItem.setTitle(getString(R.string.certification_item_title_personalCredit));
            personalCreditItem.setKey("personalCredit");
            // Skipped whenever the placeholder above was used, because that placeholder is marked
            // discard.
            int size = necessaryItems.size();
            if (size > 0) {
                CertificateCenterMenuItemInfo item = necessaryItems.get(size - 1);
                personalCreditItem.setPreStepVerified(item.isCertificated());
                personalCreditItem.setPreStepCertificationKey(item.getKey());
                personalCreditItem.setPreExpired(item.isExpired());
                if (item.isCertificated()) {
                    personalCreditItem.setResId(R.mipmap.ic_person_auth_book);
                } else {
                    personalCreditItem.setResId(R.mipmap.ic_person_auth_book_gray);
                }
            } else {
                personalCreditItem.setPreStepVerified(true);
                personalCreditItem.setPreStepCertificationKey("default");
                personalCreditItem.setPreExpired(false);

                personalCreditItem.setResId(R.mipmap.ic_person_auth_book);
            }
            personalCreditItem.setCertificated(personalCreditPassed);
            personalCreditItem.setExpired(personalCreditExpired);

            necessaryItems.add(personalCreditItem);
        }

        if (carrierInfo.isDiscard() == false) {
            // 添加认证项：运营商信息
            CertificateCenterMenuItemInfo carrierItem = new CertificateCenterMenuItemInfo();
            carrierItem.setTitle(getString(R.string.certification_item_title_operator));
            carrierItem.setKey("operators");
            carrierItem.setCertificated(carrierPassed);
            // Last real step; its pre-step fields come from whichever item was added just before
            // it, which is not always personalCredit.
            int size = necessaryItems.size();
            if (size > 0) {
                CertificateCenterMenuItemInfo item = necessaryItems.get(size - 1);
                carrierItem.setPreStepVerified(item.isCertificated());
                carrierItem.setPreStepCertificationKey(item.getKey());
                carrierItem.setPreExpired(item.isExpired());
                if (item.isCertificated()) {
                    carrierItem.setResId(R.mipmap.ic_operator_identity_on);
                } else {
                    carrierItem.setResId(R.mipmap.necessary_certificate_item_opterator0);
                }
            } else {
                carrierItem.setPreStepVerified(true);
                carrierItem.setPreStepCertificationKey("default");
                carrierItem.setPreExpired(false);

                carrierItem.setResId(R.mipmap.ic_operator_identity_on);
            }
            carrierItem.setExpired(carrierExpired);
            necessaryItems.add(carrierItem);
        }

        // Pads an odd count so the two-column grid fills its last row. Example: five items give a
        // sixth filler with key "default", an empty title and a colour resource as its image; the
        // filler still chains to the item before it.
        if (necessaryItems.size() % 2 != 0) {
            CertificateCenterMenuItemInfo dummyItem = new CertificateCenterMenuItemInfo();
            dummyItem.setResId(R.color.white);
            dummyItem.setKey("default");
            dummyItem.setTitle("");
            dummyItem.setCertificated(false);
            int size = necessaryItems.size();
            if (size > 0) {
                CertificateCenterMenuItemInfo item = necessaryItems.get(size - 1);
                dummyItem.setPreStepVerified(item.isCertificated());
                dummyItem.setPreStepCertificationKey(item.getKey());
                dummyItem.setPreExpired(item.isExpired());
            } else {
                dummyItem.setPreStepVerified(true);
                dummyItem.setPreStepCertificationKey("default");
                dummyItem.setPreExpired(false);
            }

            necessaryItems.add(dummyItem);
        }

        // An empty list, with every entry discarded, hides the grid; otherwise the grid is shown
        // and the adapter refreshed.
        if (necessaryItems.size() > 0) {
            showNecessaryList();
            necessaryAdapter.notifyDataSetChanged();
        } else {
            hideNecessaryList();
        }

        // The optional list is rebuilt after the required one on every completion load.
        refreshOptionalItems();
    }

    /**
     * When the optional block is null, the earlier optionalItems are kept as they were and only
     * their visibility is re-applied; the list is cleared only when new data is present.
     */
    public void refreshOptionalItems() {
        CertificationOptionalInfo optionalInfo = completionInfo.getOptional();
        if (optionalInfo == null) {
            updateOptionalVisibility();
            return;
        }

        optionalItems.clear();
        CertificationRetInfo jdInfo = optionalInfo.getJd();
        CertificationRetInfo taobaoInfo = optionalInfo.getTaobao();
        CertificationRetInfo creditCardInfo = optionalInfo.getCreditCard();

        // Optional items are marked choose-certificate and are not chained through pre-step
        // fields, so they can be opened in any order.
        if (jdInfo.isDiscard() == false) {
            CertificateCenterMenuItemInfo jdItem = new CertificateCenterMenuItemInfo();
            jdItem.setResId(R.mipmap.jd1);
            jdItem.setTitle(getString(R.string.certification_item_title_jd));
            jdItem.setChooseCertificate(true);
            jdItem.setCertificated(jdInfo.isPassed());
            jdItem.setExpired(jdInfo.isExpired());
            jdItem.setKey("jd");
            optionalItems.add(jdItem);
        }

        if (taobaoInfo.isDiscard() == false) {
            CertificateCenterMenuItemInfo taobaoItem = new CertificateCenterMenuItemInfo();
            taobaoItem.setResId(R.mipmap.taobao1);
            taobaoItem.setTitle(getString(R.string.certification_item_title_taobao));
            taobaoItem.setChooseCertificate(true);
            taobaoItem.setCertificated(taobaoInfo.isPassed());
            taobaoItem.setExpired(taobaoInfo.isExpired());
            taobaoItem.setKey("taobao");
            optionalItems.add(taobaoItem);
        }

        if (creditCardInfo.isDiscard() == false) {
            CertificateCenterMenuItemInfo creditCardItem = new CertificateCenterMenuItemInfo();
            creditCardItem.setResId(R.mipmap.certificate_item_creditcard);
            creditCardItem.setTitle(getString(R.string.certification_item_title_creditCard));
            creditCardItem.setChooseCertificate(true);
            creditCardItem.setCertificated(creditCardInfo.isPassed());
            creditCardItem.setExpired(creditCardInfo.isExpired());
            creditCardItem.setKey("creditcard");
            optionalItems.add(creditCardItem);
        }

        // Same odd-count padding as the required grid: three optional items become four, with a
        // blank "default" cell last.
        if (optionalItems.size() > 0) {
            if (optionalItems.size() % 2 != 0) {
                CertificateCenterMenuItemInfo dummyItem = new CertificateCenterMenuItemInfo();
                dummyItem.setResId(R.color.white);
                dummyItem.setTitle("");
                dummyItem.setChooseCertificate(true);
                dummyItem.setCertificated(false);
                dummyItem.setKey("default");

                optionalItems.add(dummyItem);
            }
        }

        updateOptionalVisibility();
    }

    /**
     * Shows the list together with its title and split line when it has items, and hides all three
     * when it is empty.
     */
    public void updateOptionalVisibility() {
        if (optionalItems.size() > 0) {
            showOptionalList();
            optionalAdapter.notifyDataSetChanged();
        } else {
            hideOptionalList();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detach();
        }
    }

    /**
     * Request codes 8002 and 8003 come from navigateTo, the personalCredit step and openWebView;
     * the result code is ignored, and completion status is always reloaded so the grids show the
     * step's new state.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 8002:
            case 8003:
                presenter.loadCompletionInfo();
                break;
        }
    }

    /**
     * Only the exact string "PASSED" triggers a reload; any other value, null included, shows the
     * retry toast.
     */
    public void onAuthResult(String passed) {
        if ("PASSED".equals(passed)) {
            presenter.loadCompletionInfo();
        } else {
            showToast("认证失败，请重试");
        }
    }

    public void showFailure(String msg) {
        showToast(msg);
    }

    /**
     * With true, the activity returns result code 10086 to its caller and closes; with false it
     * stays open.
     */
    public void finishWithResult(Boolean result) {
        if (result == true) {
            setResult(10086);
            finish();
        }
    }

    public void showWarning(String msg) {
        showToast(msg);
    }

    /**
     * Handles taps on the required grid. A finished, unexpired item only gets a toast, except
     * profile, which can always be reopened. Any other item opens only when its pre-step is
     * verified and unexpired, so a step stays locked until the one before it is done.
     */
    @Override
    public void onItemClick(View view, int position) {
        CertificationCollectionInfo collection = completionInfo.getRequired().getSteps();
        CertificationCollectionInfo cleaned = completionInfo.getRequired().getCleaned();
        boolean realNameExpired = cleaned.getRealName().isExpired();
        boolean bankCardExpired = cleaned.getBankCard().isExpired();
        boolean profileExpired = cleaned.getProfile().isExpired();
        boolean zhiMaExpired = cleaned.getZhiMa().isExpired();
        boolean operatorsExpired = cleaned.getOperators().isExpired();

        // The tap is ignored when the user is not logged in or the steps collection is absent.
        if (isLoggedIn() && collection != null) {
            // position indexes necessaryItems directly, so the list must match what the adapter
            // last showed.
            CertificateCenterMenuItemInfo item = necessaryItems.get(position);
            String key = item.getKey();
            if (item.isCertificated() && !item.isExpired()) {
                if (!"profile".equals(key)) {
                    showToast("您已经完成该项认证");
                    return;
                }
            }

            // An item whose earlier step is unverified or expired falls through here with no
            // message.
            if (item.isPreStepVerified() && !item.isPreExpired()) {
                switch (key) {
                    // bankCard is matched here but opens nothing.
                    case "bankCard":
                        break;
                    case "realName":
                        // The face step comes from the steps collection, not the cleaned one: a
                        // passed, unexpired face check goes straight to card verification;
                        // otherwise face verification opens first.
                        boolean facePassed = collection.getFaceIdentity().isPassed();
                        boolean faceExpired = collection.getFaceIdentity().isExpired();
                        if (facePassed && !faceExpired) {
                            navigateTo(CardVerifyActivity.class);
                        } else {
                            navigateTo(FaceVerifyActivity.class);
                        }
                        break;
                    case "profile":
                        navigateTo(PersonalInfoCollectActivity.class);
                        break;
                    case "operators":
                        navigateTo(TelephoneVerifyActivity.class);
                        break;
                    case "zhiMa":
                        // Asks the presenter for a signature; the flow goes on in
                        // onZhimaSignature, which hands the result to startZhimaAuth.
                        presenter.loadZhimaSignature();
                        break;
                    case "personalCredit":
                        // Uses request code 8002 like navigateTo, but does not attach the
                        // completion extra.
                        Intent agreementIntent = new Intent(this, AgreementAuthActivity.class);
                        startActivityForResult(agreementIntent, 8002);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * result controls clickability and background: blue and clickable when certification is done,
     * light blue and unclickable otherwise. The label then depends on the credit line: apply when
     * there is none or its status is 2 or 3, withdraw for 4 or 9.
     */
    public void updateWithdrawButton(boolean result) {

        withdrawButton.setClickable(result);
        if (result) {
            withdrawButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_normal_blue_btn));
        } else {
            withdrawButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_normal_lightblue_btn));
        }

        if (loanStatusInfo != null) {
            CreditLineInfo creditLine = loanStatusInfo.getCreditLine();
            if (creditLine == null) {
                withdrawButton.setText(getString(R.string.button_content_apply_immediately));
            } else {
                switch (creditLine.getStatus()) {
                    case 2:
                        //授信申请中
                        withdrawButton.setText(getString(R.string.button_content_apply_immediately));
                        break;
                    case 3:
                        withdrawButton.setText(getString(R.string.button_content_apply_immediately));
                        // 信审未通过
                        break;
                    case 4:
                        withdrawButton.setText(getString(R.string.button_content_withdraw_immediately));
                        break;
                    case 9:
                        withdrawButton.setText(getString(R.string.button_content_withdraw_immediately));
                        break;
                }
            }
        }
    }

    /**
     * Every step screen gets the current completionInfo under "completion" and is started with
     * code 8002, so returning from it reloads status.
     */
    public void navigateTo(Class targetClazz) {
        Intent intent = new Intent(this, targetClazz);
        intent.putExtra("completion", completionInfo);
        startActivityForResult(intent, 8002);
    }

    /**
     * The page address is passed under "uri"; code 8003 brings the reload in onActivityResult.
     */
    public void openWebView(String uri) {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("uri", uri);
        // Returns use request code 8003.
        startActivityForResult(intent, 8003);
    }

    /**
     * Replaces all content with the error notice; used when the completion data lacks its required
     * or cleaned part.
     */
    public void showErrorState() {
        contentVisible = false;

        hideNecessaryList();
        hideOptionalList();
        withdrawButton.setVisibility(View.GONE);
        errorNotice.setVisibility(View.VISIBLE);
    }

    /**
     * Makes both grids visible before they are rebuilt; buildNecessaryItems and
     * refreshOptionalItems hide a grid again if it ends up empty.
     */
    public void showContent() {
        contentVisible = true;

        showNecessaryList();
        showOptionalList();
        withdrawButton.setVisibility(View.VISIBLE);
        errorNotice.setVisibility(View.GONE);
    }

    // necessaryAdapter 必备认证项
    public void showNecessaryList() {
        necessaryList.setVisibility(View.VISIBLE);
    }

    public void hideNecessaryList() {
        necessaryList.setVisibility(View.GONE);
    }

    /**
     * The optional grid's title and split line are toggled with it, so they never appear without
     * the list.
     */
    public void showOptionalList() {
        optionalList.setVisibility(View.VISIBLE);
        optionalListTitle.setVisibility(View.VISIBLE);
        splitLine.setVisibility(View.VISIBLE);
    }

    public void hideOptionalList() {
        optionalList.setVisibility(View.GONE);
        optionalListTitle.setVisibility(View.GONE);
        splitLine.setVisibility(View.GONE);
    }

    /**
     * Stores the info first, even when it is null, so later clicks and checks read this latest
     * value. A null info, required block or cleaned block switches to the error state; otherwise
     * content is shown, the lists are rebuilt from the cleaned data, and the button state follows
     * isCertificationDone.
     */
    public void onCertificationLoaded(CertificationCompletionInfo info) {
        completionInfo = info;

        if (completionInfo == null || completionInfo.getRequired() == null
                || completionInfo.getRequired().getCleaned() == null) {
            showErrorState();
        } else {
            showContent();
            buildNecessaryItems(completionInfo.getRequired().getCleaned());
            if (completionInfo.isCertificationDone()) {
                updateWithdrawButton(true);
            } else {
                updateWithdrawButton(false);
            }
        }
    }

    public void showPrompt(String msg) {
        showToast(msg);
    }

    public void onProfileLoaded(ProfileInfo info) {
    }

    public void showNotice(String msg) {
        showToast(msg);
    }

    public void onZhimaSignature(ZhimaSignatureInfo info) {
        startZhimaAuth(info);
    }

    public void showTip(String msg) {
        showToast(msg);
    }

    private CreditApp creditApp;

    /**
     * Starts the external credit authorisation with the presenter's param and sign. On completion,
     * the returned "sign" and "params" are sent to submitCertificateItem; on error a retry toast
     * appears; a cancel does nothing.
     */
    public void startZhimaAuth(ZhimaSignatureInfo signatureInfo) {
        creditApp = CreditApp.getOrCreateInstance(this);
        ICreditListener listener = new ICreditListener() {
            @Override
            public void onComplete(Bundle outBundle) {
                // A null result bundle sends nothing to the presenter.
                if (outBundle != null) {
                    String sign = outBundle.getString("sign");
                    String params = outBundle.getString("params");
                    presenter.submitCertificateItem(sign, params);
                }
            }

            @Override
            public void onError(Bundle outBundle) {
                if (outBundle != null) {

                    for (String str : outBundle.keySet()) {
                    }
                }
                showToast("芝麻信用授权失败，请重试");
            }

            @Override
            public void onCancel() {
            }
        };

        HashMap<String, String> headParam = new HashMap<String, String>();

        // PROD_TYPE is fixed at PROD_ENV_PRD, which is 2, so the switch below always picks
        // PROD_MERCHANT; the other cases are reached only if that assignment changes.
        int PROD_TYPE_NORMAL = 0;
        int PROD_TYPE_DEBUG = 1;
        int PROD_ENV_PRD = 2;
        int PROD_TYPE = PROD_ENV_PRD;
        String MERCHANT_NORMAL = "YOUR_MERCHANT_ID_NORMAL";
        String MERCHANT_DEBUG = "YOUR_MERCHANT_ID_DEBUG";
        String PROD_MERCHANT = "YOUR_MERCHANT_ID_PROD";
        String merchant_id = null;
        switch (PROD_TYPE) {
            case 0:
                merchant_id = MERCHANT_NORMAL;
                break;
            case 1:
                merchant_id = MERCHANT_DEBUG;
                break;
            case 2:
                merchant_id = PROD_MERCHANT;
                break;
            default:
                merchant_id = MERCHANT_DEBUG;
                break;
        }

        // headParam goes to authenticate empty; the merchant id comes from the switch above.
        creditApp.authenticate(this, merchant_id, "test", signatureInfo.getParam(), signatureInfo.getSign(), headParam, listener);
    }

    public void clearCachedCertification() {
        // The "APPLICATION" entry under CACHE_KEY is overwritten with null and then removed. This
        // runs right after each submission, so a later visit does not reuse the old data.
        CommonUtils.save(this, "APPLICATION", AppState.CACHE_KEY, null);
        CommonUtils.remove(this, "APPLICATION", AppState.CACHE_KEY);
    }

}
