package com.mellelor.cn.support;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixtenex.cn.IxteNex;
import com.ixtenex.cn.R;
import com.ixtenex.cn.activity.MainActivity;
import com.ixtenex.cn.activity.certificate.AuthorizationActivity;
import com.ixtenex.cn.config.AppState;
import com.ixtenex.cn.customer.MerchantCertificateInterface;
import com.ixtenex.stub.LoanServer;
import com.mellelor.stub.ShopServer;
import com.tencent.smtt.sdk.WebView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The stand-in servers on this machine, the settings that point the program at them, waits, and the steps tests share. */
public final class Program {
    public static ShopServer shop;
    public static LoanServer loan;

    private Program() {
    }

    /** Starts both stand-in servers once and points the host's and the SDK's settings at them. */
    public static synchronized void servers() throws IOException {
        if (shop != null) {
            return;
        }
        shop = new ShopServer("M10001", "key-10001", "yunpu");
        shop.start();
        loan = LoanServer.start();
        System.setProperty("mellelor.baseUrl", shop.baseUrl());
        for (String name : new String[]{"apiBaseUrl", "geocodeBaseUrl", "contractBaseUrl", "activityBaseUrl", "h5BaseUrl"}) {
            System.setProperty("ixtenex." + name, loan.baseUrl());
        }
        System.setProperty("ixtenex.ocrBaseUrl", loan.ocrBaseUrl());
    }

    /**
     * Runs the main looper until the condition holds (network answers arrive from other threads).
     * A failure names the latest toast, which is where the screens put a failed request.
     */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in 30 s; latest toast: " + ShadowToast.getTextOfLatestToast());
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The texts of the shown TextViews under root, in layout order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** Draws the activity's window into a PNG file (needs native graphics). */
    public static void screenshot(Activity activity, File file) throws IOException {
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** The text of the TextView id of the activity. */
    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Waits until the latest dialog holds the view id; returns the dialog. */
    public static Dialog dialogWith(int id) {
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(id) != null);
        return ShadowDialog.getLatestDialog();
    }

    /** Waits until the list has laid out the item at position; returns its view. */
    public static View item(RecyclerView list, int position) {
        waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Opens the option picker behind the row and confirms the option at index. */
    public static void pick(Activity activity, int row, int index) {
        activity.findViewById(row).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getListView().performItemClick(null, index, index);
        dialog.getButton(Dialog.BUTTON_POSITIVE).performClick();
    }

    /** A small JPEG of one colour. */
    public static byte[] jpeg(int color) {
        Bitmap bitmap = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    /** Calls a method of the host page's JS bridge on a thread of its own, as the WebView does, then idles. */
    public static void js(WebView web, String name, String... args) throws Exception {
        Object bridge = shadowOf((android.webkit.WebView) web.getView()).getJavascriptInterface("JSInterfaceInstance");
        Class<?>[] types = new Class<?>[args.length];
        Arrays.fill(types, String.class);
        Method method = bridge.getClass().getMethod(name, types);
        method.setAccessible(true);
        Throwable[] failure = new Throwable[1];
        Thread thread = new Thread(() -> {
            try {
                method.invoke(bridge, (Object[]) args);
            } catch (Throwable e) {
                failure[0] = e;
            }
        }, "JavaBridge");
        thread.start();
        thread.join();
        if (failure[0] != null) {
            throw new AssertionError(failure[0]);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Starts an SDK session for the merchant token as the host does, its check letting every loan
     * go on; returns the intent that opens the SDK home and leaves no other started activity.
     */
    public static Intent login(String token) throws IOException {
        return login(token, (id, l) -> l.loanAvailable());
    }

    /** The same with the host's certificate check given. */
    public static Intent login(String token, MerchantCertificateInterface check) throws IOException {
        servers();
        IxteNex.execute(RuntimeEnvironment.getApplication(), "M10001", token, "key-10001", "yunpu", check);
        Intent auth = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        AuthorizationActivity activity = Robolectric.buildActivity(AuthorizationActivity.class, auth).setup().get();
        waitUntil(activity::isFinishing);
        Intent home = shadowOf(activity).getNextStartedActivity();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return home;
    }

    /**
     * Calls the loan server in the session: GET without a body, else POST of a form or (starting
     * with "{" or "[") JSON. Fails unless the answer's code is "0".
     */
    public static JsonObject call(String path, String body) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(loan.baseUrl() + path).openConnection();
        c.setRequestProperty("Authorization", "Bearer " + AppState.tokenKey);
        if (body != null) {
            c.setDoOutput(true);
            boolean json = body.startsWith("{") || body.startsWith("[");
            c.setRequestProperty("Content-Type", json ? "application/json" : "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            JsonObject answer = new JsonParser().parse(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            assertEquals(answer.toString(), "0", answer.get("code").getAsString());
            return answer;
        }
    }

    /** Binds a card with its SMS code; returns its id. */
    public static String bindCard(String number, String phone) throws IOException {
        call("bank-cards/sms", "cardNumber=" + number + "&phone=" + phone);
        return call("bank-cards/sms", "cardNumber=" + number + "&phone=" + loan.lastSmsCode(phone)).get("content").getAsString();
    }

    /** Passes every required certification item but Zhima over HTTP; binds card 6222020000000001. */
    public static void certify() throws IOException {
        String phone = "13900000000";
        call("certification/id-card", "name=" + URLEncoder.encode("张三", "UTF-8") + "&idCardNumber=11010519491231002X");
        bindCard("6222020000000001", phone);
        call("profile/base", "maritalStatus=1");
        call("profile/job", "employmentStatus=1");
        call("profile/relatives", "{\"relatives\":[{\"name\":\"李四\",\"telephone\":\"13900000001\"}]}");
        verifyCarrier(phone);
    }

    /** Passes the carrier verification of phone over HTTP with its SMS code. */
    public static void verifyCarrier(String phone) throws IOException {
        call("mobile-auth", "phone_number=" + phone);
        call("mobile-auth/captcha", "phone_number=" + phone);
        call("mobile-auth/captcha/verify", "phone_number=" + phone + "&auth_code=" + loan.lastSmsCode(phone));
    }

    /** Opens the SDK home, waits for the status button to read refresh, clicks it and waits for the button to read label. */
    public static MainActivity refreshed(Intent home, String label) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        waitUntil(() -> text(main, R.id.main_status_btn).startsWith("刷新"));
        main.findViewById(R.id.main_status_btn).performClick();
        waitUntil(() -> label.equals(text(main, R.id.main_status_btn)));
        return main;
    }

    /** Authorises Zhima over HTTP, reporting the signed parameters as the zmxy client would. */
    public static void zhima() throws IOException {
        JsonObject signature = call("certification/zhima/signature?source=appsdk", null).getAsJsonObject("content");
        call("certification/items", "content=" + signature.get("sign").getAsString()
                + "&type=" + URLEncoder.encode(signature.get("param").getAsString(), "UTF-8"));
    }

    /** Certifies, applies and has the credit line granted over HTTP; returns the amount available. */
    public static double credit() throws IOException {
        certify();
        zhima();
        call("certification/status", "sessionToken=s&bqsTokenKey=b");
        call("loan/status", null);
        JsonObject line = call("loan/status", null).getAsJsonObject("content").getAsJsonObject("creditLine");
        assertEquals(9, line.get("status").getAsInt());
        return line.get("available").getAsDouble();
    }
}
