/*
 * Shows one study-calendar row per course session with teacher details, a live badge and a listen
 * button whose label and action follow the session's time window. On bind, liveStart and liveEnd
 * are parsed and compared with the current clock to pick upcoming, live or finished. The click
 * handler repeats the same comparison at tap time, so a row bound before the start still enters
 * the live room once the start passes. Live sessions go through LiveSDKWithUI, finished ones
 * through PBRoomUI playback.
 */
package com.ixtatix.telletec.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.baijiayun.live.ui.LiveSDKWithUI
import com.baijiayun.livecore.models.LPJoinCodeEnterRoomModel
import com.baijiayun.videoplayer.ui.playback.PBRoomUI
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.telletec.commom.constant.CommonConstant
import com.ixtatix.telletec.R
import com.ixtatix.telletec.bean.StudyCalendarItemBean
import com.ixtatix.telletec.utils.ToastUtil

import java.text.SimpleDateFormat

class StudyCalendarAdapter(
    context: Context,
    content: MutableList<StudyCalendarItemBean>,

) : BaseRecyclerAdapter<StudyCalendarItemBean, RecyclerView.ViewHolder>(context, content) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return BaseViewHolder(layoutInflater.inflate(R.layout.fragment_study_calendar_item, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)

        val studyCalendarItemBean = list.get(position)
        studyCalendarItemBean?.let { item ->
            holder.itemView.findViewById<TextView>(R.id.titleTv).text = item.courseName
            holder.itemView.findViewById<TextView>(R.id.contentTv).text = item.videoName
            holder.itemView.findViewById<TextView>(R.id.authorTv).text = item.teacherName

            // The avatar is centre-cropped first and then given a 20-pixel corner radius.
            Glide.with(context)
                .load(item.teacherAvatar)
                .apply(RequestOptions().transform(CenterCrop(), RoundedCorners(20)))
                .into(holder.itemView.findViewById(R.id.avatarImg))

            // A status of 0 hides the badge even though its text is still set below.
            holder.itemView.findViewById<TextView>(R.id.liveBroadCastTv).visibility = if (item.status == 0) View.GONE else View.VISIBLE

            Glide
                .with(context)
                .load(R.mipmap.login_normal_circle_icon)
                .into(holder.itemView.findViewById(R.id.topCircleImg))

            // Both times are required; if either is null the labels and enabled state are not
            // touched in this bind.
            if (item.liveStart != null && item.liveEnd != null) {
                // The pattern parses in the device's default time zone, and a string not matching
                // it makes parse throw ParseException.
                val sf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                val start: Long = sf.parse(item.liveStart).time
                val end: Long = sf.parse(item.liveEnd).time
                val now = System.currentTimeMillis()
                // Boundaries: with start 10:00:00 and end 11:00:00, exactly 10:00:00 counts as
                // upcoming, 10:00:00.001 through 10:59:59.999 as live, and 11:00:00 onward as
                // finished.
                if (now <= start) {
                    holder.itemView.findViewById<TextView>(R.id.liveBroadCastTv).text = "即将直播"
                    holder.itemView.findViewById<TextView>(R.id.listenerCourseTv).text = "尚未开始"
                    holder.itemView.findViewById<TextView>(R.id.listenerCourseTv).isEnabled = true
                } else if (now in (start + 1)..(end - 1)) {
                    holder.itemView.findViewById<TextView>(R.id.liveBroadCastTv).text = "正在直播"
                    holder.itemView.findViewById<TextView>(R.id.listenerCourseTv).text = "立即听课"
                    holder.itemView.findViewById<TextView>(R.id.listenerCourseTv).isEnabled = true
                } else {
                    holder.itemView.findViewById<TextView>(R.id.listenerCourseTv).text = "直播回放"
                    // A finished session with no videoUrl gets the ended badge and one with a url
                    // the replay badge, while the button keeps the replay label either way.
                    if (TextUtils.isEmpty(item.videoUrl)) {
                        holder.itemView.findViewById<TextView>(R.id.liveBroadCastTv).text = "直播结束"
                    } else {
                        holder.itemView.findViewById<TextView>(R.id.liveBroadCastTv).text = "直播回放"
                    }

                    holder.itemView.findViewById<TextView>(R.id.listenerCourseTv).isEnabled = true
                }
            }

            holder.itemView.findViewById<TextView>(R.id.listenerCourseTv).setOnClickListener {
                if (item.liveStart != null && item.liveEnd != null) {
                    val sf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                    val start: Long = sf.parse(item.liveStart).time
                    val end: Long = sf.parse(item.liveEnd).time
                    val now = System.currentTimeMillis()
                    if (now <= start) {
                        ToastUtil.showToastShort(context, "直播未开始")
                    } else if (now in (start + 1)..(end - 1)) {
                        // With no liveRoom nothing happens; a missing student_code or nickname is
                        // passed as an empty string.
                        item.liveRoom?.let { liveRoom ->
                            val logParam = LPJoinCodeEnterRoomModel(liveRoom.student_code ?: "", CommonConstant.loginBean?.nickName ?: "")
                            LiveSDKWithUI.enterRoom(context, logParam)
                        }
                    } else {
                        // videoUrl holds the playback room id and token separated by a comma
                        item.videoUrl?.let { it ->
                            val videoList = it.split(",")
                            // At least two parts are needed: "123,abc" enters with 123 and abc,
                            // while a url without a comma does nothing; any parts after the second
                            // are ignored.
                            if (videoList.isNotEmpty() && videoList.size > 1) {
                                PBRoomUI.enterPBRoom(context, videoList.get(0), videoList.get(1), "-1", null) {
                                    // The callback's message argument is shown as a short toast.
                                    ToastUtil.showToastShort(context, it)
                                }
                            }
                        }
                    }
                }
            }


        }
    }
}
