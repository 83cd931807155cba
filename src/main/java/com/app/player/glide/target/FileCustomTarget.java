/*
 * Delivers the File from an asFile request through the abstract one-argument onResourceReady and
 * discards the transition. The default constructor means the size is the original.
 */
package com.app.player.glide.target;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;

public abstract class FileCustomTarget extends CustomTarget<File> {
    @Override
    public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
        onResourceReady(resource);
    }

    /**
     * Nothing is done when Glide clears the request.
     */
    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {

    }

    public abstract void onResourceReady(@NonNull File resource);
}
