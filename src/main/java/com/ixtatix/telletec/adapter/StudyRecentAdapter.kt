/*
 * Shows a list of recently studied courses, each row with title, teacher, a progress bar, percent
 * text and a rounded cover image, and opens the course detail screen when a row is tapped. Rows
 * are inflated in onCreateViewHolder and filled in onBindViewHolder from the list held by
 * BaseRecyclerAdapter.
 */
package com.ixtatix.telletec.adapter

import android.content.Context
import android.content.Intent
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.ixtatix.telletec.R
import com.ixtatix.telletec.activity.CourseDetailActivity
import com.ixtatix.telletec.bean.StudyRecentItemBean

class StudyRecentAdapter(context: Context, content: MutableList<StudyRecentItemBean>?) : BaseRecyclerAdapter<StudyRecentItemBean, RecyclerView.ViewHolder>(context, content) {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return BaseViewHolder(
            layoutInflater.inflate(
                R.layout.fragment_study_recent_item,
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        // A null entry returns early and leaves the row as it is, so a recycled holder keeps what
        // it showed before.
        val bean = list[position]
        if (bean == null) {
            return
        }
        holder.itemView.findViewById<TextView>(R.id.titleTv).text = bean.name
        holder.itemView.findViewById<TextView>(R.id.authorTv).text = bean.teacherName
        // A missing percent fills the bar as 0.
        holder.itemView.findViewById<ProgressBar>(R.id.progressBar).progress =
            bean.percent ?: 0
        holder.itemView.findViewById<TextView>(R.id.progressTv).text = "${bean.percent}%"
        // Glide crops the image to fill the view and then rounds its corners with a radius of 20
        // pixels.
        Glide.with(context).load(bean.picUrl)
            .apply(
                RequestOptions()
                    .transform(
                        CenterCrop(),
                        RoundedCorners(20)
                    )
            )
            .into(holder.itemView.findViewById<ImageView>(R.id.avatarImg))
        // The listener captures this position's bean, so each rebind replaces it; the detail
        // screen receives the title, id and videoId extras.
        holder.itemView.setOnClickListener {
            val intent = Intent()
            intent.setClass(context, CourseDetailActivity::class.java)
            intent.putExtra("title", bean.name)
            intent.putExtra("id", bean.id)
            intent.putExtra("videoId", bean.videoId)
            context.startActivity(intent)
        }
    }

}
