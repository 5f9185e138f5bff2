package com.mellelor.cn.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.mellelor.cn.AppLike;
import com.mellelor.cn.activity.WebViewActivity;
import com.mellelor.cn.constants.ApiUrls;
import com.mellelor.cn.net.NetManager;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Receives the WeChat pay result and opens the shop's pay-success or pay-fail page for the order
 * (out_trade_no travels in extData).
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The pages below come from ApiUrls, which needs NetManager; WeChat may start this screen first.
        NetManager.Companion.getOrCreate(AppLike.Companion.getInstance());
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (!api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            String page = resp.errCode == BaseResp.ErrCode.ERR_OK ? ApiUrls.Companion.getWxpaySuccess() : ApiUrls.Companion.getWxpayFail();
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("url", page + ((PayResp) resp).extData);
            startActivity(intent);
        }
        finish();
    }
}
