/*
 * Loads an image URL into an ImageView through Glide, showing a placeholder until the load
 * finishes. The avatar variant fixes the placeholder, crops the bitmap to a circle and fades it
 * in.
 */
package com.mellelor.cn.image;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.mellelor.cn.R;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class ImageLoadUtils {

    /**
     * placeHolder is a drawable resource id shown while the URL loads; Glide.with(context) ties
     * the request to that context's lifecycle.
     */
    public static void loadImage(Context context, ImageView imageView, String imageUrl, int placeHolder) {
        Glide.with(context)
                .load(imageUrl)
                .placeholder(placeHolder)
                .into(imageView);
    }

    /**
     * Passes R.mipmap.ic_avatar where loadImage passes placeHolder, and adds a CropCircleTransformation
     * built from the same context's bitmap pool.
     */
    public static void loadAvatar(Context context, String imageUrl, ImageView imageView) {
        Glide.with(context).load(imageUrl)
                .placeholder(R.mipmap.ic_avatar)
                .bitmapTransform(new Transformation[]{new CropCircleTransformation(Glide.get(context).getBitmapPool())})
                .crossFade(1000)
                .into(imageView);
    }
}
