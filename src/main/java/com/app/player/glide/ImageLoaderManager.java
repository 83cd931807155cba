/*
 * Gives callers one entry point for image loading. The instance methods forward to a
 * BaseImageLoaderStrategy, which the constructor sets to GlideImageLoaderStrategy, and take their
 * context from the target ImageView. The static display methods build Glide requests directly,
 * with Glide's default caching. The static load*Return methods hand the decoded Bitmap, Drawable,
 * GifDrawable or File to a custom target callback instead of a view.
 */
package com.app.player.glide;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.app.player.glide.target.BitmapCustomTarget;
import com.app.player.glide.target.DrawableCustomTarget;
import com.app.player.glide.target.FileCustomTarget;
import com.app.player.glide.target.GifDrawableCustomTarget;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.telletec.commom.ScreenUtil;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class ImageLoaderManager {

    public static final int PIC_DEFAULT_TYPE = 0;
    public static final int LOAD_STRATEGY_DEFAULT = 0;
    /**
     * Assigned only in the constructor, so every forwarded call on one instance uses the same
     * strategy.
     */
    private BaseImageLoaderStrategy mStrategy;

    /**
     * volatile is required for the double-checked locking below: without it, another thread could
     * see the reference before the object is fully constructed.
     */
    private static volatile ImageLoaderManager mInstance;

    /**
     * The first null check skips locking once the instance exists. The second check, inside the
     * lock, stops two threads that both passed the first check from each creating an instance.
     */
    public static ImageLoaderManager getInstance() {
        if (mInstance == null) {
            synchronized (ImageLoaderManager.class) {
                if (mInstance == null) {
                    mInstance = new ImageLoaderManager();
                }
            }
        }
        return mInstance;
    }

    public ImageLoaderManager() {
        mStrategy = new GlideImageLoaderStrategy();
    }


    public void loadImage(String url, ImageView v) {
        mStrategy.loadImage(url, v);
    }

    /**
     * The view's own context is passed as ctx, so the strategy's loadNormal ties the request to
     * that context.
     */
    public void loadImage(String url, int load_default_drawable, ImageView v) {
        mStrategy.loadImage(v.getContext(),url, load_default_drawable, v);
    }

    /**
     * cornerSizeDp is in dp; the strategy converts it to pixels before rounding.
     */
    public void loadRoundedCornersImages(String url, int load_default_drawable, int cornerSizeDp, ImageView v) {
        mStrategy.loadRoundedCornersImage(v.getContext(),url, load_default_drawable, cornerSizeDp,v);
    }

    public void loadRoundedCornersImages(String url, int load_default_drawable, int loadFailed,int cornerSizeDp, ImageView v) {
        mStrategy.loadRoundedCornersImage(v.getContext(),url, load_default_drawable, loadFailed, cornerSizeDp,v);
    }

    public void loadCircleImage(String url, int load_default_drawable, ImageView v) {
        mStrategy.loadCircleImage(url, load_default_drawable, v);
    }
    public void loadCircleImage(String url, ImageView v) {
        mStrategy.loadCircleImage(url, v);
    }

    /**
     * Border width and color go to the strategy unchanged.
     */
    public void loadCircleBorderTopImage(String url, int load_default_drawable, ImageView imageView,float borderWidth,int borderColor) {
        mStrategy.loadCircleBorderTopImage(url, load_default_drawable, imageView,borderWidth,borderColor);
    }


    public void loadBlurImage(String url, ImageView v) {
        mStrategy.loadBlurImage(url, v);
    }

    public void loadBlurImage(int drawable, ImageView v) {
        mStrategy.loadBlurImage(drawable, v);
    }
    /**
     * @param url
     * @param imgView
     * @param placeholder 等待时显示的图片
     * @param errorholder 加载错误时显示的图片
     */
    public static void display(Context ctx, String url, ImageView imgView, Drawable placeholder, Drawable errorholder)
    {
        // No disk-cache or memory options are set here, so Glide's defaults apply, unlike the
        // strategy methods.
        Glide.with(ctx)
                .load(url)
                .placeholder(placeholder)
                .error(errorholder)
                .into(imgView);
    }

    /**
     * Same as the Drawable overload above, but takes resource ids for the placeholder and error
     * images.
     */
    public static void display(Context ctx, String url, ImageView imgView, int placeholderId, int error)
    {
        Glide.with(ctx)
                .load(url)
                .placeholder(placeholderId)
                .error(error)
                .into(imgView);
    }

    public static void display(Context ctx,int resId, ImageView imgView)
    {
        // Loads a local resource id with no placeholder, error image or transformation.
        Glide.with(ctx)
                .load(resId)
                .into(imgView);
    }

    public static void display(Context ctx,String url, ImageView imgView)
    {
        Glide.with(ctx).load(url)
                .into(imgView);

    }

    public static void displayRoundHead(Context ctx,String url, ImageView imgView,int errorId)
    {
        // circleCrop comes from RequestOptions applied to the request. errorId serves as both the
        // placeholder and the error image.
        RequestOptions requestOptions= new RequestOptions().circleCrop();
        Glide.with(ctx).load(url)
                .apply(requestOptions).placeholder(errorId).error(errorId)
                .into(imgView);

    }
    public static void displayRound(Context ctx,int resId, ImageView imgView,int errorId)
    {
        // CenterCrop runs first, filling the view's bounds; the corners are then rounded on that
        // cropped bitmap. In the reverse order, the crop could cut the rounded corners off. The
        // radius is 4 dp converted through dip2px.
        Glide.with(ctx).load(resId)
                .transform(new CenterCrop(),new RoundedCornersTransformation(ScreenUtil.dip2px(ctx,4.0F),0)).placeholder(errorId).error(errorId)
                .into(imgView);

    }

    /**
     * asBitmap makes Glide decode to a Bitmap. The placeholder is passed to the target's
     * onLoadStarted, not to a view.
     */
    public static void loadBitmapReturn(Context ctx,String url,int place,BitmapCustomTarget bitmapCustomTarget){
        Glide.with(ctx)
                .asBitmap()
                .load(url)
                .placeholder(place)
                .into(bitmapCustomTarget);
    }

    /**
     * Without an as* call, the result is a Drawable, delivered through DrawableCustomTarget's
     * one-argument callback.
     */
    public static void loadReturn(Context ctx,String url,int place,DrawableCustomTarget drawableCustomTarget){
        Glide.with(ctx)
                .load(url)
                .placeholder(place)
                .into(drawableCustomTarget);
    }

    /**
     * asGif makes the request decode a GIF; a source that is not a GIF fails instead of coming
     * back as a static image.
     */
    public static void loadGifReturn(Context ctx,String url,int place,GifDrawableCustomTarget gifDrawableCustomTarget){
        Glide.with(ctx)
                .asGif()
                .load(url)
                .placeholder(place)
                .into(gifDrawableCustomTarget);
    }

    /**
     * asFile returns a File holding the fetched source data from Glide's disk cache, not a decoded
     * image.
     */
    public static void loadFileReturn(Context ctx,String url,int place,FileCustomTarget fileCustomTarget){
        Glide.with(ctx)
                .asFile()
                .load(url)
                .placeholder(place)
                .into(fileCustomTarget);
    }
}
