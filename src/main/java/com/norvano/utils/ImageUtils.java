/*
 * Loads a URL as a bitmap into an ImageView through Glide, keyed to the view's own context.
 */
package com.norvano.utils;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class ImageUtils {

    public static void loadImage(ImageView imageView, String url) {
        Glide.with(imageView.getContext()).load(url).asBitmap().into(new ImageViewTarget(imageView));
    }
}
