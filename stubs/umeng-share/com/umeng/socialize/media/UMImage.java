/*
 * Stand-in for the Umeng share SDK (com.umeng.socialize, not served by any registry): a picture, from
 * a URL, a resource or a bitmap.
 */
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class UMImage extends BaseMediaObject {
    private final Context context;
    private final int resId;
    private final Bitmap bitmap;

    public UMImage(Context context, String url) {
        this.context = context;
        this.url = url;
        this.resId = 0;
        this.bitmap = null;
    }

    public UMImage(Context context, int resId) {
        this.context = context;
        this.resId = resId;
        this.bitmap = null;
    }

    public UMImage(Context context, Bitmap bitmap) {
        this.context = context;
        this.resId = 0;
        this.bitmap = bitmap;
    }

    /** The picture as a bitmap; null for one behind a URL. */
    public Bitmap asBitmap() {
        if (bitmap != null) {
            return bitmap;
        }
        return resId != 0 ? BitmapFactory.decodeResource(context.getResources(), resId) : null;
    }
}
