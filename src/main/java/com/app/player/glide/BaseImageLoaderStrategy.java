/*
 * Declares the image loads a loader strategy must offer: plain, circular, blurred, bordered-circle
 * and rounded-corner loads into an ImageView. Most take a url, and some also take a default
 * drawable id, a Context, a border or a corner size in dp.
 */
package com.app.player.glide;

import android.content.Context;
import android.widget.ImageView;

/**
 * The image loads that ImageLoaderManager hands to its strategy.
 */
public interface BaseImageLoaderStrategy {
    void loadImage(Context ctx, String url, int load_default_drawable, ImageView imageView);

    void loadImage(String url, ImageView imageView);

    void loadCircleImage(String url, int load_default_drawable, ImageView imageView);

    void loadCircleImage(String url, ImageView imageView);

    void loadBlurImage(String url, ImageView imageView);

    void loadBlurImage(int drawable, ImageView imageView);

    void loadCircleBorderTopImage(String url, int load_default_drawable, ImageView imageView, float borderWidth, int borderColor);

    void loadRoundedCornersImage(Context ctx, String url, int load_default_drawable, int cornerSizeDp, ImageView imageView);

    void loadRoundedCornersImage(Context ctx, String url, int load_default_drawable, int loadFailed, int cornerSizeDp, ImageView imageView);
}
