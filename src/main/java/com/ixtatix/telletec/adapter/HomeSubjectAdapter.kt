/*
 * Binds subject course cards, one per Recommend, into a RecyclerView using the base adapter's
 * list, inflater and context. Each bind sets the title, which gets a badge and padding on the
 * first card only, then the introduction, price or free label, sign-up count and cover image. It
 * also sets a click that opens a course page chosen by the course type.
 */
package com.ixtatix.telletec.adapter

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.telletec.commom.bean.Recommend
import com.ixtatix.telletec.R
import com.ixtatix.telletec.activity.CourseDetailActivity
import com.ixtatix.telletec.activity.CoursePackageActivity

class HomeSubjectAdapter(context: Context, content: List<Recommend>?) :
    BaseRecyclerAdapter<Recommend, RecyclerView.ViewHolder>(context, content) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val itemView =
            layoutInflater.inflate(R.layout.home_masterpieces_subject_child_item, parent, false)
        return BaseViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val recommend = list[position]
        recommend?.let {
            if (position == 0) {
                holder.itemView.findViewById<TextView>(R.id.materPiecesTv).visibility = View.VISIBLE
                // Leading spaces leave room for the badge shown on the first item
                holder.itemView.findViewById<TextView>(R.id.title).text = "     ${recommend.name}"
            } else {
                // Resetting the badge and plain title here stops a recycled holder that once
                // showed position 0 from carrying them over.
                holder.itemView.findViewById<TextView>(R.id.materPiecesTv).visibility = View.GONE
                holder.itemView.findViewById<TextView>(R.id.title).text = recommend.name
            }
            holder.itemView.findViewById<TextView>(R.id.intro).text =
                recommend.introduction
            // The same free rule as the recommend cards applies: isFree 1, price "0" or an empty
            // price shows the free label, and price "49" shows "¥49".
            if (recommend.isFree == 1 || recommend.price == "0" || recommend.price == "") {
                holder.itemView.findViewById<TextView>(R.id.money).text = "免费"
            } else {
                holder.itemView.findViewById<TextView>(R.id.money).text = "¥${recommend.price}"
            }
            holder.itemView.findViewById<TextView>(R.id.numStudy).text =
                "${recommend.checkinCount}人已报名"

            // picUrl loads into avatarImg, cropped to fill, with corner radius 20. No placeholder
            // or error image is set here.
            Glide.with(context)
                .load(recommend.picUrl)
                .apply(RequestOptions().transform(CenterCrop(), RoundedCorners(20)))
                .into(holder.itemView.findViewById<ImageView>(R.id.avatarImg))
            // Type 1 goes to CoursePackageActivity and all other types go to CourseDetailActivity,
            // passing the name as "title" and the id as "id".
            holder.itemView.setOnClickListener {
                val intent = Intent()
                if (recommend.type == 1) {
                    intent.setClass(context, CoursePackageActivity::class.java)
                } else {
                    intent.setClass(context, CourseDetailActivity::class.java)
                }
                intent.putExtra("title", recommend.name)
                intent.putExtra("id", recommend.id)
                context.startActivity(intent)
            }
        }
    }

}
