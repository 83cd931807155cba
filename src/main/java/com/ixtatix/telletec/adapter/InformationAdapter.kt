/*
 * Lists information messages in a RecyclerView, one row per InformationItemBean, showing the
 * title, content and creation time. Read state sets the row's look: unread rows get a red dot,
 * darker text and a blue-tinted action label, and read rows get a grey one. A click routes by the
 * string type to a course package page, a course detail page or the book mall.
 */
package com.ixtatix.telletec.adapter

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.ixtatix.telletec.R
import com.ixtatix.telletec.activity.BookMallActivity
import com.ixtatix.telletec.activity.CourseDetailActivity
import com.ixtatix.telletec.activity.CoursePackageActivity
import com.ixtatix.telletec.bean.InformationItemBean

class InformationAdapter(context: Context, content: List<InformationItemBean>) :
    BaseRecyclerAdapter<InformationItemBean, RecyclerView.ViewHolder>(context, content) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val itemView =
            layoutInflater.inflate(R.layout.activity_information_item, parent, false)
        return BaseViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        // Rows whose bean is null are left unbound.
        val bean = list[position]
        bean?.let {
            holder.itemView.findViewById<TextView>(R.id.titleTv).text =
                bean.title
            holder.itemView.findViewById<TextView>(R.id.contentTv).text =
                bean.content
            holder.itemView.findViewById<TextView>(R.id.timeTv).text =
                bean.createTime
            // A null isRead counts as unread, as does any value other than 1, so only isRead 1
            // gets the read style.
            if (bean.isRead == null || bean.isRead != 1) {
                // Each branch sets the dot, all three text colors and the label background, so a
                // recycled row does not keep the other state's styling.
                holder.itemView.findViewById<ImageView>(R.id.redDotImg).visibility =
                    View.VISIBLE

                holder.itemView.findViewById<TextView>(R.id.titleTv)
                    .setTextColor(ContextCompat.getColor(context, R.color.color_262626))
                holder.itemView.findViewById<TextView>(R.id.contentTv)
                    .setTextColor(ContextCompat.getColor(context, R.color.color_696F7B))
                holder.itemView.findViewById<TextView>(R.id.clickTv)
                    .setTextColor(ContextCompat.getColor(context, R.color.color_679EF3))
                holder.itemView.findViewById<TextView>(R.id.clickTv)
                    .setBackgroundResource(R.drawable.blue_light_rectangle_solid_bg)
            } else {
                // Read rows use one grey color for the title, the content and the label.
                holder.itemView.findViewById<ImageView>(R.id.redDotImg).visibility = View.GONE
                holder.itemView.findViewById<TextView>(R.id.clickTv)
                    .setBackgroundResource(R.drawable.gray_light_rectangle_solid_bg)

                holder.itemView.findViewById<TextView>(R.id.titleTv)
                    .setTextColor(ContextCompat.getColor(context, R.color.color_9AA6B2))
                holder.itemView.findViewById<TextView>(R.id.contentTv)
                    .setTextColor(ContextCompat.getColor(context, R.color.color_9AA6B2))
                holder.itemView.findViewById<TextView>(R.id.clickTv)
                    .setTextColor(ContextCompat.getColor(context, R.color.color_9AA6B2))
            }
            // The listener is set on every bind and replaces the one a recycled holder already
            // had.
            holder.itemView.setOnClickListener {
                val intent = Intent()
                // The type is compared as a string. "1" and "2" pass the title and goodsId as
                // "title" and "id", while "3" opens the book mall with no extras; other types open nothing.
                when (bean.type) {
                    "1" -> {
                        intent.setClass(context, CoursePackageActivity::class.java)
                        intent.putExtra("title", bean.title)
                        intent.putExtra("id", bean.goodsId)
                    }

                    "2" -> {
                        intent.setClass(context, CourseDetailActivity::class.java)
                        intent.putExtra("title", bean.title)
                        intent.putExtra("id", bean.goodsId)
                    }

                    "3" -> {
                        intent.setClass(context, BookMallActivity::class.java)
                    }
                    // Other types name no page.
                    else -> return@setOnClickListener
                }
                // Only types "1", "2" and "3" reach this line, because the else branch returns
                // first.
                context.startActivity(intent)
            }
        }
    }

}
