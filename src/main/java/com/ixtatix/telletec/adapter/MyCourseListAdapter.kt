/*
 * Lists the user's courses in a RecyclerView, one row per MyCourseBean, showing the course name,
 * the teacher name and a cover image. Clicking a row opens the course package page for type 1 and
 * the course detail page for any other type, with the name and id as extras.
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
import com.ixtatix.telletec.activity.CoursePackageActivity
import com.ixtatix.telletec.bean.MyCourseBean

class MyCourseListAdapter(context: Context, content: List<MyCourseBean>) :
    BaseRecyclerAdapter<MyCourseBean, RecyclerView.ViewHolder>(context, content) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val itemView =
            layoutInflater.inflate(R.layout.adapter_my_course_item, parent, false)
        return BaseViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        // Binding is skipped when the entry at this position is null.
        val bean = list[position]
        bean?.let {
            holder.itemView.findViewById<TextView>(R.id.titleTv).text = bean.name
            holder.itemView.findViewById<TextView>(R.id.authorTv).text =
                bean.teacherName
            // The cover is cropped to fill avatarImg and its corners are rounded with radius 20,
            // with no placeholder or error image.
            Glide.with(context)
                .load(bean.picUrl)
                .apply(RequestOptions().transform(CenterCrop(), RoundedCorners(20)))
                .into(holder.itemView.findViewById<ImageView>(R.id.avatarImg))
            // The "title" and "id" extra keys are the same ones the home course cards send to
            // these two activities.
            holder.itemView.setOnClickListener {
                val intent = Intent()
                if (bean.type == 1) {
                    intent.setClass(context, CoursePackageActivity::class.java)
                } else {
                    intent.setClass(context, CourseDetailActivity::class.java)
                }
                intent.putExtra("title", bean.name)
                intent.putExtra("id", bean.id)
                context.startActivity(intent)
            }
        }
    }
}
