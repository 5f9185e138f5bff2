package com.ixtenex.cn;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.ixtenex.cn.activity.certificate.AuthorizationActivity;
import com.ixtenex.cn.base.IxteNexParams;
import com.ixtenex.cn.bean.common.LocationInfo;
import com.ixtenex.cn.config.AppState;
import com.ixtenex.cn.config.SdkConfig;
import com.ixtenex.cn.customer.MerchantCertificateInterface;

/**
 * Entry point of the SDK for the host app.
 */
public final class IxteNex {

    private IxteNex() {
    }

    /**
     * Starts a new SDK session: keeps the host's parameters, resets the session state and opens
     * AuthorizationActivity, which exchanges the merchant token for an SDK token.
     */
    public static void execute(Context ctx, String merchantNo, String tokenInMerchant, String apiKey, String channel,
                               MerchantCertificateInterface certInterface) {
        // IxteNexParams takes the token before the merchant number.
        SdkConfig.params = new IxteNexParams(tokenInMerchant, merchantNo, apiKey, certInterface);
        SdkConfig.channel = channel;
        AppState.application = (Application) ctx.getApplicationContext();
        AppState.locationInfo = new LocationInfo();
        AppState.tokenKey = "";
        AppState.phoneNumber = "";
        Intent intent = new Intent(ctx, AuthorizationActivity.class);
        if (!(ctx instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        ctx.startActivity(intent);
    }
}
