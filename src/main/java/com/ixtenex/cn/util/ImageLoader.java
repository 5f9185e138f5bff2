/*
 * Loads server-hosted PNG images into image views through Glide, building each URL from a base, a
 * category and a key.
 */
package com.ixtenex.cn.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ixtenex.cn.api2.ApiClient;

public class ImageLoader {

    /**
     * 加载服务端静态图片，如银行图标：{contractBaseUrl}{category}/{key}.png
     */
    public static void loadImage(Context context, ImageView imageView, String category, String key, int placeholderRes) {
        // Nothing is inserted between contractBaseUrl and category, so the base has to end with
        // "/". The placeholder shows until the image arrives.
        Glide.with(context)
                .load(ApiClient.contractBaseUrl + category + "/" + key + ".png")
                .placeholder(placeholderRes)
                .into(imageView);
    }
}
