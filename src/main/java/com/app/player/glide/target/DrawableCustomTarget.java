/*
 * Turns Glide's two-argument ready callback into the abstract onResourceReady, ignoring the
 * transition. Because it uses CustomTarget's default constructor, drawables load at their original
 * size.
 */
package com.app.player.glide.target;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

public abstract class DrawableCustomTarget extends CustomTarget<Drawable> {

    @Override
    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
        onResourceReady(resource);
    }

    /**
     * Empty; on clearing, the placeholder is ignored and a subclass's references are kept.
     */
    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {

    }

    public abstract void onResourceReady(@NonNull Drawable resource);
}
