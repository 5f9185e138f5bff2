/*
 * Abstract base screen for every subclass. onCreate gets the shared API services and the login
 * navigator, inflates the layout from getLayoutId, and then calls the subclass hooks in a fixed
 * order. It also supplies page-opening shortcuts, title-bar helpers and a set of dialogs: notice,
 * loading, bound cards, charges, agreements and image. Most dialogs are kept in fields so they can
 * be reused or dismissed later. The loading dialog can be hidden at once, or after one second
 * through the Handler. Network helpers call back into showLoginExpired and showNetworkUnavailable
 * when a request fails their checks.
 */
package com.ixtenex.cn.base;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.channey.utils.PrefsHelper;
import com.channey.utils.StringUtils;
import com.ixtenex.cn.R;
import com.ixtenex.cn.activity.certificate.BindCardStep1Activity;
import com.ixtenex.cn.adapter.certificate.PopCardsListAdapter;
import com.ixtenex.cn.adapter.common.AgreementsListAdapter;
import com.ixtenex.cn.api2.ApiClient;
import com.ixtenex.cn.api2.LoanApiService;
import com.ixtenex.cn.bean.common.AgreementInfo;
import com.ixtenex.cn.bean.loan.CardInfo;
import com.ixtenex.cn.bean.loan.ProductChargeInfo;
import com.ixtenex.cn.callback.ItemClickListener;
import com.ixtenex.cn.config.AppState;
import com.ixtenex.cn.util.CommonUtils;
import com.ixtenex.cn.widget.TimerButton;
import com.ixtenex.cn.widget.pickview.OptionsPicker;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Set in onCreate from the ApiClient singleton; repository and dataService are two services of
     * that client, and all three stay null until onCreate runs.
     */
    public ApiClient apiClient;
    public LoanApiService repository;
    public LoanApiService dataService;
    /**
     * Login-screen singleton used by navigateToLogin; it is null before onCreate.
     */
    private LoginNavigator navigator;

    /**
     * Lets callers of showBindCardsDialog react when the cards dialog is shown or closed.
     */
    public interface PopupCallback {

        void onShow();

        void onDismiss();

    }

    private Dialog noticeDialog;
    private AlertDialog loadingDialog;
    private PopupWindow popupWindow;
    private AlertDialog tipDialog;
    private AlertDialog cardsDialog;
    private PopCardsListAdapter cardsAdapter;
    private AlertDialog chargeDialog;
    private AlertDialog agreementsDialog;
    private AgreementsListAdapter agreementsAdapter;
    private AlertDialog imageDialog;
    /**
     * Both flags are read once in onCreate; they are private and nothing in this class changes
     * them, so every screen gets no title bar and is locked to portrait.
     */
    private boolean noTitle = true;
    private boolean allowLandscape = false;
    /**
     * Root view inflated in onCreate; the title, keyboard and back-arrow helpers search it, so
     * they must not run before onCreate.
     */
    private View contentView = null;
    /**
     * Runtime subclass name, used as the log tag so lifecycle logs show which screen they come
     * from.
     */
    protected final String className = getClass().getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(className, "BaseActivity-->onCreate()");
        apiClient = ApiClient.getInstance(getApplication());
        repository = apiClient.getApiService();
        dataService = apiClient.getDataService();
        navigator = LoginNavigator.getInstance();
        Bundle extras = this.getIntent().getExtras();
        // readIntentData runs before the layout is chosen and before initView and loadData, so
        // those can use whatever it reads from the intent.
        readIntentData();
        contentView = LayoutInflater.from(this).inflate(getLayoutId(), null);
        // 无Title标题页，调用内容容器的setContentView
        if (noTitle) {
            // requestWindowFeature has to come before setContentView; Android throws if a feature
            // is requested after content is added.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        this.setContentView(contentView);
        // 初始化Butterknife
        ButterKnife.bind(this);
        if (!allowLandscape) {
            // 以禁止横屏
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // Hooks run in this order: views are set up, then the back arrow is wired, then listeners,
        // and data loads last, so loadData can assume views and listeners exist.
        initView();
        bindBackArrow();
        initListeners();
        loadData();
    }

    /**
     * 绑定标题栏返回按钮
     */
    private void bindBackArrow() {
        // Layouts without a title_arrow view get no back handler; with one, a tap finishes the
        // activity.
        LinearLayout backArrow = (LinearLayout) contentView.findViewById(R.id.title_arrow);
        if (backArrow != null) {
            backArrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        }
    }

    /**
     * 提供设置标题栏的标题方法
     */
    public void setTitleLabel(String label){
        // Expects the layout to hold both title_label and title_right; every call hides the
        // right-hand text, so call setTitleRightVisible(true) after this to show it.
        TextView title = (TextView) contentView.findViewById(R.id.title_label);
        TextView textRight = (TextView) contentView.findViewById(R.id.title_right);
        textRight.setVisibility(View.GONE);
        title.setText(label);
    }

    /**
     * 设置标题右边部分是否可见
     * @param visible
     */
    public void setTitleRightVisible(boolean visible) {
        TextView textRight = (TextView) contentView.findViewById(R.id.title_right);
        if (visible) {
            textRight.setVisibility(View.VISIBLE);
        }else {
            textRight.setVisibility(View.GONE);
        }
    }

    /**
     * 快捷跳转空参数Activity
     */
    public void openPage(Class<?> clss) {
        Intent intent = new Intent(this, clss);
        startActivity(intent);
    }

    /**
     * 快捷跳转Activity,带有参数
     */
    public void openPageWithBundle(Class<?> clss, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClass(this, clss);
        // A null bundle starts the page with no extras.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /**
     * The result comes back to onActivityResult with this requestCode; the cards dialog uses this
     * method to open BindCardStep1Activity with code 1.
     */
    public void openPageForResult(Class<?> cls, int requestCode){
        Intent intent = new Intent();
        intent.setClass(BaseActivity.this, cls);
        startActivityForResult(intent, requestCode);
    }

    public void openPageForResultWithBundle(Class<?> cls, Bundle bundle, int requestCode){
        Intent intent = new Intent();
        intent.setClass(BaseActivity.this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.d(className, "onRestart()");
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.d(className, "onStart()");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d(className, "onResume()");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d(className, "onPause()");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.d(className, "onStop()");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d(className, "onDestroy()");
        // Dismisses the loading dialog so it does not stay attached to the window of an activity
        // that is going away.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Created with no Looper argument, so it binds to the thread that builds the activity (the
     * main thread), and handleMessage runs there, where dialogs may be touched.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only what == 1 is handled, posted by hideLoadingDelayed; any other code is ignored.
            switch (msg.what) {
                case 1: {
                    hideLoading();
                    break;
                }
            }
        }
    };

    /**
     * 读取Intent传进来的参数
     */
    public abstract void readIntentData();

    /**
     * 获取Layout文件的资源id
     */
    public abstract int getLayoutId();

    /**
     * 初始化Views
     */
    public abstract void initView();

    /**
     * 初始化Listeners
     */
    public abstract void initListeners();

    /**
     * 加载Activity数据
     */
    public abstract void loadData();

    /**
     * 判断用户是否登录
     */
    public boolean isLoggedIn() {
        // Logged in means AppState holds a non-empty token; showLoginExpired sets it to empty,
        // after which this returns false.
        return !TextUtils.isEmpty(AppState.tokenKey);
    }

    /**
     * 提示框
     */
    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void showNoticeDialog(String title, String msg, View.OnClickListener listener, DialogInterface.OnDismissListener dismissListener) {
        // The dialog object is created once and reused, but its content view is inflated and bound
        // again on each call, so old text and listeners never carry over.
        if (noticeDialog == null) {
            noticeDialog = new AlertDialog.Builder(this).create();
        }
        // show() must come before setting the window content, because AlertDialog installs its own
        // layout when first shown and would replace a view set earlier.
        noticeDialog.show();
        noticeDialog.setCanceledOnTouchOutside(false);
        // Replaces any earlier dismiss listener; a null argument removes it.
        noticeDialog.setOnDismissListener(dismissListener);
        View v = LayoutInflater.from(this).inflate(R.layout.dialog_notice_ixtenex, null);
        noticeDialog.getWindow().setContentView(v);
        // An empty ColorDrawable makes the window background transparent, so only the inflated
        // layout's own background shows.
        noticeDialog.getWindow().setBackgroundDrawable(new ColorDrawable());

        TextView btn = (TextView) v.findViewById(R.id.notice_dialog_confirm_btn);
        TextView titleText = (TextView) v.findViewById(R.id.notice_dialog_title);
        TextView msgText = (TextView) v.findViewById(R.id.notice_dialog_msg);

        // An empty title or message hides its TextView, so a dialog with only a message shows no
        // blank title row.
        if (StringUtils.INSTANCE.isEmpty(title)) {
            titleText.setVisibility(View.GONE);
        } else {
            titleText.setVisibility(View.VISIBLE);
            titleText.setText(title);
        }

        if (TextUtils.isEmpty(msg)) {
            msgText.setVisibility(View.GONE);
        } else {
            msgText.setVisibility(View.VISIBLE);
            msgText.setText(msg);
        }
        // The confirm button only runs the given listener and does not close the dialog itself, so
        // the listener must call dismissNoticeDialog, as showLoginExpired does.
        btn.setOnClickListener(listener);
    }

    public void dismissNoticeDialog() {
        if (noticeDialog != null) {
            noticeDialog.dismiss();
        }
    }

    /**
     * 加载Loading画面
     */
    public void showLoading() {
        showLoadingDialog();
    }

    /**
     * Posts message 1 to the handler, and one second later handleMessage calls hideLoading. A
     * showLoading call within that second does not cancel it, so the newly shown dialog is still
     * closed.
     */
    public void hideLoadingDelayed() {
        handler.sendEmptyMessageDelayed(1, 1000);
    }

    /**
     * 弹出Loading蒙层
     */

    public void showLoadingDialog() {
        // The dialog and its layout are built on the first call only; later calls just show the
        // same dialog again.
        if (loadingDialog == null) {
            loadingDialog = new AlertDialog.Builder(this).create();
            loadingDialog.show();
            // Outside touches do not close it, but the default cancelable setting still lets the
            // back button do so.
            loadingDialog.setCanceledOnTouchOutside(false);
            View v = LayoutInflater.from(this).inflate(R.layout.dialog_loading, null);
            loadingDialog.getWindow().setContentView(v);
            loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable());
        } else {
            loadingDialog.show();
        }
    }

    /**
     * 停止显示Loading画面
     */

    public void hideLoading() {
        // Does nothing if showLoadingDialog has never run.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    public void showOptionsPicker(List<String> dataList, OptionsPicker.OnOptionSelectListener listener) {
        //隐藏键盘
        hideKeyboard();
        // Picker styling is fixed here; callers supply only the option strings and the selection
        // listener.
        OptionsPicker optionPicker = new OptionsPicker.Builder(this, listener)
                .setTextSize(20)
                .setDividerColor(Color.LTGRAY)
                .setSelectedPosition(1, 1)
                .setVisibleItems(1)
                .setTextColorCenter(Color.WHITE)
                .setTextColorOut(Color.LTGRAY)
                .setBgColor(Color.DKGRAY)
                .setCancelColor(Color.DKGRAY)
                .setSubmitColor(Color.DKGRAY)
                .setCyclic(false)
                .setBackgroundColor(0x66000000)
                .build();
        optionPicker.setPickerData(dataList);
        optionPicker.show();
    }

    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // isActive() with no argument checks whether the input method is active at all; the window
        // token of contentView tells it which window to hide the keyboard from.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(contentView.getWindowToken(), 0);
        }
    }

    public void dismissPopup() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    public void dismissTipDialog() {
        if (tipDialog != null) {
            tipDialog.dismiss();
        }
    }

    /**
     * Only clickability and the background change: true gives the blue background, false the light
     * blue one, and isEnabled() is left as it was.
     */
    public void setButtonEnabled(TextView btn, boolean clickable) {
        btn.setClickable(clickable);
        if (clickable) {
            btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_normal_blue_btn));
        } else {
            btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_normal_lightblue_btn));
        }
    }

    public void showLoginExpired() {
        // The stored token and the in-memory login state are cleared before the dialog appears, so
        // isLoggedIn is false even if the user never taps the button.
        PrefsHelper.INSTANCE.remove(this, "token");
        AppState.tokenKey = "";
        AppState.phoneNumber = "";
        showNoticeDialog("提示", "您的登录身份信息已过期，请重新登录", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissNoticeDialog();
                navigateToLogin();
            }
        }, new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });
    }

    public void showNetworkUnavailable() {
        showToast("当前网络不可用，请检查网络设置");
    }

    public void navigateToLogin() {
        // Delegates to the LoginNavigator singleton fetched in onCreate, so this must run after
        // onCreate.
        navigator.navigateTo(this);
    }

    /**
     * view must be the title bar root holding title_arrow_tv, title_label and title_line; this
     * turns the bar blue, uses a white back icon and white label, and hides the divider.
     */
    public void setTitleStyleBlue(View view) {
        TextView tvBack = (TextView) view.findViewById(R.id.title_arrow_tv);
        TextView label = (TextView) view.findViewById(R.id.title_label);
        TextView line = (TextView) view.findViewById(R.id.title_line);

        view.setBackgroundResource(R.color.blue_1E73FB);
        tvBack.setBackgroundResource(R.mipmap.back_white);
        label.setTextColor(getResources().getColor(R.color.white));
        line.setVisibility(View.GONE);
    }

    /**
     * The dialog is built only while cardsDialog is null. Until dismissBindCardsDialog clears it,
     * later calls ignore every argument except callback and just refresh the list held by the
     * existing adapter, showing the dialog again if it was closed with the back button.
     * callback.onShow runs on every call.
     */
    public void showBindCardsDialog(List<CardInfo> list, CardInfo selectedCard, ItemClickListener listener, String title, PopupCallback callback, View.OnClickListener withdrawListener) {
        if (cardsDialog == null) {
            cardsDialog = new AlertDialog.Builder(this).create();
            cardsDialog.show();
            cardsDialog.setCanceledOnTouchOutside(false);
            View v = LayoutInflater.from(this).inflate(R.layout.pop_binding_cards_select, null);
            cardsDialog.getWindow().setContentView(v);
            cardsDialog.getWindow().setBackgroundDrawable(new ColorDrawable());
            RecyclerView listView = (RecyclerView) v.findViewById(R.id.pop_bindingcards_list);
            TextView exit = (TextView) v.findViewById(R.id.pop_bindingcards_exit);
            TextView withdraw = (TextView) v.findViewById(R.id.pop_bindingcards_withdraw_tv);
            TextView titleText = (TextView) v.findViewById(R.id.pop_bindingcards_title);
            RelativeLayout btn = (RelativeLayout) v.findViewById(R.id.pop_bindingcards_btn);
            titleText.setText(title);
            //跳转绑定新卡片页
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the bind-card page with request code 1, then dismisses the dialog and
                    // clears its field, so the next call rebuilds it with a fresh list.
                    openPageForResult(BindCardStep1Activity.class, 1);
                    dismissBindCardsDialog();
                }
            });
            // The withdraw link appears only when a listener is given.
            if (withdrawListener != null){
                withdraw.setVisibility(View.VISIBLE);
                withdraw.setOnClickListener(withdrawListener);
            }else {
                withdraw.setVisibility(View.GONE);
            }
            // The adapter stays in cardsAdapter after the dialog is dismissed, which lets
            // updateSelectedCard and refreshCardsList still act on it.
            cardsAdapter = new PopCardsListAdapter(this, list);
            cardsAdapter.setSelectedCard(selectedCard);
            cardsAdapter.setListener(listener);
            listView.setLayoutManager(new LinearLayoutManager(this));
            listView.setAdapter(cardsAdapter);

            exit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissBindCardsDialog();
                }
            });

            // Set only when the dialog is built, so onDismiss goes to the callback from that
            // building call; it fires on the exit tap, after the bind-card tap and on the back
            // button.
            cardsDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (callback != null) {
                        callback.onDismiss();
                    }
                }
            });
        } else {
            cardsDialog.show();
        }
        if (callback != null) {
            callback.onShow();
        }
        // Runs on every call so the list redraws from whatever the adapter's list now holds.
        cardsAdapter.notifyDataSetChanged();
    }

    public void dismissBindCardsDialog() {
        if (cardsDialog != null) {
            // Clearing the field makes the next showBindCardsDialog build a new dialog; closing
            // with the back button leaves the field set, so that same dialog is shown again.
            cardsDialog.dismiss();
            cardsDialog = null;
        }
    }

    /**
     * Marks info as selected in the adapter and redraws; does nothing if the cards dialog has
     * never been built.
     */
    public void updateSelectedCard(CardInfo info) {
        if (cardsAdapter != null) {
            cardsAdapter.setSelectedCard(info);
            refreshCardsList();
        }
    }

    public void refreshCardsList() {
        if (cardsAdapter != null) {
            cardsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Each call builds a new dialog and overwrites chargeDialog, so dismissChargeDialog reaches
     * only the most recently shown one.
     */
    public void showChargeDialog(ProductChargeInfo chargeInfo, View.OnClickListener listener, boolean showCancelBtn) {
        chargeDialog = new AlertDialog.Builder(this).create();
        chargeDialog.show();
        chargeDialog.setCanceledOnTouchOutside(false);
        View v = LayoutInflater.from(this).inflate(R.layout.dialog_charge_introduction, null);
        chargeDialog.getWindow().setContentView(v);
        chargeDialog.getWindow().setBackgroundDrawable(new ColorDrawable());

        TextView capitalGet = (TextView) v.findViewById(R.id.charge_introduction_capital_get);
        TextView usage = (TextView) v.findViewById(R.id.charge_introduction_usage);
        TextView interest = (TextView) v.findViewById(R.id.charge_introduction_interest);
        TextView dueDate = (TextView) v.findViewById(R.id.charge_introduction_due_date);
        TextView repayableAmount = (TextView) v.findViewById(R.id.charge_introduction_repayableamount);
        TextView btn = (TextView) v.findViewById(R.id.charge_introduction_btn);
        TextView cancelBtn = (TextView) v.findViewById(R.id.charge_introduction_cancelbtn);
        LinearLayout btnGroup = (LinearLayout)v.findViewById(R.id.charge_introduction_btn_group);
        // The weight sum matches the number of visible buttons: 2 with the cancel button, 1
        // without it.
        if (showCancelBtn){
            btnGroup.setWeightSum(2);
            cancelBtn.setVisibility(View.VISIBLE);
        }else{
            btnGroup.setWeightSum(1);
            cancelBtn.setVisibility(View.GONE);
        }

        TextView actualCapitalGetLablel = (TextView) v.findViewById(R.id.charge_introduction_actual_get_group_line);
        RelativeLayout actualCapitalGetGroupLayout = (RelativeLayout) v.findViewById(R.id.charge_introduction_actual_get_group);
        TextView actualCapitalGet = (TextView) v.findViewById(R.id.charge_introduction_actual_get);
        TextView borrowedCapitalLabel = (TextView) v.findViewById(R.id.charge_introduction_borrow_capital_group_line);
        TextView borrowed = (TextView) v.findViewById(R.id.charge_introduction_borrow_capital);
        RelativeLayout borrowedCapitalLayout = (RelativeLayout) v.findViewById(R.id.charge_introduction_borrow_capital_group);

        // intValue drops the fraction without rounding, so an amount of 99.90 shows as 99元.
        capitalGet.setText(chargeInfo.getArriveAmount().intValue() + "元");
        interest.setText(chargeInfo.getInterest().intValue() + "元");
        usage.setText(chargeInfo.getServiceCharge().intValue() + "元");
        repayableAmount.setText(chargeInfo.getRepayableAmount().intValue() + "元");
        // The due date is worked out from the current time by CommonUtils.formatNextMonth, not
        // taken from chargeInfo.
        dueDate.setText(CommonUtils.formatNextMonth(new Date(System.currentTimeMillis())));

        // Optional amounts: a null value hides both the row and its separator label; otherwise the
        // whole-yuan value is shown.
        BigDecimal actualCapital = chargeInfo.getActualCapital();
        if (actualCapital == null) {
            actualCapitalGetLablel.setVisibility(View.GONE);
            actualCapitalGetGroupLayout.setVisibility(View.GONE);
        } else {
            actualCapitalGetLablel.setVisibility(View.VISIBLE);
            actualCapitalGetGroupLayout.setVisibility(View.VISIBLE);
            actualCapitalGet.setText(actualCapital.intValue() + "元");
        }

        BigDecimal borrowCapital = chargeInfo.getCapital();
        if (borrowCapital == null) {
            borrowedCapitalLabel.setVisibility(View.GONE);
            borrowedCapitalLayout.setVisibility(View.GONE);
        } else {
            borrowedCapitalLabel.setVisibility(View.VISIBLE);
            borrowedCapitalLayout.setVisibility(View.VISIBLE);
            borrowed.setText(borrowCapital.intValue() + "元");
        }
        // Without a listener the confirm button just closes the dialog; a given listener takes its
        // place and must close the dialog itself if needed.
        if (listener == null) {
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissChargeDialog();
                }
            });
        } else {
            btn.setOnClickListener(listener);
        }

        //取消按钮
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissChargeDialog();
            }
        });
    }

    public void dismissChargeDialog() {
        if (chargeDialog != null) {
            chargeDialog.dismiss();
            chargeDialog = null;
        }
    }

    /**
     * Only the colours change; this method does not touch whether the TimerButton can be clicked.
     */
    public void setAuthButtonState(TimerButton btn, boolean enable) {
        if (enable) {
            btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.background_authbtn_normal));
            btn.setTextColor(getResources().getColor(R.color.blue_1E73FB));
        } else {
            btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.background_authbtn_unclickable));
            btn.setTextColor(getResources().getColor(R.color.commonTextGrayColor));
        }
    }

    /**
     * v is an empty-state container holding the empty_page_* views. It is made visible, the image
     * is drawn as the TextView's background, and the action button appears only when a listener is
     * given.
     */
    public void showEmptyPage(View v, int imageId, String text1, String text2, String action, View.OnClickListener listener) {
        v.setVisibility(View.VISIBLE);

        TextView image = (TextView) v.findViewById(R.id.empty_page_image);
        TextView content1 = (TextView) v.findViewById(R.id.empty_page_content1);
        TextView content2 = (TextView) v.findViewById(R.id.empty_page_content2);
        TextView actionBtn = (TextView) v.findViewById(R.id.empty_page_action_btn);
        image.setBackgroundDrawable(getResources().getDrawable(imageId));
        content1.setText(text1);
        content2.setText(text2);
        actionBtn.setText(action);
        if (listener == null) {
            actionBtn.setVisibility(View.GONE);
        } else {
            actionBtn.setVisibility(View.VISIBLE);
            actionBtn.setOnClickListener(listener);
        }
    }

    public void showAgreementsDialog(ArrayList<AgreementInfo> dataList, ItemClickListener listener) {
        // Built only on the first call, and agreementsDialog is never cleared in this class. Later
        // calls show the same dialog again, ignore their dataList and listener, and refresh only
        // the list the first adapter holds.
        if (agreementsDialog == null) {
            agreementsDialog = new AlertDialog.Builder(this).create();
            agreementsDialog.show();
            agreementsDialog.setCanceledOnTouchOutside(false);
            View v = LayoutInflater.from(this).inflate(R.layout.pop_borrow_agreements, null);
            agreementsDialog.getWindow().setContentView(v);
            agreementsDialog.getWindow().setBackgroundDrawable(new ColorDrawable());
            RecyclerView listView = (RecyclerView) v.findViewById(R.id.pop_agreements_list);
            TextView exit = (TextView) v.findViewById(R.id.pop_agreements_exit);
            agreementsAdapter = new AgreementsListAdapter(this, dataList, listener);
            listView.setLayoutManager(new LinearLayoutManager(this));
            listView.setAdapter(agreementsAdapter);

            exit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closes without clearing the field, so the dialog is kept for reuse.
                    agreementsDialog.dismiss();
                }
            });

            agreementsDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {

                }
            });
        } else {
            agreementsDialog.show();
        }
        agreementsAdapter.notifyDataSetChanged();
    }

    public void showImageDialog(int resourceId) {
        // Built on the first call only, so the first resourceId stays; later calls show that image
        // again whatever id they pass.
        if (imageDialog == null) {
            imageDialog = new AlertDialog.Builder(this).create();
            imageDialog.show();
            imageDialog.setCanceledOnTouchOutside(false);
            View v = LayoutInflater.from(this).inflate(R.layout.dialog_show_img, null);
            imageDialog.getWindow().setContentView(v);
            imageDialog.getWindow().setBackgroundDrawable(new ColorDrawable());

            ImageView img = (ImageView) v.findViewById(R.id.dialog_show_img_img);
            img.setImageResource(resourceId);

            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (imageDialog != null) {
                        imageDialog.dismiss();
                    }
                }
            });
            // Overrides the earlier false setting, so a touch outside the image also closes the
            // dialog, as does a tap on the image.
            imageDialog.setCanceledOnTouchOutside(true);
        } else {
            imageDialog.show();
        }
    }
}
