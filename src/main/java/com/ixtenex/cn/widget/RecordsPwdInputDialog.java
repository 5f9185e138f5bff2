/*
 * Wraps an AlertDialog, inflated from a layout, that asks for either an auth code or a password
 * and has a countdown button for requesting codes. The constructor builds the dialog once. Callers
 * then attach the confirm and code-button listeners, pick the input with setInputVisibility, show
 * the dialog and read getAuthCode or getPassword. TimerButton callbacks restyle that button: grey
 * with red seconds while counting, blue with its original label when finished.
 */
package com.ixtenex.cn.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtenex.cn.R;

public class RecordsPwdInputDialog {
    private Context context;
    private AlertDialog dialog;
    TimerButton timerButton;
    EditText authCodeInput,passwordInput;
    RelativeLayout authCodeGroup;
    TextView confirmButton,subTitleView,titleView,noteView;
    /**
     * Null unless a caller assigns it; the cancel click checks for null before calling it.
     */
    CancelListener cancelListener;
    public RecordsPwdInputDialog(@NonNull Context context) {
        this.context = context;
        buildDialog();
    }
    public void buildDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_records_pwd_input, null);
        builder.setView(view);
        titleView = (TextView)view.findViewById(R.id.dialog_records_title);
        subTitleView = (TextView) view.findViewById(R.id.dialog_records_sub_title);
        noteView = (TextView) view.findViewById(R.id.dialog_records_note);
        authCodeGroup = (RelativeLayout) view.findViewById(R.id.dialog_records_autncodeinput_group);
        passwordInput = (EditText) view.findViewById(R.id.dialog_records_pwd_input_ed);
        authCodeInput = (EditText) view.findViewById(R.id.dialog_records_autncodeinput_ed);
        timerButton = (TimerButton) view.findViewById(R.id.dialog_records_timerbtn);
        TextView cancelView = (TextView) view.findViewById(R.id.dialog_records_cancel);
        confirmButton = (TextView) view.findViewById(R.id.dialog_records_confirm);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismisses first, then clears the subtitle so the next showing starts blank, then
                // notifies the listener.
                dialog.dismiss();
                subTitleView.setText("");
                if(cancelListener!=null){
                    cancelListener.onCancel();
                }
            }
        });
        timerButton.setOnCountingListener(new TimerButton.CountingListener() {
            @Override
            public void onTick(long millisUntilFinished) {
                // Runs on every tick. For example, millisUntilFinished 59500 gives 59500/1000 =
                // 59, so the label becomes "59后重试" with "59" in red.
                updateTimerButton(timerButton, false);
                SpannableString spannableString = highlightRetryText(String.valueOf(millisUntilFinished/ 1000)+"后重试");
                timerButton.setText(spannableString);
            }

            @Override
            public void onFinish() {
                updateTimerButton(timerButton, true);
                timerButton.setText("获取验证码");
            }
        });
        // The cancel handler reads the dialog field; it is set here before the dialog can be shown
        // and clicked.
        dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        // An empty ColorDrawable is transparent, so the inflated layout's own background shows
        // instead of the default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable());
    }

    public void showDialog(){
        // Only the auth code is cleared on each showing; the password field keeps its previous
        // text.
        authCodeInput.setText("");
        dialog.show();
    }
    public void dismissDialog(){
        dialog.dismiss();
    }
    public void setConfirmListener(View.OnClickListener listener){
        confirmButton.setOnClickListener(listener);
    }
    public void setTitle(String title){
        titleView.setText(title);
    }
    public void setCodeButtonListener(View.OnClickListener listener){
        timerButton.setOnClickListener(listener);
    }
    public void setInputVisibility(int visibility){
        authCodeGroup.setVisibility(visibility);
        // The note and password input are shown only while the auth code group is hidden
        switch (visibility){
            case View.VISIBLE:
                noteView.setVisibility(View.GONE);
                passwordInput.setVisibility(View.GONE);
                break;
            case View.INVISIBLE:
            case View.GONE:
                noteView.setVisibility(View.VISIBLE);
                passwordInput.setVisibility(View.VISIBLE);
                break;
            // Any other value changes only the auth code group and leaves the note and password
            // input as they were.
            default:
                break;
        }
    }
    public String getAuthCode(){
        return authCodeInput.getText().toString();
    }
    public String getPassword(){
        return passwordInput.getText().toString();
    }
    /**
     * Starts the countdown that drives the onTick and onFinish callbacks set in buildDialog.
     */
    public void startCountdown(){
        timerButton.start();
    }
    private SpannableString highlightRetryText(String timeContext) {
        SpannableString spannableString = new SpannableString(timeContext);

        int redStart = 0;
        // onTick always appends the suffix, so this index marks where the digits end: "59后重试"
        // gives 2, and the span covers characters 0 to 2.
        int redEnd = timeContext.indexOf("后重试");

        // SPAN_EXCLUSIVE_INCLUSIVE means text inserted right after the digits would also be
        // coloured red.
        spannableString.setSpan(new ForegroundColorSpan(Color.RED), redStart, redEnd, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        return spannableString;
    }

    /**
     * true restores the normal background and blue text; false applies the unclickable background
     * and grey text.
     */
    public void updateTimerButton(TimerButton button ,boolean isUsable){

        if (isUsable){
            button.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.background_authbtn_normal));
            button.setTextColor(context.getResources().getColor(R.color.blue_1E73FB));
        }else {
            button.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.background_authbtn_unclickable));
            button.setTextColor(context.getResources().getColor(R.color.commonTextGrayColor));
        }
    }
    /**
     * Called after the cancel button has dismissed the dialog and cleared the subtitle.
     */
    public interface CancelListener {
        void onCancel();
    }
}
