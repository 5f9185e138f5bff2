/*
 * A user profile page that loads a summary through the presenter into showUserInfo and routes taps
 * to the cards, borrow-records and messages pages. Borrow records open only after the presenter
 * returns the loan status to onLoanStatusResult. Returning from messages (request 32) or borrow
 * records (request 33) reloads the summary. userInfo keeps the last summary so that openMessages
 * can pass on its unread count.
 */
package com.ixtenex.cn.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.channey.utils.StringUtils;
import com.ixtenex.cn.R;
import com.ixtenex.cn.activity.loan.BorrowRecordsActivity;
import com.ixtenex.cn.base.BaseActivity;
import com.ixtenex.cn.bean.loan.LoanStatusInfo;
import com.ixtenex.cn.bean.user.UserCenterInfo;
import com.ixtenex.cn.presenter.user.UserCenterPresenter;
import com.ixtenex.cn.util.CardUtils;

public class UserCenterActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * 用户头像
	 */
	private TextView headerPicView;

	/**
	 * 用户名称
	 */
	private TextView nameView;

	/**
	 * 手机号码
	 */
	private TextView phoneView;

	/**
	 * 实名标签
	 */
	private TextView realnameFlagView;

	/**
	 * 身份证号码
	 */
	private TextView idCardView;

	/**
	 * 借款次数
	 */
	private TextView loansCountView;

	/**
	 * 消息数量
	 */
	private TextView messagesCountView;

	/**
	 *银行卡
	 */
	private LinearLayout myCardsLayout;

	/**
	 * 我的借款
	 */
	private LinearLayout myBorrowsLayout;

	/**
	 * 我的消息
	 */
	private LinearLayout myMessageLayout;

	/**
	 * 软件版本
	 */
	private TextView versionView;

	private UserCenterPresenter presenter;

	/**
	 * Stays null until the first showUserInfo call, and openMessages passes 0 in that case.
	 */
	private UserCenterInfo userInfo;

	/**
	 * Counts taps on the version label. On every tenth tap it resets to 0 and shows a toast.
	 */
	private int versionClickCount = 0;

	@Override
	public void readIntentData() {
		presenter = new UserCenterPresenter(this);
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_user_center;
	}

	@Override
	public void initView() {
		headerPicView = (TextView) findViewById(R.id.header_pic);
		nameView = (TextView) findViewById(R.id.name);
		phoneView = (TextView) findViewById(R.id.telephone_number);
		realnameFlagView = (TextView) findViewById(R.id.realname_flag);
		idCardView = (TextView) findViewById(R.id.activity_user_center_idcard_tv);
		loansCountView = (TextView) findViewById(R.id.activity_user_center_loans_thumb_tv);
		messagesCountView = (TextView) findViewById(R.id.activity_user_center_messages_thumb_tv);
		myCardsLayout = (LinearLayout) findViewById(R.id.my_cards_ll);
		myBorrowsLayout = (LinearLayout) findViewById(R.id.my_borrows_ll);
		myMessageLayout = (LinearLayout) findViewById(R.id.my_message_ll);
		versionView = (TextView) findViewById(R.id.activity_user_center_version_tv);
		setTitleLabel("我的");
	}

	@Override
	public void initListeners() {
		myCardsLayout.setOnClickListener(this);
		myBorrowsLayout.setOnClickListener(this);
		myMessageLayout.setOnClickListener(this);
		versionView.setOnClickListener(this);
	}

	@Override
	public void loadData() {
		// 请求数据
		presenter.loadUserCenter();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.my_cards_ll:
				openPage(CardsListActivity.class);
				break;
			case R.id.my_borrows_ll:
				presenter.loadLoanStatus();
				break;
			case R.id.my_message_ll:
				openMessages();
				break;
			case R.id.activity_user_center_version_tv:
				versionClickCount++;
				if(versionClickCount >= 10){
					versionClickCount = 0;
					showToast("env:2");
				}
				break;
		}
	}

	/**
	 * 打开借款记录页面
	 * @param loanStatusInfo
	 */
	public void openBorrowRecords(LoanStatusInfo loanStatusInfo){
		Bundle bundle = new Bundle();
		bundle.putParcelable("loan_status_info", loanStatusInfo);
		// Request code 33 makes onActivityResult reload the summary when the records page closes.
		openPageForResultWithBundle(BorrowRecordsActivity.class, bundle, 33);
	}

	public void openMessages(){
		Intent intent = new Intent(this, MessagesActivity.class);
		intent.putExtra("unReadMessageCount", userInfo != null ? userInfo.getUnreadMessageCount() : 0);
		// Request code 32 is matched in onActivityResult, which hides the message badge and
		// reloads.
		startActivityForResult(intent, 32);
	}

	public void showUserInfo(UserCenterInfo userInfo){
		this.userInfo = userInfo;
		nameView.setText(userInfo.getName());
		phoneView.setText(CardUtils.maskPhone(userInfo.getPhone()));
		String idCard = userInfo.getIdCard();
		// A non-empty id card number marks the user as verified and shows the masked number.
		// Otherwise the id row is hidden. The flag label is visible in both cases, only its text
		// changes.
		if(!StringUtils.Companion.isEmpty(idCard)){
			// 已实名
			realnameFlagView.setVisibility(View.VISIBLE);
			idCardView.setVisibility(View.VISIBLE);
			realnameFlagView.setText("已认证");
			String maskedIdCard = StringUtils.Companion.maskIdCard(idCard);
			idCardView.setText("身份证号:"+ maskedIdCard);
		}else {
			realnameFlagView.setVisibility(View.VISIBLE);
			idCardView.setVisibility(View.GONE);
			realnameFlagView.setText("未认证");
		}
		int inLoanCount = userInfo.getInLoanCount();
		// Badges appear only for positive counts, so a count of 0 hides the badge instead of
		// showing "0".
		if(inLoanCount > 0){
			loansCountView.setVisibility(View.VISIBLE);
			loansCountView.setText(String.valueOf(inLoanCount));
		}else {
			loansCountView.setVisibility(View.GONE);
		}
		int unreadMessageCount = userInfo.getUnreadMessageCount();
		if(unreadMessageCount > 0){
			messagesCountView.setVisibility(View.VISIBLE);
			messagesCountView.setText(String.valueOf(unreadMessageCount));
		}else {
			messagesCountView.setVisibility(View.GONE);
		}
	}

	public void showError(String content){
		showToast(content);
	}

	public void onLoanStatusResult(LoanStatusInfo loanStatusInfo){
		openBorrowRecords(loanStatusInfo);
	}

	public void showMessage(String content){
		showToast(content);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(32 == requestCode){
			//消息列表返回
			messagesCountView.setVisibility(View.GONE);
			presenter.loadUserCenter();
		}else if(33 == requestCode){
			presenter.loadUserCenter();
		}
	}
}
