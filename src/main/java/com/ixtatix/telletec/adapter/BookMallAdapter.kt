/*
 * Shows book items with a title, a price prefixed by ¥, and a cover loaded through Glide with
 * centre crop and 20-pixel rounded corners. The cover height is fixed once for each created holder
 * from the screen width. A tap sends the bound BookItemBean under the key bookItemBean to
 * BookMallWebViewActivity.
 */
package com.ixtatix.telletec.adapter

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.ixtatix.telletec.R
import com.ixtatix.telletec.activity.BookMallWebViewActivity
import com.ixtatix.telletec.bean.BookItemBean
import com.telletec.commom.ScreenUtil

class BookMallAdapter(context: Context?, content: MutableList<BookItemBean>) :
    BaseRecyclerAdapter<BookItemBean, RecyclerView.ViewHolder>(context, content) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val itemView =
            layoutInflater.inflate(R.layout.activity_book_mall_item, parent, false)
        val screenWidth = ScreenUtil.getScreenWidth(context)
        val layoutParams = itemView.findViewById<ImageView>(R.id.bookMallImg).layoutParams
        // The height is half of the screen width less 45dp, using integer division. If 45dp
        // converts to 135 px on a 1080-pixel-wide screen, the cover is (1080 - 135) / 2 = 472 px
        // tall. This runs in onCreateViewHolder, so it happens once per holder, not on every bind.
        layoutParams.height = (screenWidth - ScreenUtil.dip2px(context, 45f)) / 2
        // The params are assigned back so the view takes the new height.
        itemView.findViewById<ImageView>(R.id.bookMallImg).layoutParams = layoutParams
        return BaseViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val bean = list[position]
        if (bean != null) {
            holder.itemView.findViewById<TextView>(R.id.title).text = bean.title
            holder.itemView.findViewById<TextView>(R.id.priceTv).text = "¥${bean.price}"

            // CenterCrop runs before RoundedCorners, so the corners are rounded on the cropped
            // image. The launcher icon is shown both while loading and when loading fails.
            Glide.with(context)
                .load(bean.pic)
                .apply(
                    RequestOptions().transform(
                        CenterCrop(),
                        RoundedCorners(20)
                    )
                )
                .placeholder(R.mipmap.ic_launcher)
                .error(R.mipmap.ic_launcher)
                .into(holder.itemView.findViewById<ImageView>(R.id.bookMallImg))

            // A new listener is set on every bind, so a tap always carries the bean for the
            // holder's current position, not one from an earlier bind.
            holder.itemView.setOnClickListener {
                val intent = Intent(context, BookMallWebViewActivity::class.java)
                val bundle = Bundle()
                bundle.putSerializable(
                    "bookItemBean",
                    bean
                )
                intent.putExtras(bundle)
                context.startActivity(intent)
            }
        }
    }
}
