/*
 * Binds live-course cards. Each card shows a status label worked out from the live start and end
 * times, up to three teachers' avatars and names, and a sign-up count. Card width is fixed at
 * 230dp when isSmall is set, otherwise it fills the parent. Tapping a card opens
 * CourseDetailActivity with the live's name and id.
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
import com.telletec.commom.bean.Live
import com.ixtatix.telletec.R
import com.ixtatix.telletec.activity.CourseDetailActivity
import com.telletec.commom.ScreenUtil

import java.text.SimpleDateFormat

class HomeSelectedLiveBroadCastAdapter(context: Context, content: List<Live>?, private val isSmall: Boolean) : BaseRecyclerAdapter<Live, RecyclerView.ViewHolder>(context, content) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val view = layoutInflater.inflate(R.layout.home_subject_selected_live_broadcast_item, parent, false)
        val layoutParams = view.layoutParams
        // The width is set on the inflated view's layout params, so every holder created by this
        // adapter has the same width.
        if (isSmall)
            layoutParams.width = ScreenUtil.dip2px(context, 230f)
        else
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        view.layoutParams = layoutParams
        return BaseViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val live = list[position]
        if (live != null){
            if (live.liveStart != null && live.liveEnd != null) {
                // Both times must match this pattern, or parse throws. They are read in the
                // device's default time zone.
                val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                val start = format.parse(live.liveStart).time
                val end = format.parse(live.liveEnd).time
                val now = System.currentTimeMillis()
                // now equal to start counts as upcoming, and now equal to end counts as ended.
                // With start 10:00, end 12:00 and now 11:00, the label is the "live now" text.
                if (now <= start) {
                    holder.itemView.findViewById<TextView>(R.id.liveBroadCastTv).text = "即将直播"
                } else if (start < now && now < end) {
                    holder.itemView.findViewById<TextView>(R.id.liveBroadCastTv).text = "正在直播"
                } else {
                    holder.itemView.findViewById<TextView>(R.id.liveBroadCastTv).text = "直播结束"
                }
            }
            holder.itemView.findViewById<TextView>(R.id.title).text = live.name
            // The label is made visible even when either time is null; in that case its text is
            // not set here.
            holder.itemView.findViewById<TextView>(R.id.liveBroadCastTv).visibility = View.VISIBLE
            holder.itemView.findViewById<TextView>(R.id.contentTv).text = live.introduction
            holder.itemView.findViewById<TextView>(R.id.timeTv).text = live.courseTime
            //主讲人
            val teacherList = live.teacherList
            teacherList?.let {
                if (it.isNotEmpty()) {
                    // Only indices 0 to 2 are bound, so teachers past the third are not shown.
                    for ((index, teacher) in it.withIndex()) {
                        when (index) {
                            0 -> {
                                Glide.with(context).load(teacher.avatar).apply(RequestOptions().transform(CenterCrop(), RoundedCorners(80))).placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher).into(holder.itemView.findViewById<ImageView>(R.id.avatarImg))
                                holder.itemView.findViewById<TextView>(R.id.authorTv).text = teacher.name
                            }
                            1 -> {
                                Glide.with(context).load(teacher.avatar).apply(RequestOptions().transform(CenterCrop(), RoundedCorners(80))).placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher).into(holder.itemView.findViewById<ImageView>(R.id.avatarImgTwo))
                                holder.itemView.findViewById<TextView>(R.id.authorTvTwo).text = teacher.name
                            }
                            2 -> {
                                Glide.with(context).load(teacher.avatar).apply(RequestOptions().transform(CenterCrop(), RoundedCorners(80))).placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher).into(holder.itemView.findViewById<ImageView>(R.id.avatarImgThree))
                                holder.itemView.findViewById<TextView>(R.id.authorTvThree).text = teacher.name
                            }
                        }
                    }
                }
                // This sets visibility by list size. A size above 3 matches no branch, so
                // visibility is left as it was. A null teacherList skips both binding and
                // visibility.
                when (teacherList.size) {
                    0 -> holder.itemView.setVisible(View.GONE, View.GONE, View.GONE)
                    1 -> holder.itemView.setVisible(View.VISIBLE, View.GONE, View.GONE)
                    2 -> holder.itemView.setVisible(View.VISIBLE, View.VISIBLE, View.GONE)
                    3 -> holder.itemView.setVisible(View.VISIBLE, View.VISIBLE, View.VISIBLE)
                }
            }
            // checkinCount is followed by the suffix meaning "people signed up".
            holder.itemView.findViewById<TextView>(R.id.numStudy).text = "${live.checkinCount}人已报名"
            holder.itemView.setOnClickListener {
                val intent = Intent()
                intent.setClass(context, CourseDetailActivity::class.java)
                intent.putExtra("title", live.name)
                intent.putExtra("id", live.id)
                context.startActivity(intent)
            }

        }

    }

    /**
     * Each argument sets one teacher slot, applying to both its avatar and its name so the two
     * always show or hide together.
     */
    private fun View.setVisible(avatarImg: Int, avatarImgTwo: Int, avatarImgThree: Int) {
        this.findViewById<ImageView>(R.id.avatarImg).visibility = avatarImg
        this.findViewById<TextView>(R.id.authorTv).visibility = avatarImg
        this.findViewById<ImageView>(R.id.avatarImgTwo).visibility = avatarImgTwo
        this.findViewById<TextView>(R.id.authorTvTwo).visibility = avatarImgTwo
        this.findViewById<ImageView>(R.id.avatarImgThree).visibility = avatarImgThree
        this.findViewById<TextView>(R.id.authorTvThree).visibility = avatarImgThree
    }

}
