/*
 * Shares one ShareInfo (title, content, target URL, image URL) to WeChat, WeChat Moments, QQ,
 * QZone or Weibo through ShareSDK. Each method copies the fields into a new Platform.ShareParams,
 * attaches a listener to the platform, then calls share. The listener reports every outcome to the
 * user as a toast on the activity. Only success is passed on to the caller's ShareCallback, so the
 * caller never learns of errors or cancellations. On error, isClientValid separates a missing or
 * outdated client app from other failures.
 */
package com.mellelor.cn.image;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.mellelor.cn.base.BaseActivity;
import com.mellelor.cn.bean.common.ShareInfo;

import java.util.HashMap;

public class ShareUtils {
    /**
     * SHARE_WEBPAGE sends a link to targetUrl, with the title, text and image attached.
     */
    public static void shareToWechat(final BaseActivity activity, ShareInfo shareInfo, final ShareCallback callback){
        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
        final Platform.ShareParams shareParams = new Platform.ShareParams();
        shareParams.setText(shareInfo.getContent());
        shareParams.setTitle(shareInfo.getTitle());
        shareParams.setUrl(shareInfo.getTargetUrl());
        shareParams.setImageUrl(shareInfo.getImgUrl());
        shareParams.setShareType(Platform.SHARE_WEBPAGE);
        // activity and callback are final so that this anonymous listener can capture them.
        wechat.setPlatformActionListener(new PlatformActionListener() {

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                throwable.printStackTrace();
                // When isClientValid is false, the client app is missing or too old. The toast
                // then asks the user to install it instead of showing the generic failure message.
                if (!platform.isClientValid()) {
                    activity.showToast("目前您的微信版本过低或未安装微信，需要安装微信才能使用");
                }else{
                    activity.showToast("微信分享失败");
                }
            }

            @Override
            public void onComplete(Platform platform, int i,
                                   HashMap<String, Object> hashMap) {
                activity.showToast("分享成功");
                // callback is dereferenced here without a check, so a null callback throws on a
                // successful share.
                callback.onSuccess();
            }

            @Override
            public void onCancel(Platform platform, int i) {
                // A cancel only shows a toast; the caller's callback is not told.
                activity.showToast("取消分享");
            }
        });
        // The listener is set before share is called, so there is already a handler when the
        // outcome is reported.
        wechat.share(shareParams);
    }

    /**
     * Same flow as shareToWechat, but it posts to WeChat Moments. The params are built before the
     * platform is fetched, and nothing reads them until share.
     */
    public static void shareToWechatMoments(final BaseActivity activity, ShareInfo shareInfo, final ShareCallback callback) {
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle(shareInfo.getTitle());
        sp.setText(shareInfo.getContent());
        sp.setImageUrl(shareInfo.getImgUrl());
        sp.setUrl(shareInfo.getTargetUrl());
        sp.setShareType(Platform.SHARE_WEBPAGE);

        Platform wxMoments = ShareSDK.getPlatform(WechatMoments.NAME);
        wxMoments.setPlatformActionListener(new PlatformActionListener() {

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                throwable.printStackTrace();
                if (!platform.isClientValid()) {
                    activity.showToast("目前您的微信版本过低或未安装微信，需要安装微信才能使用");
                }else{
                    activity.showToast("微信分享失败");
                }
            }

            @Override
            public void onComplete(Platform platform, int i,
                                   HashMap<String, Object> hashMap) {
                activity.showToast("分享成功");
                callback.onSuccess();
            }

            @Override
            public void onCancel(Platform platform, int i) {
                activity.showToast("取消分享");
            }
        });
        wxMoments.share(sp);
    }

    /**
     * QQ also takes a title link: setTitleUrl points the title at the same targetUrl that setUrl
     * uses.
     */
    public static void shareToQQ(final BaseActivity activity, ShareInfo shareInfo, final ShareCallback callback) {
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle(shareInfo.getTitle());
        sp.setTitleUrl(shareInfo.getTargetUrl()); // 标题的超链接
        sp.setImageUrl(shareInfo.getImgUrl());
        sp.setUrl(shareInfo.getTargetUrl());
        sp.setText(shareInfo.getContent());
        sp.setShareType(Platform.SHARE_WEBPAGE);
        Platform qq = ShareSDK.getPlatform(QQ.NAME);
        qq.setPlatformActionListener(new PlatformActionListener() {

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                throwable.printStackTrace();
                if (!platform.isClientValid()) {
                    // The toast checks are the same as in the WeChat methods; only the app named
                    // in the message differs.
                    activity.showToast("目前您的QQ版本过低或未安装QQ，需要安装QQ才能使用");
                }else{
                    activity.showToast("QQ分享失败");
                }
            }

            @Override
            public void onComplete(Platform platform, int i,
                                   HashMap<String, Object> hashMap) {
                activity.showToast("分享成功");
                callback.onSuccess();
            }

            @Override
            public void onCancel(Platform platform, int i) {
                activity.showToast("取消分享");
            }
        });
        qq.share(sp);
    }

    public static void shareToQZone(final BaseActivity activity, ShareInfo shareInfo, final ShareCallback callback) {
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle(shareInfo.getTitle());
        sp.setTitleUrl(shareInfo.getTargetUrl()); // 标题的超链接
        sp.setImageUrl(shareInfo.getImgUrl());
        sp.setUrl(shareInfo.getTargetUrl());
        sp.setText(shareInfo.getContent());
        sp.setShareType(Platform.SHARE_WEBPAGE);
        // QZone also gets a fixed site name and site URL. These are the same for every share,
        // whatever the ShareInfo holds.
        sp.setSite("示例商城");
        sp.setSiteUrl("http://www.shop.example/");
        Platform qzone = ShareSDK.getPlatform(QZone.NAME);
        qzone.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                throwable.printStackTrace();
                if (!platform.isClientValid()) {
                    activity.showToast("目前您的QQ版本过低或未安装QQ，需要安装QQ才能使用");
                }else{
                    activity.showToast("QQ空间分享失败");
                }
            }

            @Override
            public void onComplete(Platform platform, int i,
                                   HashMap<String, Object> hashMap) {
                activity.showToast("分享成功");
                callback.onSuccess();
            }

            @Override
            public void onCancel(Platform platform, int i) {
                activity.showToast("取消分享");
            }
        });
        qzone.share(sp);
    }

    /**
     * Weibo takes no title, title link or share type; the message text alone carries the link.
     */
    public static void shareToWeibo(final BaseActivity activity, ShareInfo shareInfo, final ShareCallback callback) {
        Platform.ShareParams sp = new Platform.ShareParams();
        // The target URL is added to the text after a space, e.g. content "Sale" and URL "u" give
        // "Sale u".
        sp.setText(shareInfo.getContent() + " " + shareInfo.getTargetUrl());
        // The same image URL string is passed as both the image path and the image URL.
        sp.setImagePath(shareInfo.getImgUrl());
        sp.setImageUrl(shareInfo.getImgUrl());
        Platform sinaShare = ShareSDK.getPlatform(SinaWeibo.NAME);
        sinaShare.setPlatformActionListener(new PlatformActionListener() {

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                throwable.printStackTrace();
                if (!platform.isClientValid()) {
                    activity.showToast("目前您的新浪微博版本过低或未安装新浪微博，需要安装新浪微博才能使用");
                }else{
                    activity.showToast("新浪微博分享失败");
                }
            }

            @Override
            public void onComplete(Platform platform, int i,
                                   HashMap<String, Object> hashMap) {
                activity.showToast("分享成功");
                callback.onSuccess();
            }

            @Override
            public void onCancel(Platform platform, int i) {
                activity.showToast("取消分享");
            }
        });
        sinaShare.share(sp);
    }

    /**
     * Callers implement this to react to a completed share; it has no method for failure or
     * cancel.
     */
    public interface ShareCallback{
        void onSuccess();
    }
}
