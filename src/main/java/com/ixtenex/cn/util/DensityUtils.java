/*
 * Small view helpers: dp-to-pixel conversion, a one-second click lock and hiding the soft
 * keyboard.
 */
package com.ixtenex.cn.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class DensityUtils {
    /** 防重复点击的禁用时长 */
    private static final long CLICK_INTERVAL = 1000;

    public static int dp2px(Context context, int dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 3dp at density 1.5 is 4.5,
        // plus 0.5 gives 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 暂时禁用控件，防止连续点击重复提交；CLICK_INTERVAL 后恢复
     */
    public static void preventRepeatClick(final View view) {
        view.setEnabled(false);
        // The re-enable is posted to the view's own message queue, so it runs on the UI thread.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setEnabled(true);
            }
        }, CLICK_INTERVAL);
    }

    public static void hideSoftInput(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The window token ties the hide request to the window the view is attached to.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
