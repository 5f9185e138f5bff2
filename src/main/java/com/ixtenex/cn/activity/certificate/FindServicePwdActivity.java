/*
 * Runs the steps for resetting a service password against a server-side task identified by taskId.
 * On resume, and on each countdown-button click, the timer is reset and a status query for the
 * task is posted through queryHandler. onQueryResult then finishes the screen when the task is
 * done, asks again after 2.5 seconds while the task is pending, or shows the input form and
 * decides whether a new password is also needed. Submitting checks the form and sends the SMS
 * code, plus any new password, to the presenter. onDestroy drops pending queries and detaches the
 * presenter.
 */
package com.ixtenex.cn.activity.certificate;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.channey.utils.StringUtils;
import com.ixtenex.cn.R;
import com.ixtenex.cn.base.BaseActivity;
import com.ixtenex.cn.bean.certificate.MobileAuthQueryResponse;
import com.ixtenex.cn.bean.certificate.ProfileInfo;
import com.ixtenex.cn.presenter.certificate.FindServicePwdPresenter;
import com.ixtenex.cn.widget.TimerButton;

public class FindServicePwdActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Created and attached in readIntentData and detached in onDestroy, which checks for null in
     * case it was never created.
     */
    FindServicePwdPresenter presenter;

    private EditText authCodeInput;
    private TextView noteText;
    private EditText newPwdInput;
    private TextView submitButton;

    /**
     * 倒计时按钮
     */
    private TimerButton timerButton;
    /**
     * Its visibility is set by onQueryResult from the input type and read by validateInput, so it
     * is the only record of whether a new password is required.
     */
    private RelativeLayout newPwdWrapper;


    private ProfileInfo profileInfo;
    /**
     * Read from the "task_id" extra written by launch, and passed to every presenter call on this
     * screen.
     */
    private String taskId;

    @Override
    public void readIntentData() {
        presenter = new FindServicePwdPresenter();
        presenter.attachContext(this);

        Intent intent = getIntent();
        // The extra keys must match the ones launch writes.
        this.profileInfo = intent.getParcelableExtra("profile_info");
        this.taskId = intent.getStringExtra("task_id");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_find_service_pwd;
    }

    @Override
    public void initView() {
        authCodeInput = (EditText) findViewById(R.id.find_servicepwd_authcode_ed);
        noteText = (TextView) findViewById(R.id.find_servicepwd_note);
        newPwdInput = (EditText) findViewById(R.id.find_servicepwd_new_pwd_ed);
        submitButton = (TextView) findViewById(R.id.find_servicepwd_btn);
        timerButton = (TimerButton) findViewById(R.id.find_servicepwd_timer_btn);

        newPwdWrapper = (RelativeLayout) findViewById(R.id.find_servicepwd_input_new_wrapper);

        setTimerListener();
    }

    @Override
    public void initListeners() {
        submitButton.setOnClickListener(this);
        timerButton.setOnClickListener(this);
    }

    @Override
    public void loadData() {
        if (this.profileInfo != null) {
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (timerButton.isCounting()) {
        } else {
            timerButton.reset();
            // Whenever the countdown is idle on resume, this click goes through onClick to
            // restartTaskQuery, so every return to the screen resets the timer and queries the task
            // status.
            timerButton.performClick();
        }
    }

    /**
     * 重置倒计时控件并立即查询任务状态
     */
    public void restartTaskQuery() {
        timerButton.reset();
        // The query is posted to the handler instead of being called directly, so it runs on a
        // later pass of the looper. A query still pending is dropped, so one polling chain runs.
        queryHandler.removeMessages(0);
        queryHandler.sendEmptyMessage(0);
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity. Every
     * message, whether sent at once or delayed, runs one query for the current taskId.
     */
    private Handler queryHandler = new Handler() {
        // 查询任务最新状态
        @Override
        public void handleMessage(Message msg) {
            // 调用查看最新状态
            presenter.queryResetTask(taskId);
        }
    };


    public void setTimerListener() {
        timerButton.setOnCountingListener(new TimerButton.CountingListener() {

            @Override
            public void onTick(long millisUntilFinished) {

                updateTimerStyle(false);
                // 添加设置字体颜色为红色
                String time = millisUntilFinished / 1000 + "后重试";
                SpannableString text = buildCountdownText(time);
                timerButton.setText(text);
            }

            @Override
            public void onFinish() {
                updateTimerStyle(true);
                timerButton.setText("获取验证码");
            }
        });
    }

    private SpannableString buildCountdownText(String time) {
        SpannableString ss = new SpannableString(time);
        // The suffix starts right after the digits, so position equals the digit count. For
        // "59后重试" it is 2, and only "59" turns red.
        int position = time.indexOf("后重试");
        ss.setSpan(new ForegroundColorSpan(Color.RED), 0, position,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return ss;
    }

    /**
     * Only the background and text color change here. true gives the normal look, false the
     * greyed-out look shown while counting.
     */
    public void updateTimerStyle(boolean isOnFinish) {
        if (isOnFinish) {
            timerButton.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.background_authbtn_normal));
            timerButton.setTextColor(getResources().getColor(R.color.blue_1E73FB));
        } else {
            timerButton.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.background_authbtn_unclickable));
            timerButton.setTextColor(getResources().getColor(
                    R.color.commonTextGrayColor));
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.find_servicepwd_btn:
                if (validateInput()) {

                    String authCode = authCodeInput.getText().toString();
                    // The two inputs are read differently: the new password is normalized before
                    // use, but the auth code is sent as typed.
                    String newPwd = StringUtils.Companion.normalize(newPwdInput.getText().toString());

                    StringBuilder sb = new StringBuilder(authCode);
                    if (!StringUtils.Companion.isEmpty(newPwd)) {
                        // The Java literal is a backslash followed by a pipe. For example, code
                        // "123456" and password "abc" give "123456\|abc". The suffix depends only
                        // on whether the normalized text is empty, not on whether the field is
                        // visible.
                        sb.append("\\|").append(newPwd);
                    }

                    presenter.submitResetCaptcha(taskId, sb.toString());
                }
                break;
            case R.id.find_servicepwd_timer_btn:
                // 重新获取验证码，重新调用后台
                restartTaskQuery();
                break;
            default:
                break;
        }
    }

    /**
     * 表单验证
     *
     * @return 输入是否有效
     */
    public boolean validateInput() {

        String authCode = authCodeInput.getText().toString();
        String newPwd = newPwdInput.getText().toString();

        // A hidden new-password field is not required, so an SMS-only form passes with just the
        // code.
        int visible = newPwdWrapper.getVisibility();

        // 输入验证
        boolean isValid = false;
        // The code is checked first, so at most one toast is shown per submit.
        if (TextUtils.isEmpty(authCode)) {
            // 信息未填写
            showToast("请输入短信验证码");
        } else if (visible == View.VISIBLE && TextUtils.isEmpty(newPwd)) {
            showToast("请输入新服务密码");
        } else {
            isValid = true;
        }

        return isValid;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the pending delayed queries so that no query runs after the screen is gone.
        queryHandler.removeCallbacksAndMessages(null);

        if (presenter != null) {
            presenter.detach();
        }

    }

    public static void launch(BaseActivity activity, ProfileInfo profileInfo, String taskId) {
        Intent intent = new Intent(activity, FindServicePwdActivity.class);
        intent.putExtra("profile_info", profileInfo);
        intent.putExtra("task_id", taskId);
        activity.startActivity(intent);
    }

    //----------------
    //  View Interface
    //----------------

    public void showMessage(String msg) {
        showToast(msg);
    }

    /**
     * The response is not used. The countdown and the query chain simply start again.
     */
    public void onAuthCodeRequired(MobileAuthQueryResponse response) {
        // 更新二次验证码倒计时
        restartTaskQuery();
    }

    public void onQueryResult(MobileAuthQueryResponse response) {
        // 查询结果，可能包含表单
        String desc = response.getDesc();
        String taskStatus = response.getTaskStatus();
        /**
         * GET 进行中
         * LOGIN 正在输入 （输入表单）输入服务密码
         * DONE_SUCC 成功
         * DONE_FAIL 失败 返回
         */
        if (!StringUtils.Companion.isEmpty(taskStatus)) {
            // Empty or unknown statuses, "GET" and "DOING" all schedule another query after 2500
            // ms. Polling stops only on "DONE_SUCC", "DONE_FAIL" or a "LOGIN" response that
            // carries input, or when the screen is destroyed.
            switch (taskStatus) {
                case "DONE_SUCC":
                    // 验证成功
                    finish();
                    return;
                case "DONE_FAIL":
                    // 验证失败 提示错误之后取消页面
                    hideLoadingDelayed();
                    if (!StringUtils.Companion.isEmpty(desc)) {
                        showToast(desc);
                    }
                    finish();
                    return;
                case "DOING":
                case "GET":
                    // 2.5秒后再次查询最新状态
                    queryHandler.sendEmptyMessageDelayed(0, 2500);
                    return;
                case "LOGIN":
                    // 提示信息
                    if (!StringUtils.Companion.isEmpty(desc)) {
                        showToast(desc);
                    }
                    MobileAuthQueryResponse.MobileAuthInput input = response.getInput();
                    if (input == null) {
                        // 调用更新任务状态
                        queryHandler.sendEmptyMessageDelayed(0, 2500);
                        return;
                    }
                    // Once the form is shown, no further query is scheduled here. The next one
                    // comes from a timer click, a resume or onAuthCodeRequired.
                    hideLoadingDelayed();
                    // Any other input type leaves the new-password field as it was.
                    switch (input.getType()) {
                        case "SMS":
                            // 输入验证码
                            newPwdWrapper.setVisibility(View.GONE);
                            break;
                        case "SMS_AND_NEW_IDP_PWD":
                            // 输入验证码和新的服务密码
                            newPwdWrapper.setVisibility(View.VISIBLE);
                            break;
                        default:
                            break;
                    }

                    return;
                default:
                    queryHandler.sendEmptyMessageDelayed(0, 2500);
                    return;
            }
        } else {
            queryHandler.sendEmptyMessageDelayed(0, 2500);
        }
    }

    public void showTip(String tip) {
        showToast(tip);
    }
}
