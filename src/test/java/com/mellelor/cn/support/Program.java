package com.mellelor.cn.support;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixtenex.stub.LoanServer;
import com.mellelor.stub.ShopServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The stand-in servers on this machine, the settings that point the program at them, and waits. */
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

    /** Runs the main looper until the condition holds (network answers arrive from other threads). */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in 10 s");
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
}
