// Stand-in for the Umeng push SDK (not served by any registry): there is no push server here, so registration fails.
package com.umeng.message;

import android.content.Context;

public class PushAgent {
    private static PushAgent instance;
    private String messageChannel;
    private UHandler notificationClickHandler;

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) instance = new PushAgent();
        return instance;
    }

    public String getMessageChannel() { return messageChannel; }

    public void setMessageChannel(String channel) { messageChannel = channel; }

    public UHandler getNotificationClickHandler() { return notificationClickHandler; }

    public void setNotificationClickHandler(UHandler handler) { notificationClickHandler = handler; }

    public void register(IUmengRegisterCallback callback) {
        callback.onFailure("-1", "push service unavailable");
    }
}
