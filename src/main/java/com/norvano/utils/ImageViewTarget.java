/*
 * Glide target that puts each loaded bitmap straight into the ImageView given at construction and
 * ignores the animation argument.
 */
package com.norvano.utils;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

final class ImageViewTarget extends SimpleTarget<Bitmap> {
    final ImageView view;
    ImageViewTarget(ImageView view) {
        this.view = view;
    }
    @Override
    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
        view.setImageBitmap(resource);
    }
}
