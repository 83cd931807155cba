/*
 * Shows the download dialog's chapters, each with a nested non-scrolling list of its videos built
 * by DialogDownloadCatalogChildAdapter. A chapter's selected flag controls folding: true collapses
 * the child list to height 0 with an up arrow, false sizes it to fit its videos. Tapping the
 * chapter row flips the flag and rebinds every row.
 */
package com.ixtatix.telletec.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.telletec.commom.bean.Chapter
import com.telletec.commom.bean.CourseDetailBean
import com.ixtatix.telletec.R
import com.telletec.commom.ScreenUtil

class DialogDownloadCourseCatalogAdapter(
    context: Context?,
    var courseDetailBean: CourseDetailBean?,
    content: MutableList<Chapter>?
) : BaseRecyclerAdapter<Chapter, RecyclerView.ViewHolder>(context, content) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return BaseViewHolder(layoutInflater.inflate(R.layout.dialog_download_course_catalog_item, parent,false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val data = list[position]
        if (data != null) {
            holder.itemView.findViewById<TextView>(R.id.title).text = data.name
            // A new layout manager and child adapter are made on each bind, so the child list
            // always reflects the chapter's current videoList.
            val linearLayoutManager = CatalogChildLayoutManager(context)
            holder.itemView.findViewById<RecyclerView>(R.id.catalogChildRecyclerView).layoutManager = linearLayoutManager
            val adapter = DialogDownloadCatalogChildAdapter(context, data.videoList)
            holder.itemView.findViewById<RecyclerView>(R.id.catalogChildRecyclerView).adapter = adapter
            holder.itemView.findViewById<ImageView>(R.id.rightImg)
                .setImageResource(if (data.selected) R.mipmap.up_arrow_icon else R.mipmap.down_arrow_icon)
            val params = holder.itemView.findViewById<RecyclerView>(R.id.catalogChildRecyclerView).layoutParams
            if (!data.selected) {
                if(data.videoList != null) {
                    // CatalogChildLayoutManager cannot scroll, so the height is set by hand at 45
                    // dp per video; e.g. 3 videos give 135 dp converted to pixels. A null
                    // videoList leaves the existing height unchanged.
                    params.height = ScreenUtil.dip2px(context, data.videoList!!.size * 45)
                }
            } else {
                params.height = 0
            }
            holder.itemView.findViewById<RecyclerView>(R.id.catalogChildRecyclerView).layoutParams = params

            holder.itemView.setOnClickListener {
                val childParams = holder.itemView.findViewById<RecyclerView>(R.id.catalogChildRecyclerView).layoutParams
                if (data.selected) {
                    if (data.videoList != null) {
                        // This height of 75 dp per video lasts only until notifyDataSetChanged
                        // below rebinds the row, which sets the height again from the flipped
                        // flag: 45 dp per video or 0.
                        childParams.height = ScreenUtil.dip2px(
                            context,
                            data.videoList!!.size * 75
                        )
                    }
                } else {
                    childParams.height = 0
                }
                holder.itemView.findViewById<RecyclerView>(R.id.catalogChildRecyclerView).layoutParams = childParams

                data.selected = !data.selected
                notifyDataSetChanged()
            }
        }
    }
}
