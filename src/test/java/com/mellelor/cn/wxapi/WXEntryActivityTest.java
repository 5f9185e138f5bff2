/*
 * Tests WeChat login and pay started from a web page's JS bridge. fromWeChat builds WeChat's
 * answer the way the open SDK's channel delivers it and returns the intent that was started.
 * opened launches an entry activity with that intent, requires it to finish at once, and returns
 * the url extra of any page it starts. The test first calls wxLogin with no WeChat installed, then
 * installs a WeChat package and checks the login and pay requests and both outcomes of each.
 */
package com.mellelor.cn.wxapi;

import static com.mellelor.cn.support.Program.js;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.mellelor.cn.R;
import com.mellelor.cn.activity.WebViewActivity;
import com.mellelor.cn.constants.ApiUrls;
import com.mellelor.cn.support.Program;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.smtt.sdk.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** WeChat login and pay from a page; WeChat's answers reach the entry activities, which open the result pages. */
@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    /** WeChat's answer to this app, sent through the open SDK's own channel with WeChat's token. */
    private static Intent fromWeChat(Class<? extends Activity> entry, BaseResp resp) {
        Application app = RuntimeEnvironment.getApplication();
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = entry.getName();
        args.content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
        args.bundle = new Bundle();
        // toBundle writes the response's fields into the bundle, which is the form from which the
        // entry activity rebuilds the answer.
        resp.toBundle(args.bundle);
        MMessageActV2.send(app, args);
        // send only records the activity start under Robolectric, so the intent is fetched from
        // the application's shadow, and the token extra is put on that recorded intent before it
        // is used.
        return shadowOf(app).getNextStartedActivity().putExtra("wx_token_key", "com.tencent.mm.openapi.token");
    }

    private static String opened(Class<? extends Activity> entry, BaseResp resp) {
        Activity activity = Robolectric.buildActivity(entry, fromWeChat(entry, resp)).setup().get();
        // Each entry activity must finish during setup, whatever the answer is.
        assertTrue(activity.isFinishing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Null means the entry activity started no page, as happens for a denied login.
        return next == null ? null : next.getStringExtra("url");
    }

    @Test
    public void loginAndPayGoThroughWeChatToTheirPages() throws Exception {
        Program.servers();
        Application app = RuntimeEnvironment.getApplication();
        WebView web = Robolectric.buildActivity(WebViewActivity.class, new Intent().putExtra("url", Program.shop.baseUrl()))
                .setup().get().findViewById(R.id.activity_webview);
        js(web, "wxLogin");
        // No WeChat package is installed yet, so login stops at the not-installed toast.
        assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast());

        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.applicationInfo = new ApplicationInfo();
        weChat.applicationInfo.packageName = weChat.packageName;
        weChat.applicationInfo.metaData = new Bundle();
        weChat.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", "com.tencent.mm.PayEntry");
        // Installs a package under WeChat's name so that the SDK sees the client, with the pay
        // entry class named in the metadata that the pay request below uses.
        shadowOf(app.getPackageManager()).installPackage(weChat);

        js(web, "wxLogin");
        SendAuth.Req login = new SendAuth.Req(shadowOf(app).getNextStartedActivity().getExtras());
        assertEquals("snsapi_userinfo", login.scope);
        SendAuth.Resp granted = new SendAuth.Resp();
        granted.code = "AUTH1";
        // The state from the request goes back unchanged, as WeChat returns it.
        granted.state = login.state;
        // A granted answer opens the login URL with its code appended, so AUTH1 gives
        // "&code=AUTH1".
        assertEquals(ApiUrls.Companion.getWeixinLogin() + "&code=AUTH1", opened(WXEntryActivity.class, granted));
        granted.errCode = BaseResp.ErrCode.ERR_AUTH_DENIED;
        assertNull(opened(WXEntryActivity.class, granted));

        js(web, "wxpay", "{\"code\":\"0\",\"content\":{\"partnerid\":\"P1\",\"prepayid\":\"wx201\",\"package\":\"Sign=WXPay\","
                + "\"noncestr\":\"n1\",\"timestamp\":1700000000,\"sign\":\"S1\",\"out_trade_no\":\"T100\"}}");
        PayReq pay = new PayReq();
        // The pay request is read back from the extras of the intent sent to WeChat, carrying the
        // prepayid and package from the JSON's content.
        pay.fromBundle(shadowOf(app).getNextStartedActivity().getExtras());
        assertEquals("wx201", pay.prepayId);
        assertEquals("Sign=WXPay", pay.packageValue);
        PayResp paid = new PayResp();
        paid.prepayId = pay.prepayId;
        // Only prepayId and extData are carried over from the request, yet both result URLs below
        // end in the order number T100 from out_trade_no.
        paid.extData = pay.extData;
        assertEquals(ApiUrls.Companion.getWxpaySuccess() + "T100", opened(WXPayEntryActivity.class, paid));
        paid.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        // errCode picks the page: a success opens the success URL and a user cancel opens the fail
        // URL, each followed by T100.
        assertEquals(ApiUrls.Companion.getWxpayFail() + "T100", opened(WXPayEntryActivity.class, paid));
    }
}
