/*
 * Small string helpers: UTF-8 URL decoding that hides encoding errors, lowercase hex MD5 digests,
 * and random strings of lowercase letters and digits.
 */
package com.mellelor.cn.util;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Random;

public class StringUtils {
    /**
     * url解码
     */
    public static String urlDecode(String name) {
        // Returns this empty string if the UTF-8 decode throws UnsupportedEncodingException. A
        // malformed % escape throws IllegalArgumentException, which is not caught here.
        String result = "";
        try {
            result = URLDecoder.decode(name, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 进行MD5加密（注意这里的加密是不安全的）
     */
    public static String md5(String text) {
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("MD5");
            byte[] result = digest.digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder(result.length * 2);
            for (byte aResult : result) {
                // Bytes below 16 get a leading zero so each byte gives two hex digits, e.g. 0x0A
                // becomes "0a", not "a". This keeps the result at 32 characters.
                if ((aResult & 0xFF) < 16) {
                    sb.append("0");
                }
                sb.append(Integer.toHexString(0xFF & aResult));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Reached only if MD5 or UTF-8 is unavailable; a null text throws NullPointerException at
        // getBytes before this point.
        return null;
    }


    /**
     * Picks each of the 36 characters independently, using a new unseeded Random on every call. A
     * length of zero or less returns an empty string.
     */
    public static String randomString(int length) {
        String str = "abcdefghijklmnopqrstuvwxyz0123456789";
        Random random = new Random();
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < length; i++) {
            int num = random.nextInt(str.length());
            buf.append(str.charAt(num));
        }
        return buf.toString();
    }
}
