/*
 * Miscellaneous helpers for images, preferences, files, dates and device data. Bitmaps are scaled
 * and JPEG-encoded to Base64 text, and preference values are stored as strings and committed at
 * once. readSimInfo gathers the SIM serial, operator name and line number; uploadDeviceInfo sends
 * that result to the API service in the background.
 */
package com.ixtenex.cn.util;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Base64;

import com.ixtenex.cn.api2.ApiClient;
import com.ixtenex.cn.bean.common.SimInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import rx.schedulers.Schedulers;

public class CommonUtils {

    /**
     * JPEG 编码后转 Base64（不换行）
     */
    public static String bitmapToBase64(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Quality 100 keeps the most JPEG detail at the cost of size, and any transparency is lost
        // because JPEG has no alpha channel.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * 等比缩放，使图片落在 maxWidth x maxHeight 之内
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, float maxWidth, float maxHeight) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // The smaller ratio bounds both sides: 2000x1000 fitted into 1000x1000 gives min(0.5, 1) =
        // 0.5, so the result is 1000x500. A 500x500 image gets scale 2 and is enlarged.
        float scale = Math.min(maxWidth / width, maxHeight / height);
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        // The last argument turns on filtering, which smooths the scaled pixels.
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
    }

    /**
     * 写入名为 name 的 SharedPreferences；value 为 null 时写入 null
     */
    public static void save(Context context, String name, String key, Object value) {
        // commit writes synchronously on the calling thread. The value is stored through toString,
        // so numbers come back as strings.
        context.getSharedPreferences(name, Context.MODE_PRIVATE).edit()
                .putString(key, value == null ? null : value.toString())
                .commit();
    }

    public static void remove(Context context, String name, String key) {
        context.getSharedPreferences(name, Context.MODE_PRIVATE).edit().remove(key).commit();
    }

    /**
     * 删除文件；路径为空或文件不存在时不做任何事
     */
    public static void deleteFile(String path) {
        if (path == null) {
            return;
        }
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * 应用私有文件目录，以"/"结尾
     */
    public static String getFilesDirPath(Context context) {
        // The trailing separator lets callers append a file name directly.
        return context.getFilesDir().getAbsolutePath() + File.separator;
    }

    /**
     * 一个月后的日期，格式 yyyy-MM-dd
     */
    public static String formatNextMonth(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Calendar clamps the day when the next month is shorter, so the 31st maps to that month's
        // last day.
        calendar.add(Calendar.MONTH, 1);
        return DateUtils.format(calendar.getTimeInMillis(), "yyyy-MM-dd");
    }

    /**
     * 设备唯一标识（ANDROID_ID）
     */
    public static String getUniqueId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String[] toStringArray(List<String> list) {
        // Passing an empty array lets toArray allocate one of the right size.
        return list.toArray(new String[0]);
    }

    /**
     * SIM 卡信息；无读取手机状态权限或无 SIM 卡时相应值为空
     */
    public static SimInfo readSimInfo(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String simNumber = null;
        String phone = null;
        try {
            // Both reads sit inside the try, so a missing phone-state permission leaves them null
            // instead of failing the whole call.
            simNumber = tm.getSimSerialNumber();
            phone = tm.getLine1Number();
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        // The operator name is read outside the try and is returned even when the other two values
        // are null.
        return new SimInfo(simNumber, tm.getSimOperatorName(), phone);
    }

    /**
     * 上报 SIM 卡信息（readSimInfo），上报失败不处理
     */
    public static void uploadDeviceInfo(Context context) {
        // Uses the application context for the API client. The request runs on the io scheduler,
        // and the empty handlers drop both the response and any error.
        ApiClient.getInstance((Application) context.getApplicationContext()).getApiService()
                .uploadDeviceInfo(readSimInfo(context))
                .subscribeOn(Schedulers.io())
                .subscribe(response -> {
                }, error -> {
                });
    }
}
