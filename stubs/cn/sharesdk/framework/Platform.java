// Stand-in for ShareSDK (not served by any registry): every platform's client counts as installed and
// every share completes, as when the user confirms it in the client.
package cn.sharesdk.framework;

import java.util.HashMap;

public class Platform {
    public static final int SHARE_WEBPAGE = 4;
    private static final int ACTION_SHARE = 9;
    private final String name;
    private PlatformActionListener listener;

    Platform(String name) {
        this.name = name;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public boolean isClientValid() {
        return true;
    }

    /**
     * Calls onComplete at once on the caller's thread, before share returns, with a copy of the
     * set params as the result; ShareSDK itself reports the outcome later through the listener,
     * after the client app returns.
     */
    public void share(ShareParams params) {
        if (listener != null) {
            listener.onComplete(this, ACTION_SHARE, new HashMap<>(params.params));
        }
    }

    public static class ShareParams {
        private final HashMap<String, Object> params = new HashMap<>();

        public void setText(String text) { params.put("text", text); }

        public void setTitle(String title) { params.put("title", title); }

        public void setTitleUrl(String titleUrl) { params.put("titleUrl", titleUrl); }

        public void setUrl(String url) { params.put("url", url); }

        public void setImageUrl(String imageUrl) { params.put("imageUrl", imageUrl); }

        public void setImagePath(String imagePath) { params.put("imagePath", imagePath); }

        public void setSite(String site) { params.put("site", site); }

        public void setSiteUrl(String siteUrl) { params.put("siteUrl", siteUrl); }

        public void setShareType(int shareType) { params.put("shareType", shareType); }
    }
}
