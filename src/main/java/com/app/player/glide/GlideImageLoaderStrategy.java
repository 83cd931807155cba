/*
 * Starts Glide requests that load a URL or drawable resource into an ImageView, with each variant
 * choosing its own placeholder, error image and transformation. Every request keeps the memory
 * cache on and uses DiskCacheStrategy.RESOURCE, so the decoded, transformed result is what gets
 * stored on disk. ImageLoaderManager holds one instance and forwards its calls here. Each into()
 * call only starts the load and returns at once, and the image reaches the view later.
 */
package com.app.player.glide;

import android.content.Context;
import android.widget.ImageView;

import com.app.player.glide.transformation.GlideCircleTransform;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.telletec.commom.ScreenUtil;

import jp.wasabeef.glide.transformations.BlurTransformation;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class GlideImageLoaderStrategy implements BaseImageLoaderStrategy {

    /**
     * Forwards to loadNormal, which uses the same default drawable for both the placeholder and
     * the error image.
     */
    @Override
    public void loadImage(Context ctx, String url, int load_default_drawable, ImageView imageView) {
        loadNormal(ctx, url, load_default_drawable, imageView);
    }

    @Override
    public void loadImage(String url, ImageView imageView){
        // The drawable already in the view becomes the placeholder, so the old picture stays up
        // until the new one arrives. If the view is empty, getDrawable returns null and the
        // placeholder is null.
        Glide.with(imageView.getContext())
                .load(url)
                .placeholder(imageView.getDrawable())
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .skipMemoryCache(false)
                .into(imageView);
    }

    @Override
    public void loadCircleImage(String url, int load_default_drawable, ImageView imageView){
        // GlideCircleTransform is applied to the loaded image only; the placeholder resource is
        // shown as it is.
        Glide.with(imageView.getContext())
                .load(url)
                .placeholder(load_default_drawable)
                .dontAnimate()
                .transform(new GlideCircleTransform(imageView.getContext()))
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(imageView);
    }


    @Override
    public void loadCircleImage(String url, ImageView imageView) {
        // Same circular crop as the overload above, but with no placeholder while the image loads.
        Glide.with(imageView.getContext())
                .load(url)
                .dontAnimate()
                .transform(new GlideCircleTransform(imageView.getContext()))
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(imageView);
    }

    @Override
    public void loadBlurImage(String url, ImageView imageView) {
        // BlurTransformation gets a radius of 25. A cross-fade of 500 ms is requested, alongside
        // dontAnimate.
        Glide.with(imageView.getContext())
                .load(url)
                .transition(DrawableTransitionOptions.withCrossFade(500))
                .dontAnimate()
                .transform(new BlurTransformation(25))
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(imageView);
    }

    @Override
    public void loadBlurImage(int drawable, ImageView imageView) {
        // Same blur pipeline as the URL variant, but the source is a drawable resource id.
        Glide.with(imageView.getContext())
                .load(drawable)
                .transition(DrawableTransitionOptions.withCrossFade(500))
                .dontAnimate()
                .transform(new BlurTransformation(25))
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(imageView);
    }

    @Override
    public void loadCircleBorderTopImage(String url, int load_default_drawable, ImageView imageView,float borderWidth,int borderColor) {
        // The border width and color are passed through to GlideCircleTransform, together with a
        // true flag.
        Glide.with(imageView.getContext())
                .load(url)
                .placeholder(load_default_drawable)
                .dontAnimate()
                .transform(new GlideCircleTransform(imageView.getContext(),borderWidth,borderColor,true))
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(imageView);
    }
    @Override
    public void loadRoundedCornersImage(Context ctx,String url ,int load_default_drawable,int cornerSizeDp, ImageView imageView){
        // The corner size arrives in dp and is converted to pixels with ScreenUtil.dip2px and ctx,
        // while Glide itself is tied to the view's context. The second argument, 0, is the margin.
        Glide.with(imageView.getContext())
                .load(url)
                .placeholder(load_default_drawable)
                .dontAnimate()
                .transform(new RoundedCornersTransformation(ScreenUtil.dip2px(ctx,cornerSizeDp),0))
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(imageView);
    }


    @Override
    public void loadRoundedCornersImage(Context ctx,String url ,int load_default_drawable,int loadFailed,int cornerSizeDp,ImageView imageView){
        // Same as the overload above, plus error(loadFailed): a failed load shows loadFailed
        // instead of leaving the placeholder.
        Glide.with(imageView.getContext())
                .load(url)
                .placeholder(load_default_drawable)
                .error(loadFailed)
                .dontAnimate()
                .transform(new RoundedCornersTransformation(ScreenUtil.dip2px(ctx,cornerSizeDp),0))
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(imageView);
    }

    /**
     * Glide.with(ctx) ties the request to the lifecycle of the given context, not to the view.
     * Because error reuses the placeholder drawable, a failed load looks the same as one still
     * waiting.
     */
    private void loadNormal(Context ctx, String url, int load_default_drawable, ImageView imageView) {
        Glide.with(ctx)
                .load(url)
                .placeholder(load_default_drawable)
                .error(load_default_drawable)
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(imageView);
    }


}
