/*
 * Collects what is needed to bind a bank card: a card number (typed or filled in by the
 * CaptureActivity scan), a bank picked from a popup list, the reserved phone number and agreement
 * consent. When all of these pass validateInput, the card number and phone go to
 * BindCardStep1Presenter.sendSmsCode. The shared ocrEngine is set up in loadData and used by three
 * places: the capture launch, the capture result and onDestroy. goToStep2 opens
 * BindCardStep2Activity with request code 1. If that step returns result 10086, its card_info
 * extra is passed on unchanged to this page's caller and this page finishes.
 */
package com.ixtenex.cn.activity.certificate;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.idcard.d;
import com.idcard.f;
import com.idcard.g;
import com.idcard.h;
import com.ixtenex.cn.R;
import com.ixtenex.cn.activity.common.WebViewActivity;
import com.ixtenex.cn.adapter.certificate.PopBindCardAdapter;
import com.ixtenex.cn.api.AppUrls;
import com.ixtenex.cn.base.BaseActivity;
import com.ixtenex.cn.bean.certificate.ProfileInfo;
import com.ixtenex.cn.bean.loan.BankInfo;
import com.ixtenex.cn.bean.loan.CardInfo;
import com.ixtenex.cn.callback.ItemClickListener;
import com.ixtenex.cn.presenter.loan.BindCardStep1Presenter;
import com.ixtenex.cn.util.CardUtils;
import com.ixtenex.cn.util.DensityUtils;
import com.ixtenex.cn.widget.PhoneEditText;
import com.turui.bank.ocr.CaptureActivity;

import java.util.ArrayList;
import java.util.List;

public class BindCardStep1Activity extends BaseActivity implements View.OnClickListener, ItemClickListener {

    /**
     * Built only on the first showBankPopup call and reused by every later call.
     */
    private PopupWindow bankPopup;

    private PopBindCardAdapter bankAdapter;

    /**
     * Set only in onItemClick. Until a bank is picked, getSelectedBankName returns null.
     */
    private String selectedBankName;

    TextView ownerNameView;

    EditText cardNumberEdit;

    TextView cardNumberIcon;

    RelativeLayout cardNumberWrapper;

    TextView bankNameView;

    RelativeLayout bankGroup;

    PhoneEditText phoneEdit;

    TextView phoneIcon;

    AppCompatCheckBox noteLinkCheckBox;

    TextView agreementLink;

    TextView bindButton;

    BindCardStep1Presenter presenter;

    /**
     * Assigned in bindBackArrow, passed to CaptureActivity as the "engine" extra, read again in
     * onActivityResult and released in onDestroy, so bindBackArrow must run before any of these.
     */
    private f ocrEngine;

    /**
     * One list instance for the whole page: setBankList refills it in place and showBankPopup
     * hands it to the adapter, so the positions passed to onItemClick index this same list.
     */
    private List<BankInfo> bankList = new ArrayList<>();

    /**
     * Written only from the capture result, with spaces removed.
     */
    private String bankNumber;

    @Override
    public void initView() {
        setTitleLabel("银行/工资卡");
        ownerNameView = (TextView) findViewById(R.id.bind_card_ownername);
        cardNumberEdit = (EditText) findViewById(R.id.bind_card_number);
        bankNameView = (TextView) findViewById(R.id.bind_card_bank);
        phoneEdit = (PhoneEditText) findViewById(R.id.bind_card_phone);
        noteLinkCheckBox = (AppCompatCheckBox) findViewById(R.id.bind_card_note_link_cb);
        cardNumberIcon = (TextView) findViewById(R.id.bind_card_number_icon);
        cardNumberWrapper = (RelativeLayout) findViewById(R.id.bind_card_number_wrapper);
        bindButton = (TextView) findViewById(R.id.bind_card_btn);
        phoneIcon = (TextView) findViewById(R.id.bind_card_phone_icon);
        bankGroup = (RelativeLayout) findViewById(R.id.bind_card_bank_group);
        agreementLink = (TextView) findViewById(R.id.bind_card_agreement_link);
    }

    @Override
    public void initListeners() {
        cardNumberIcon.setOnClickListener(this);
        cardNumberWrapper.setOnClickListener(this);
        bindButton.setOnClickListener(this);
        phoneIcon.setOnClickListener(this);
        bankGroup.setOnClickListener(this);
        agreementLink.setOnClickListener(this);
    }

    @Override
    public void readIntentData() {
        // The presenter is attached here and detached in onDestroy.
        presenter  = new BindCardStep1Presenter();
        presenter.attachContext(this);
        checkCameraPermission();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_bindcard_step1;
    }

    @Override
    public void loadData() {
        presenter.release();
        bindBackArrow();
        presenter.loadSupportBanks();
    }

    /**
     * Constructs ocrEngine, calls e() on it, then calls a(this, a()), which returns a g status
     * compared against TR_TIME_OUT and TR_FAIL.
     */
    public void bindBackArrow() {
        ocrEngine = new f();
        ocrEngine.e();
        g result = ocrEngine.a(this, ocrEngine.a());
        // the engine's authorisation status is checked but not acted on
        if (g.TR_TIME_OUT == result) {
        } else if (g.TR_FAIL == result) {
        } else {
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dereferences ocrEngine, so it relies on loadData having run bindBackArrow earlier.
        ocrEngine.f();
        presenter.detach();
    }

    /**
     * Does nothing when CAMERA is already granted. Otherwise it shows a notice whose button
     * requests the permission only on API 23 and above, because runtime permission requests do not
     * exist below that; there the button just closes the notice.
     */
    public void checkCameraPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            showNoticeDialog("提示", "请允许程序打开摄像头权限，否则程序将不能正常工作，"
                        + "如果系统权限申请菜单未能弹出，"
                            + "请自行前往设置->应用权限管理中设置", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // Request code 1 here is handled by onRequestPermissionsResult, so it does
                        // not clash with the step-2 request code 1 in onActivityResult.
                        requestPermissions(new String[] {Manifest.permission.CAMERA}, 1);
                    }
                    dismissNoticeDialog();
                }
            }, new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {

                }
            });
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bind_card_number_icon:
            case R.id.bind_card_number_wrapper:
                // The static CaptureActivity.b must be set before the activity starts. Request
                // code 2 is the one onActivityResult treats as a capture result.
                CaptureActivity.b = h.TIDBANK;
                Intent intent = new Intent(this, CaptureActivity.class);
                intent.putExtra("engine", ocrEngine);
                startActivityForResult(intent, 2);
                break;
            case R.id.bind_card_btn:
                // validateInput shows at most one toast. The presenter is called only when every
                // check passes, with spaces removed from both values.
                boolean valid = validateInput();
                if (valid) {
                    String cardNumber = CardUtils.removeSpaces(cardNumberEdit.getText().toString());
                    String telephone = CardUtils.removeSpaces(phoneEdit.getText().toString());
                    presenter.sendSmsCode(cardNumber, telephone);
                }
                break;
            case R.id.bind_card_phone_icon:
                showNoticeDialog(getResources().getString(R.string.bind_card_reserve_telephone_note_title),
                        getResources().getString(R.string.bind_card_reserve_telephone_note_content), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dismissNoticeDialog();
                    }
                }, new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {

                    }
                });
                break;
            case R.id.bind_card_bank_group:
                showBankPopup();
                break;
            case R.id.bind_card_agreement_link:
                // Opens the agreement page in WebViewActivity, passing the deductionsBook URL
                // under the "uri" extra.
                Intent agreementIntent = new Intent(this, WebViewActivity.class);
                agreementIntent.putExtra("uri", AppUrls.PageUrls.deductionsBook);
                startActivity(agreementIntent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 2://camera capture
                // Only the non-null data is checked here; the card number itself is read from
                // ocrEngine through d.TBANK_NUM, not from the returned intent.
                if (data != null) {
                    data.getExtras();
                    String bankNo = ocrEngine.a(d.TBANK_NUM);
                    if (!TextUtils.isEmpty(bankNo)) {
                        bankNumber = CardUtils.removeSpaces(bankNo);
                        // The field shows the scanned text as returned, while bankNumber keeps the
                        // space-free copy. The cursor is moved to the end of the inserted text.
                        cardNumberEdit.setText(bankNo);
                        cardNumberEdit.setSelection(bankNo.length());
                    }
                }
                break;
            case 1://step2 page finished
                // 10086 is the result code BindCardStep2Activity.onBindSuccess sets, so a
                // successful bind is relayed to this page's caller together with card_info.
                if (resultCode == 10086) {
                    if (data != null) {
                        CardInfo cardInfo = data.getParcelableExtra("card_info");
                        Intent intent = new Intent();
                        intent.putExtra("card_info", cardInfo);
                        setResult(10086, intent);
                        finish();
                    }
                }
                break;
            default:
        }
    }

    /**
     * Checks run in a fixed order, and because they form one else-if chain, only the first failure
     * is toasted: empty card, card length, bank, phone, then the agreement box. Example: "6222
     * 0212 3456 7890 123" has 19 characters once passed through CardUtils.removeSpaces, so it
     * passes the 14–20 range; 13 or 21 characters fail.
     */
    public boolean validateInput() {
        boolean valid = true;
        String cardNumber = cardNumberEdit.getText().toString();
        if (TextUtils.isEmpty(cardNumber)) {
            valid = false;
            showToast("请输入银行卡卡号");
        } else {
            cardNumber = CardUtils.removeSpaces(cardNumber);
            if (cardNumber.length() < 14 || cardNumber.length() > 20) {
                valid = false;
                showToast("您输入的卡号位数不正确，请确认");
            } else if (TextUtils.isEmpty(bankNameView.getText().toString())) {
                valid = false;
                showToast("请选择所属银行");
            } else if (TextUtils.isEmpty(CardUtils.removeSpaces(phoneEdit.getText().toString()))) {
                valid = false;
                showToast("请输入银行预留手机号");
            } else if (!noteLinkCheckBox.isChecked()) {
                valid = false;
                showToast("请先阅读并同意相关协议");
            }
        }
        return valid;
    }

    /**
     * Fills in the card owner's name from the given ProfileInfo.
     */
    public void showProfile(ProfileInfo profile) {
        String name = profile.getName();
        ownerNameView.setText(name);
    }

    public void onCardBound(String cardNumber, String cardName) {
    }

    /**
     * The first call inflates the list layout, wires the adapter to bankList and to this activity
     * as item listener, and fixes the height at 270dp. Every call then shows the popup and
     * refreshes the adapter, so banks loaded through setBankList after the popup was built still
     * appear.
     */
    public void showBankPopup() {
        if(bankPopup == null) {
            bankPopup = new PopupWindow(this);
            View contentView = LayoutInflater.from(this).inflate(R.layout.pop_cards_list, null);
            bankPopup.setContentView(contentView);
            RecyclerView cardsListView = (RecyclerView) contentView.findViewById(R.id.cards_list_recyclerview);
            TextView closeView = (TextView) contentView.findViewById(R.id.cards_list_close);
            bankAdapter = new PopBindCardAdapter(this, bankList);
            bankAdapter.setListener(this);
            cardsListView.setLayoutManager(new LinearLayoutManager(this));
            cardsListView.setAdapter(bankAdapter);
            closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    bankPopup.dismiss();
                }
            });
            bankPopup.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
            bankPopup.setHeight(DensityUtils.dp2px(this, 270));
            bankPopup.setBackgroundDrawable(new ColorDrawable());
            // Outside touches do not dismiss the popup. It closes only through the close view or
            // an item click.
            bankPopup.setOutsideTouchable(false);
            bankPopup.setAnimationStyle(R.style.popWindowAnim);
            bankPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                }
            });
        }
        // phoneEdit serves only as the anchor for the window; the popup sits at the bottom of the
        // screen, centred horizontally.
        bankPopup.showAtLocation(phoneEdit, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        bankAdapter.notifyDataSetChanged();
    }

    public String getSelectedBankName() {
        return selectedBankName;
    }

    /**
     * The popup is dismissed first, then the chosen bank's show name is stored and displayed.
     * validateInput relies on that displayed text.
     */
    @Override
    public void onItemClick(View v, int position) {
        bankPopup.dismiss();
        selectedBankName = bankList.get(position).getShowName();
        bankNameView.setText(bankList.get(position).getShowName());
    }

    /**
     * Clears and refills the existing list instead of replacing the reference, so the list object
     * handed to the adapter stays the one that holds the data.
     */
    public void setBankList(List<BankInfo> bankList) {
        this.bankList.clear();
        this.bankList.addAll(bankList);
    }

    public void showMessage(String message) {
        showToast(message);
    }

    /**
     * Reads the current field values again, removes spaces from both, and opens step 2 with
     * request code 1, which onActivityResult checks for result 10086.
     */
    public void goToStep2() {
        String cardNumber = cardNumberEdit.getText().toString();
        String telephoneNumber = phoneEdit.getText().toString();
        Bundle bundle = new Bundle();
        bundle.putString("card_number", CardUtils.removeSpaces(cardNumber));
        bundle.putString("telephone_number", CardUtils.removeSpaces(telephoneNumber));
        openPageForResultWithBundle(BindCardStep2Activity.class, bundle, 1);
    }

    public void showErrorMessage(String message) {
        showToast(message);
    }

}
