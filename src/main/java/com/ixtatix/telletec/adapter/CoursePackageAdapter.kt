/*
 * Binds each PackageCourse to a card with name, introduction, price label, signup count and a
 * rounded cover image, and opens CourseDetailActivity with the course id and name when the card is
 * tapped. No login check is made before opening.
 */
package com.ixtatix.telletec.adapter

import android.content.Context
import android.content.Intent
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.ixtatix.telletec.R
import com.ixtatix.telletec.activity.CourseDetailActivity
import com.ixtatix.telletec.bean.PackageCourse

class CoursePackageAdapter(
    context: Context?,
    content: MutableList<PackageCourse>?,
) : BaseRecyclerAdapter<PackageCourse, RecyclerView.ViewHolder>(context, content) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return BaseViewHolder(layoutInflater.inflate(R.layout.fragment_course_package_item, parent,false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val data = list[position]
        if (data != null) {
            holder.itemView.findViewById<TextView>(R.id.title).text = data.name
            holder.itemView.findViewById<TextView>(R.id.intro).text = data.introduction
            // && binds tighter than ||, so the label reads free when isFree is 1 or when price is
            // "0" or empty; e.g. isFree 0 with price "0" shows free, while isFree 0 with price
            // "99" shows ¥99.
            if (data.isFree != null && data.isFree == 1 || (data.price == "0" || data.price == "")) {
                holder.itemView.findViewById<TextView>(R.id.money).text = "免费"
            } else {
                holder.itemView.findViewById<TextView>(R.id.money).text = "¥${data.price}"
            }
            holder.itemView.findViewById<TextView>(R.id.numStudy).text = "${data.checkinCount}人已报名"
            // CenterCrop runs before RoundedCorners so the corners are cut on the cropped bitmap;
            // Glide takes the 20 as a radius in pixels, not dp.
            Glide.with(context).load(data.picUrl)
                .apply(RequestOptions().transform(CenterCrop(), RoundedCorners(20)))
                .into(holder.itemView.findViewById<ImageView>(R.id.avatarImg))

            holder.itemView.setOnClickListener {
                val intent = Intent(context, CourseDetailActivity::class.java)
                intent.putExtra("id", data.id)
                intent.putExtra("title", data.name)
                context.startActivity(intent)
            }
        }
    }
}
