/*
 * Adapts Glide's CustomTarget for Bitmap to a one-argument callback: the library callback drops
 * the transition and calls the abstract onResourceReady. With no constructor declared, loads use
 * the original size.
 */
package com.app.player.glide.target;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

public abstract class BitmapCustomTarget extends CustomTarget<Bitmap> {
    @Override
    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
        onResourceReady(resource);
    }

    /**
     * Left empty, so nothing here releases a bitmap that a subclass keeps after Glide clears the
     * request.
     */
    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {

    }

    public abstract void onResourceReady(@NonNull Bitmap resource);
}
