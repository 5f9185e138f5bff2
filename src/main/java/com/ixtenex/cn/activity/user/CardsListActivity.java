/*
 * Lists the user's bound bank cards, highlights a tapped card by scaling it up, and starts card
 * binding after a certification check. readIntentData creates the presenter and requests storage
 * permission, and initView builds the list. onResume reloads the cards every time the page returns
 * to the front, with the results arriving in showCards or showError. The bottom button asks the
 * presenter for the certification status, which comes back into navigateAfterCertification to pick
 * the next page. selectedPositions holds the single highlighted card.
 */
package com.ixtenex.cn.activity.user;

import android.Manifest;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

import com.ixtenex.cn.R;
import com.ixtenex.cn.activity.certificate.BindCardStep1Activity;
import com.ixtenex.cn.activity.certificate.CardVerifyActivity;
import com.ixtenex.cn.activity.certificate.FaceVerifyActivity;
import com.ixtenex.cn.adapter.user.CardsListAdapter;
import com.ixtenex.cn.adapter.user.CardsListDecoration;
import com.ixtenex.cn.base.BaseActivity;
import com.ixtenex.cn.bean.certificate.CertificationCollectionInfo;
import com.ixtenex.cn.bean.certificate.CertificationCompletionInfo;
import com.ixtenex.cn.bean.loan.CardInfo;
import com.ixtenex.cn.callback.ItemClickListener;
import com.ixtenex.cn.presenter.user.CardsListPresenter;
import com.ixtenex.cn.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class CardsListActivity extends BaseActivity implements View.OnClickListener, ItemClickListener{
    RecyclerView recyclerView;

    RelativeLayout btnWrapper;


    CardsListAdapter adapter;

    CardsListPresenter presenter;

    private List<CardInfo> cards = new ArrayList<>();

    /**
     * The selection is kept under key 0 as the position plus one, because get returns 0 for a
     * missing key. A value of 0 therefore means nothing is selected; for example, row 0 selected
     * is stored as 1.
     */
    SparseIntArray selectedPositions = new SparseIntArray();

    @Override
    public void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.cards_list_recyclerview);
        btnWrapper = (RelativeLayout) findViewById(R.id.cards_list_btn_wrapper);
        setTitleLabel("我的银行卡");
        initCardList();
    }

    public void initCardList(){
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new CardsListAdapter(this, cards);
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);
        // Card spacing is 10dp, converted to pixels for the current screen density.
        recyclerView.addItemDecoration(new CardsListDecoration(DensityUtils.dp2px(this, 10)));
    }

    @Override
    public void readIntentData() {
        presenter = new CardsListPresenter();
        presenter.attachContext(this);
        // Asks for write access only when it is not already granted, using request code 1.
        requestStoragePermission();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_card_list;
    }

    @Override
    public void initListeners() {
        btnWrapper.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // loadData runs on every resume, so the list is fetched again after returning from the
        // binding or verification pages.
        loadData();
    }

    @Override
    public void loadData() {
        presenter.loadCards(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(presenter != null){
            presenter.detach();
        }
    }

    /**
     * 请求读写文件权限
     */
    public void requestStoragePermission(){
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    1);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.cards_list_btn_wrapper:
                presenter.loadCertification();
                break;
        }
    }

    public void showCards(ArrayList<CardInfo> cardInfoArrayList){
        cards.clear();
        // The list shared with the adapter is refilled in place, so refreshEmptyState's notify
        // picks up the new cards.
        cards.addAll(cardInfoArrayList);
        refreshEmptyState();
    }

    public void refreshEmptyState(){
        // The adapter is always notified; an empty result also shows a toast.
        adapter.notifyDataSetChanged();
        if(cards.size() == 0){
            showToast("没有绑定的银行卡");
        }
    }

    public void showError(String content){
        showToast(content);
    }


    @Override
    public void onItemClick(View view, int position){
        // Tapping the selected card shrinks it and clears the selection. Tapping another card also
        // enlarges the new one. findViewHolderForLayoutPosition returns null for a row that is not
        // bound, which has nothing to animate.
        int positionSmallAnim = selectedPositions.get(0);
        if(positionSmallAnim != 0){
            // Subtracts one to turn the stored value back into a layout position.
            CardsListAdapter.CardsListViewHolder viewHolder = (CardsListAdapter.CardsListViewHolder)recyclerView.findViewHolderForLayoutPosition(positionSmallAnim-1);
            if (viewHolder != null) {
                View v = viewHolder.wrapper;
                scaleSmallAnim(v);
            }
            // removeAt(0) removes the first and only stored entry, which clears the selection
            // before a new one may be stored.
            selectedPositions.removeAt(0);
            // Example: card 2 is selected (stored as 3) and card 4 is tapped. Card 2 shrinks, 5 is
            // stored, and card 4 grows. Tapping card 2 again instead only shrinks it and leaves
            // the selection empty.
            if(positionSmallAnim-1 != position){
                selectedPositions.put(0,position+1);
                viewHolder = (CardsListAdapter.CardsListViewHolder)recyclerView.findViewHolderForLayoutPosition(position);
                View v = viewHolder.wrapper;
                scaleBigAnim(v);
            }
        }else{
            selectedPositions.put(0,position+1);
            CardsListAdapter.CardsListViewHolder viewHolder = (CardsListAdapter.CardsListViewHolder)recyclerView.findViewHolderForLayoutPosition(position);
            View v = viewHolder.wrapper;
            scaleBigAnim(v);
        }
    }


    /**
     * Grows both axes from 1.0 to 1.05 over 100 ms at a constant rate. scaleSmallAnim runs the
     * exact reverse, so a card that was enlarged and then shrunk returns to its normal size.
     */
    public void scaleBigAnim(View view){
        //放大动画
        final ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(view, "scaleX", 1.0f, 1.05f);
        final ObjectAnimator scaleYAnimator =ObjectAnimator.ofFloat(view, "scaleY", 1.0f, 1.05f);
        final AnimatorSet animatorSet =new AnimatorSet();
        animatorSet.setDuration(100);
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.playTogether(scaleXAnimator,scaleYAnimator);
        animatorSet.start();
    }

    /**
     * Mirror of scaleBigAnim, from 1.05 back to 1.0 over the same 100 ms.
     */
    public void scaleSmallAnim(View view){
        //缩小动画
        final ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(view, "scaleX", 1.05f, 1.0f);
        final ObjectAnimator scaleYAnimator =ObjectAnimator.ofFloat(view, "scaleY", 1.05f, 1.0f);
        final AnimatorSet animatorSet =new AnimatorSet();
        animatorSet.setDuration(100);
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.playTogether(scaleXAnimator,scaleYAnimator);
        animatorSet.start();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 22, from face verification, is handled here. Request 1, from card binding,
        // needs no handling because onResume reloads the cards anyway.
        switch (requestCode){
            case 22:
                // For request 22, RESULT_OK is success; leaving with back gives RESULT_CANCELED.
                if(resultCode == RESULT_OK){
                    showToast("实名认证成功");
                }
                break;
        }
    }

    /**
     * 根据返回的认证状态进行跳转。
     * @param certificationInfo
     */
    public void navigateAfterCertification(CertificationCompletionInfo certificationInfo){
        // Face identity decides the branch first. Both steps passed opens card binding. Face
        // passed alone opens card verification without waiting for a result. Face not passed
        // always opens face verification with request code 22, whatever the real-name state.
        CertificationCollectionInfo collectionInfo = certificationInfo.getRequired().getSteps();
        boolean faceIdentityPassed = collectionInfo.getFaceIdentity().isPassed();
        boolean realNamePassed = collectionInfo.getRealName().isPassed();
        if(faceIdentityPassed && realNamePassed){
            //通过
            openPageForResult(BindCardStep1Activity.class, 1);
        }
        else if(faceIdentityPassed) {
            openPage(CardVerifyActivity.class);
        }else{
            openPageForResult(FaceVerifyActivity.class, 22);
        }

    }

    public void showMessage(String message){
        showToast(message);
    }
}
