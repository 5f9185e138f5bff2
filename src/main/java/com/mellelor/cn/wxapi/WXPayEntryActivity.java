package com.mellelor.cn.wxapi;

import android.content.Intent;

import com.mellelor.cn.activity.WebViewActivity;
import com.mellelor.cn.constants.ApiUrls;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

/**
 * Receives the WeChat pay result and opens the shop's pay-success or pay-fail page for the order
 * (out_trade_no travels in extData). Takes WeChat's intents as WXEntryActivity does.
 */
public class WXPayEntryActivity extends WXEntryActivity {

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
