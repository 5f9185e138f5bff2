package com.ixtenex.cn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixtenex.cn.activity.MainActivity;
import com.ixtenex.cn.activity.certificate.AuthorizationActivity;
import com.ixtenex.cn.config.AppState;
import com.ixtenex.cn.config.SdkConfig;
import com.mellelor.cn.support.Program;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/** S1: execute publishes the host's parameters, and AuthorizationActivity trades the merchant token and opens the SDK home. */
@RunWith(RobolectricTestRunner.class)
public class IxteNexTest {

    @Test
    public void executeExchangesTheTokenAndOpensTheHome() throws Exception {
        Program.servers();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        IxteNex.execute(host, "M10001", "s1-token", "key-10001", "yunpu", (productId, listener) -> listener.loanAvailable());
        assertEquals("M10001", SdkConfig.params.getMerchantNo());
        assertEquals("s1-token", SdkConfig.params.getTokenInMerchant());
        Intent auth = shadowOf(host).getNextStartedActivity();
        assertEquals(AuthorizationActivity.class.getName(), auth.getComponent().getClassName());

        AuthorizationActivity activity = Robolectric.buildActivity(AuthorizationActivity.class, auth).setup().get();
        Program.waitUntil(activity::isFinishing);
        assertFalse(TextUtils.isEmpty(AppState.tokenKey));
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aRefusedTokenOffersARetry() throws Exception {
        Program.servers();
        IxteNex.execute(RuntimeEnvironment.getApplication(), "M10001", "", "key-10001", "yunpu", null);
        AuthorizationActivity activity = Robolectric.buildActivity(AuthorizationActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        Program.waitUntil(() -> activity.findViewById(R.id.authorization_retry_btn).isShown());
        assertEquals("商户参数缺失", ((TextView) activity.findViewById(R.id.authorization_message)).getText().toString());
        assertFalse(activity.isFinishing());
    }

    /** Starts an SDK session for the merchant token as the host does; returns the intent that opens the SDK home. */
    public static Intent login(String token) throws IOException {
        Program.servers();
        IxteNex.execute(RuntimeEnvironment.getApplication(), "M10001", token, "key-10001", "yunpu", (id, l) -> l.loanAvailable());
        Intent auth = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        AuthorizationActivity activity = Robolectric.buildActivity(AuthorizationActivity.class, auth).setup().get();
        Program.waitUntil(activity::isFinishing);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Calls the loan server in the session: GET without a body, else POST of a form or (starting with "{") JSON. */
    public static JsonObject call(String path, String body) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(Program.loan.baseUrl() + path).openConnection();
        c.setRequestProperty("Authorization", "Bearer " + AppState.tokenKey);
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", body.startsWith("{") ? "application/json" : "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            return new JsonParser().parse(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /** Binds a card with its SMS code; returns its id. */
    public static String bindCard(String number, String phone) throws IOException {
        call("bank-cards/sms", "cardNumber=" + number + "&phone=" + phone);
        return call("bank-cards/sms", "cardNumber=" + number + "&phone=" + Program.loan.lastSmsCode(phone)).get("content").getAsString();
    }

    /** Passes every required certification item but Zhima over HTTP. */
    public static void certify() throws IOException {
        String phone = "13900000000";
        call("certification/id-card", "name=" + URLEncoder.encode("张三", "UTF-8") + "&idCardNumber=11010519491231002X");
        bindCard("6222020000000001", phone);
        call("profile/base", "maritalStatus=1");
        call("profile/job", "employmentStatus=1");
        call("profile/relatives", "{\"relatives\":[{\"name\":\"李四\",\"telephone\":\"13900000001\"}]}");
        call("mobile-auth", "phone_number=" + phone);
        call("mobile-auth/captcha", "phone_number=" + phone);
        call("mobile-auth/captcha/verify", "phone_number=" + phone + "&auth_code=" + Program.loan.lastSmsCode(phone));
    }

    /** Authorises Zhima over HTTP, reporting the signed parameters as the zmxy client would. */
    public static void zhima() throws IOException {
        JsonObject signature = call("certification/zhima/signature?source=appsdk", null).getAsJsonObject("content");
        call("certification/items", "content=" + signature.get("sign").getAsString()
                + "&type=" + URLEncoder.encode(signature.get("param").getAsString(), "UTF-8"));
    }
}
