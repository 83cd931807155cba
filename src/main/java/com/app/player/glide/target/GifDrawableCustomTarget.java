/*
 * Hands a decoded GifDrawable to the abstract onResourceReady, dropping the transition argument.
 * No constructor is declared, so CustomTarget loads at the original size. Starting or stopping the
 * animation is left to the subclass.
 */
package com.app.player.glide.target;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

public abstract class GifDrawableCustomTarget extends CustomTarget<GifDrawable> {

    @Override
    public void onResourceReady(@NonNull GifDrawable resource, @Nullable Transition<? super GifDrawable> transition) {
        onResourceReady(resource);
    }

    /**
     * Empty; a subclass that keeps the GifDrawable still holds it after Glide clears the request.
     */
    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {

    }

    public abstract void onResourceReady(@NonNull GifDrawable resource);
}
