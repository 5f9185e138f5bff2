// Stand-in for the Umeng push SDK (not served by any registry): no notification arrives, so the default actions do nothing.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengNotificationClickHandler implements UHandler {
    public void dealWithCustomAction(Context context, UMessage message) {
    }

    public void openActivity(Context context, UMessage message) {
    }

    public void openUrl(Context context, UMessage message) {
    }
}
