/*
 * Formats and checks user-entered numbers: card and phone grouping, phone masking, decimal
 * rounding, ID number and landline checks, plus reading a text asset. The methods are static and
 * independent of each other. The formatting methods assume non-null input, while the ID check
 * returns false for null.
 */
package com.ixtenex.cn.util;

import android.content.Context;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 卡号、手机号、证件号等文本的格式化与校验
 */
public class CardUtils {
    /**
     * Weights and check characters for isValidIdCardNumber. The weighted sum modulo 11 gives 0 to
     * 10, which indexes ID_CHECK_CODES, so the two must keep their lengths of 17 and 11.
     */
    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String ID_CHECK_CODES = "10X98765432";

    public static boolean isEmpty(String text) {
        return TextUtils.isEmpty(text);
    }

    public static String removeSpaces(String text) {
        // Only ASCII spaces are removed; tabs and other whitespace are kept.
        return text.replace(" ", "");
    }

    /**
     * 银行卡号每4位一组，以空格分隔
     */
    public static String formatCardNo(String cardNo) {
        // The lookahead adds a space only when more characters follow, so "12345678" becomes "1234
        // 5678" and "123456789" becomes "1234 5678 9", with no trailing space.
        return cardNo.replaceAll("(.{4})(?=.)", "$1 ");
    }

    /**
     * 手机号按 3-4-4 分组，例如 138 1234 5678
     */
    public static String formatPhoneNumber(String phone) {
        // Existing spaces are stripped first, so passing an already grouped number gives the same
        // result. Digits past the eleventh stay in the last group, as in "123 4567 89012".
        String digits = removeSpaces(phone);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < digits.length(); i++) {
            if (i == 3 || i == 7) {
                sb.append(' ');
            }
            sb.append(digits.charAt(i));
        }
        return sb.toString();
    }

    /**
     * 隐藏手机号中间4位，例如 138****5678
     */
    public static String maskPhone(String phone) {
        // Only a run of 11 unbroken digits is matched, so a grouped number such as "138 1234 5678"
        // comes back unchanged.
        return phone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
    }

    public static String formatDecimal(double value, int scale) {
        // BigDecimal.valueOf starts from the double's shortest decimal text, so 2.675 at scale 2
        // rounds to "2.68". toPlainString keeps very large or very small values out of exponent
        // notation.
        return BigDecimal.valueOf(value).setScale(scale, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * 省市区名称：null 变为空串，去掉首尾空白
     */
    public static String formatRegion(String region) {
        return region == null ? "" : region.trim();
    }

    /**
     * 18位身份证号：前17位数字，末位按 GB 11643 加权校验（可为X）
     */
    public static boolean isValidIdCardNumber(String number) {
        if (number == null || !number.matches("\\d{17}[\\dXx]")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            // Subtracting '0' gives each digit's value; the regex above guarantees that these 17
            // positions are digits.
            sum += (number.charAt(i) - '0') * ID_WEIGHTS[i];
        }
        // A lowercase x is upper-cased before it is compared with the check character.
        return ID_CHECK_CODES.charAt(sum % 11) == Character.toUpperCase(number.charAt(17));
    }

    /**
     * 固定电话：区号0开头共3-4位，号码7-8位
     */
    public static boolean isValidLandline(String areaCode, String number) {
        // Both arguments must be non-null. For example, "010" with "12345678" passes, while area
        // code "10" or a 9-digit number fails.
        return areaCode.matches("0\\d{2,3}") && number.matches("\\d{7,8}");
    }

    /**
     * 读取 assets 下的文本文件；读取失败时返回空串
     */
    public static String readAssetFile(Context context, String fileName) {
        try {
            InputStream in = context.getAssets().open(fileName);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            // Copies the stream in 4096-byte chunks until read returns -1, then decodes the whole
            // buffer at once as UTF-8, so multibyte characters split across chunks still decode
            // correctly.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            in.close();
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }
}
