/*
 * Lists the videos of a course catalogue. Each row shows the name, either the total time or the
 * last watched position, whether it is the video now playing, connector lines to its neighbours,
 * and, for live sessions, a state label worked out from the start and end times. The shared field
 * playVideoId marks the playing row. A tap on a plain video posts the Video on EventBus, stores
 * its videoId and rebinds the whole list so the playing icon moves. Every tap first needs a
 * non-null CommonConstant.token and then a CourseDetailActivity host whose courseDetailBean has
 * courseAuth 1. A live row then enters the live room, enters a playback room or shows a toast,
 * depending on the current time.
 */
package com.ixtatix.telletec.adapter

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.baijiayun.live.ui.LiveSDKWithUI
import com.baijiayun.livecore.models.LPJoinCodeEnterRoomModel
import com.baijiayun.videoplayer.ui.playback.PBRoomUI
import com.telletec.commom.bean.Video
import com.telletec.commom.constant.CommonConstant
import com.ixtatix.telletec.R
import com.ixtatix.telletec.activity.CourseDetailActivity
import com.ixtatix.telletec.activity.LoginActivity
import com.ixtatix.telletec.utils.ToastUtil

import java.text.SimpleDateFormat

import org.greenrobot.eventbus.EventBus

class CatalogChildAdapter(context: Context?, videoList: MutableList<Video>?) :
    BaseRecyclerAdapter<Video, RecyclerView.ViewHolder>(context, videoList) {
    /**
     * Holds the videoId of the row drawn with the playing icon. It starts empty and is compared
     * with each bean's videoId on bind, so setting it and then calling notifyDataSetChanged moves
     * the icon.
     */
    var playVideoId: String? = ""

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val itemView =
            layoutInflater.inflate(R.layout.fragment_catalog_child_item, parent, false)
        return BaseViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val bean = list[position]
        if (bean != null) {
            //视频名称
            holder.itemView.findViewById<TextView>(R.id.title).text = bean.name
            //播放总时长
            holder.itemView.findViewById<TextView>(R.id.timeTv).text = bean.time
            //上次播放到某处
            if ((bean.studyPosition ?: 0L) > 0) {
                holder.itemView.findViewById<TextView>(R.id.timeTv).visibility = View.GONE
                holder.itemView.findViewById<TextView>(R.id.recentStudyTv).visibility = View.VISIBLE
                holder.itemView.findViewById<TextView>(R.id.recentStudyTimeTv).visibility =
                    View.VISIBLE
                val studyPosition = bean.studyPosition
                if (studyPosition != null) {
                    // Minutes and seconds are zero-padded to two digits, so 125000 ms gives 02:05.
                    // Minutes are not capped at 60, so 3725000 ms shows 62:05.
                    var minutes = (studyPosition / 1000 / 60).toString()
                    if ((studyPosition / 1000 / 60) < 10) {
                        minutes = "0" + (studyPosition / 1000 / 60).toString()
                    }
                    var seconds = (studyPosition / 1000 % 60).toString()
                    if ((studyPosition / 1000 % 60) < 10) {
                        seconds = "0" + (studyPosition / 1000 % 60).toString()
                    }
                    holder.itemView.findViewById<TextView>(R.id.recentStudyTimeTv).text =
                        "上次观看至${minutes}:${seconds}"
                }
            } else {
                holder.itemView.findViewById<TextView>(R.id.timeTv).visibility = View.VISIBLE
                holder.itemView.findViewById<TextView>(R.id.recentStudyTv).visibility = View.GONE
                holder.itemView.findViewById<TextView>(R.id.recentStudyTimeTv).visibility = View.GONE
            }
            //播放状态
            if (playVideoId == bean.videoId) {
                holder.itemView.findViewById<ImageView>(R.id.avatarImg)
                    .setImageResource(R.mipmap.course_item_playing_icon)
            } else {
                holder.itemView.findViewById<ImageView>(R.id.avatarImg)
                    .setImageResource(R.mipmap.course_item_play_icon)
            }

            //上下线是否显示
            if (list.size == 1) {
                setVisible(holder, View.GONE, View.GONE)
            } else {
                if (position == 0) {
                    setVisible(holder, View.GONE, View.VISIBLE)
                } else if (position == list.size - 1) {
                    setVisible(holder, View.VISIBLE, View.GONE)
                } else {
                    setVisible(holder, View.VISIBLE, View.VISIBLE)
                }
            }
            // 类型（1直播）
            if (bean.type == 1) {
                holder.itemView.findViewById<TextView>(R.id.liveBroadCastTv).visibility = View.VISIBLE
            } else {
                holder.itemView.findViewById<TextView>(R.id.liveBroadCastTv).visibility = View.GONE
            }
            //直播时间
            val liveStart = bean.liveStart
            val liveEnd = bean.liveEnd
            // Enabled is reset to true before the time checks, because a recycled holder may have
            // been disabled by an ended live row that had no playback.
            holder.itemView.isEnabled = true
            if (liveStart != null && liveEnd != null) {
                // Both times are parsed in the device's default time zone, and a null parse result
                // counts as 0.
                val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                val liveStartTimeStamp = dateFormat.parse(liveStart)?.time ?: 0L
                val liveEndTimeStamp = dateFormat.parse(liveEnd)?.time ?: 0L
                val currentTime = System.currentTimeMillis() //当前时间

                // The label is upcoming when now is at or before the start, and live when now is
                // strictly between start and end. After the end, the label is ended with the row
                // disabled if videoUrl is empty, or replay if it is not. With a start of 10:00, an
                // end of 11:00 and a current time of 10:30, the second branch is taken.
                if (currentTime <= liveStartTimeStamp) {
                    holder.itemView.findViewById<TextView>(R.id.liveBroadCastTv).text =
                        "即将直播"
                    holder.itemView.isEnabled = true
                } else if (liveStartTimeStamp < currentTime && currentTime < liveEndTimeStamp) {
                    holder.itemView.findViewById<TextView>(R.id.liveBroadCastTv).text =
                        "正在直播"
                    holder.itemView.isEnabled = true
                } else if (currentTime >= liveEndTimeStamp) {
                    if (TextUtils.isEmpty(bean.videoUrl)) {
                        holder.itemView.findViewById<TextView>(R.id.liveBroadCastTv).text =
                            "直播结束"
                        holder.itemView.isEnabled = false
                    } else {
                        holder.itemView.findViewById<TextView>(R.id.liveBroadCastTv).text =
                            "直播回放"
                        holder.itemView.isEnabled = true
                    }
                }
            }

            //播放或者观看直播
            holder.itemView.setOnClickListener {
                // A user with a null token is sent to LoginActivity, and nothing else happens on
                // that tap.
                if (CommonConstant.token == null) {
                    context.startActivity(Intent(context, LoginActivity::class.java))
                    return@setOnClickListener
                } else {
                    // Playback needs the host to be a CourseDetailActivity with courseAuth 1; any
                    // other host or value only shows the sign-up toast.
                    if (context is CourseDetailActivity && (context as CourseDetailActivity).courseDetailBean?.courseAuth == 1) {
                        if (bean.type == 1) {//直播
                            if (bean.liveStart == null || bean.liveEnd == null) {

                            } else {
                                val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                                val liveStartTimeStamp =
                                    dateFormat.parse(bean.liveStart!!)?.time ?: 0L
                                val liveEndTimeStamp =
                                    dateFormat.parse(bean.liveEnd!!)?.time ?: 0L
                                val currentTime = System.currentTimeMillis() //当前时间

                                // The same time windows as in binding decide the action here, so
                                // the label and the tap behaviour agree.
                                if (currentTime <= liveStartTimeStamp) {
                                    ToastUtil.showToastShort(context, "直播未开始")
                                } else if (liveStartTimeStamp < currentTime && currentTime < liveEndTimeStamp) {
                                    // Enters the live room by join code, using the room's
                                    // student_code and the logged-in nickName, each falling back
                                    // to an empty string; a null liveRoom does nothing.
                                    bean.liveRoom?.let { liveRoom ->
                                        val model = LPJoinCodeEnterRoomModel(
                                            liveRoom.student_code ?: "",
                                            CommonConstant.loginBean?.nickName ?: ""
                                        )
                                        LiveSDKWithUI.enterRoom(context, model)
                                    }
                                } else if (currentTime >= liveEndTimeStamp) {
                                    // After the end, videoUrl is split on commas and its first two
                                    // parts go to PBRoomUI.enterPBRoom, along with "-1", null, and
                                    // a callback that toasts the text it receives. With a,b,c the
                                    // room is entered with a and b; with fewer than two parts a
                                    // toast is shown instead.
                                    bean.videoUrl?.let { videoUrl ->
                                        val url = videoUrl.split(",")
                                        if (url.isNotEmpty() && url.size > 1) {
                                            PBRoomUI.enterPBRoom(
                                                context,
                                                url[0],
                                                url[1],
                                                "-1",
                                                null
                                            ) { c ->
                                                ToastUtil.showToastShort(context, c)
                                            }
                                        } else {
                                            ToastUtil.showToastShort(context, "直播已结束")
                                        }
                                    }
                                }
                            }
                        } else {//视频
                            // The Video is posted for EventBus subscribers. The icon is set at
                            // once for immediate feedback, and notifyDataSetChanged then rebinds
                            // every row so the previously playing row goes back to the play icon.
                            EventBus.getDefault().post(bean)
                            playVideoId = bean.videoId
                            holder.itemView.findViewById<ImageView>(R.id.avatarImg)
                                .setImageResource(R.mipmap.course_item_playing_icon)
                            notifyDataSetChanged()
                        }
                    } else {
                        ToastUtil.showToastShort(context, "请先报名吧")
                    }
                }
            }
        }
    }

    /**
     * Takes View visibility constants for the top and bottom connector lines, in that order.
     */
    private fun setVisible(holder: RecyclerView.ViewHolder, top: Int, bottom: Int) {
        holder.itemView.findViewById<View>(R.id.topLine).visibility = top
        holder.itemView.findViewById<View>(R.id.bottomLine).visibility = bottom
    }
}
