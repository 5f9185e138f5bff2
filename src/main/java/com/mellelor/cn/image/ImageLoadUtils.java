package com.mellelor.cn.image;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.mellelor.cn.R;

import jp.wasabeef.glide.transformations.a_2;

public class ImageLoadUtils {

    public static void loadImage(Context context, ImageView imageView, String imageUrl, int placeHolder) {
        Glide.with(context)
                .load(imageUrl)
                .b(placeHolder)
                .into(imageView);
    }

    /**
     * Passes R.mipmap.ic_avatar where loadImage passes placeHolder, and adds an a_2 transformation
     * built from the same context.
     */
    public static void loadAvatar(Context context, String imageUrl, ImageView imageView) {
        Glide.with(context).load(imageUrl)
                .b(R.mipmap.ic_avatar)
                .a(new Transformation[]{new a_2(context)})
                .a(1000)
                .into(imageView);
    }
}
