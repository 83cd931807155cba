/*
 * Shows course chapters as expandable rows, each holding a nested list of that chapter's videos.
 * Each row's expanded state lives in the chapter's selected flag: when it is set, the nested
 * list's height is fixed to 75dp per video, otherwise it is 0. Clicking a row flips the flag and
 * rebinds every row, and notifyVideo likewise rebinds after storing the playing video's id.
 */
package com.ixtatix.telletec.adapter

import android.content.Context
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.telletec.commom.bean.Chapter
import com.telletec.commom.bean.Video
import com.ixtatix.telletec.R
import com.telletec.commom.ScreenUtil

import kotlinx.android.synthetic.main.fragment_course_catalog_item.view.*

/**
 * 课程目录适配器
 */
class CourseCatalogAdapter(context: Context, content: List<Chapter>?) : BaseRecyclerAdapter<Chapter, RecyclerView.ViewHolder>(context, content) {

    /** 正在播放的视频，各章节的视频列表据此标出 */
    private var playVideoId: String? = ""

    // Only the video's id is kept; rebinding all rows hands it to each newly built child adapter.
    fun notifyVideo(video: Video, videoIndex: Int) {
        playVideoId = video.videoId
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val chapter = list[position]
        chapter?.apply {
            with(holder) {
                itemView.title.text = this@apply.name
                // child list is laid out at full height, so it must not scroll on its own
                val layoutManager = object : LinearLayoutManager(context, RecyclerView.VERTICAL, false) {
                    override fun canScrollVertically(): Boolean {
                        return false
                    }
                }
                itemView.catalogChildRecyclerView.layoutManager = layoutManager
                // A fresh child adapter is built on every bind, so it always carries the current
                // playVideoId.
                val adapter = CatalogChildAdapter(context, videoList)
                adapter.playVideoId = playVideoId
                itemView.catalogChildRecyclerView.adapter = adapter
                itemView.rightImg.setImageResource(if (selected) R.mipmap.up_arrow_icon else R.mipmap.down_arrow_icon)
                var layoutParams = itemView.catalogChildRecyclerView.layoutParams

                if (selected) {
                    videoList?.let {
                        // Height comes from the video count, e.g. 4 videos give 300dp converted to
                        // pixels; if videoList is null the height is left as it was.
                        layoutParams.height = ScreenUtil.dip2px(context, it.size * 75)
                    }
                } else {
                    layoutParams.height = 0
                }
                itemView.catalogChildRecyclerView.layoutParams = layoutParams
                // The height set here uses the state before the flip; the rebind triggered after
                // the flip recomputes height and arrow from the new state.
                holder.itemView.setOnClickListener {
                    layoutParams = itemView.catalogChildRecyclerView.layoutParams

                    if (selected) {
                        videoList?.let {
                            layoutParams.height = ScreenUtil.dip2px(context, it.size * 75)
                        }
                    } else {
                        layoutParams.height = 0
                    }
                    itemView.catalogChildRecyclerView.layoutParams = layoutParams
                    selected = !selected
                    notifyDataSetChanged()
                }
            }
        }
    }

    // Every row uses BaseViewHolder over the same inflated item layout, whatever the view type.
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return BaseViewHolder(layoutInflater.inflate(R.layout.fragment_course_catalog_item, parent, false))
    }
}
