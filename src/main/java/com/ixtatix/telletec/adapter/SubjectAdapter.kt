/*
 * Renders course cards inside a subject section, showing name, introduction, price or free label,
 * sign-up count and cover image. SubjectParentAdapter creates it for each section's courseList. A
 * tap opens a package screen or a single-course screen, depending on the course type.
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
import com.telletec.commom.bean.SubjectCourse
import com.ixtatix.telletec.R
import com.ixtatix.telletec.activity.CourseDetailActivity
import com.ixtatix.telletec.activity.CoursePackageActivity

class SubjectAdapter(context: Context, content: List<SubjectCourse>?) : BaseRecyclerAdapter<SubjectCourse, RecyclerView.ViewHolder>(context, content) {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return BaseViewHolder(
            layoutInflater.inflate(
                R.layout.fragment_subject_child_item,
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        // A null entry returns early and leaves the recycled row showing its earlier content.
        val bean = list[position]
        if (bean == null) {
            return
        }
        holder.itemView.findViewById<TextView>(R.id.title).text = bean.name
        holder.itemView.findViewById<TextView>(R.id.intro).text = bean.introduction
        // A course counts as free when isFree is 1 or its price text is "0" or empty; for example,
        // isFree 0 with price "99" falls to the else branch and shows ¥99.
        if (bean.isFree == 1 || bean.price.equals("0") || bean.price.equals("")) {
            holder.itemView.findViewById<TextView>(R.id.money).text = "免费"
        } else {
            holder.itemView.findViewById<TextView>(R.id.money).text = "¥" + bean.price
        }
        holder.itemView.findViewById<TextView>(R.id.numStudy).text = "${bean.checkinCount}人已报名"
        // Unlike the recent list, this load shows the launcher icon while loading and again if the
        // load fails.
        Glide.with(context).load(bean.picUrl)
            .apply(
                RequestOptions()
                    .transform(
                        CenterCrop(),
                        RoundedCorners(20)
                    )
            )
            .placeholder(R.mipmap.ic_launcher)
            .error(R.mipmap.ic_launcher)
            .into(holder.itemView.findViewById<ImageView>(R.id.avatarImg))
        holder.itemView.setOnClickListener {
            val intent = Intent()
            // Type 1 opens CoursePackageActivity and any other value opens CourseDetailActivity;
            // both receive the same title and id extras.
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
