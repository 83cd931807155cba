/*
 * Binds a discovery list item. It loads a fixed bundled background with 12px rounded corners into
 * the item's image view, and a tap anywhere on the item opens BookMallActivity. All of this runs
 * in the constructor, so each new instance rebinds the given holder.
 */
package com.ixtatix.telletec.viewholder;

import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.telletec.commom.bean.DiscoverCommonBean;
import com.ixtatix.telletec.R;
import com.ixtatix.telletec.activity.BookMallActivity;

public class ShuchengHolder {

    public ShuchengHolder(Context context, BaseViewHolder viewHolder, DiscoverCommonBean discoverCommonBean) {
        discoverCommonBean.getShucheng();

        ImageView pic = viewHolder.getView(R.id.shuchengImg);
        Glide.with(context).load(R.mipmap.book_mall_bg).
                apply(RequestOptions.bitmapTransform(new RoundedCorners(12)))
                .placeholder(R.drawable.viewtools_shape_default_gray_rectangle).error(R.drawable.viewtools_shape_default_gray_rectangle).
                into(pic);

        // The captured context starts the activity without extra intent flags, so it has to be an
        // Activity context.
        viewHolder.itemView.setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.setClass(context, BookMallActivity.class);
            context.startActivity(intent);
        });
    }
}
