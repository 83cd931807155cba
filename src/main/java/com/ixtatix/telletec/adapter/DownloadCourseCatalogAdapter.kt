/*
 * Binds one header row per Chapter, each holding a nested vertical RecyclerView of that chapter's
 * videos. Every bind builds a new DownloadCatalogChildAdapter and passes it this adapter's id and
 * managerSelected. Tapping a header sets the nested list's height to open or close it, flips
 * chapter.selected, and rebinds all rows. The arrow icon follows chapter.selected.
 */
package com.ixtatix.telletec.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.telletec.commom.bean.Chapter
import com.ixtatix.telletec.R
import com.telletec.commom.ScreenUtil

class DownloadCourseCatalogAdapter(context: Context, var id: String? ,content: MutableList<Chapter>, private var managerSelected: Boolean) : BaseRecyclerAdapter<Chapter, RecyclerView.ViewHolder>(context, content) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return BaseViewHolder(layoutInflater.inflate(R.layout.fragment_course_catalog_item, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val chapter = list[position]
        if (chapter != null){
            holder.itemView.findViewById<TextView>(R.id.title).text = chapter.name
            // The nested list cannot scroll itself, so the outer list does the scrolling and the
            // nested list's height is set by hand below.
            holder.itemView.findViewById<RecyclerView>(R.id.catalogChildRecyclerView).layoutManager = object : LinearLayoutManager(context,RecyclerView.VERTICAL,false) {
                override fun canScrollVertically(): Boolean {
                    return false
                }
            }
            val adapter = DownloadCatalogChildAdapter(context, id, chapter.videoList, managerSelected)
            holder.itemView.findViewById<RecyclerView>(R.id.catalogChildRecyclerView).adapter = adapter
            holder.itemView.findViewById<ImageView>(R.id.rightImg).setImageResource(if (chapter.selected) R.mipmap.up_arrow_icon else R.mipmap.down_arrow_icon)
            holder.itemView.setOnClickListener {

                val layoutParams = holder.itemView.findViewById<RecyclerView>(R.id.catalogChildRecyclerView).layoutParams
                // The height is chosen from selected before it is flipped. With selected true and
                // 4 videos, the height becomes dip2px(4 * 75) and selected then turns false. With
                // selected false, the height becomes 0 and selected turns true.
                if (chapter.selected) {
                    chapter.videoList?.let {
                        layoutParams.height =  ScreenUtil.dip2px(context,(it.size * 75))
                    }
                } else {
                    layoutParams.height = 0
                }
                holder.itemView.findViewById<RecyclerView>(R.id.catalogChildRecyclerView).layoutParams = layoutParams
                chapter.selected = !chapter.selected
                // Rebinds all rows so the arrow icon matches the flipped flag.
                notifyDataSetChanged()
            }
        }

    }

}
