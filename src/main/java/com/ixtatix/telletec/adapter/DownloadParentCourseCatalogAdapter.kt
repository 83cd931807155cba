/*
 * Lists saved library books as rows showing the title and a video count. Tapping a row opens
 * CommonActivity with type 3 and the book's libBookId and title, so that activity decides what is
 * shown. Null entries in the list are left unbound.
 */
package com.ixtatix.telletec.adapter

import android.content.Context
import android.content.Intent
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ixtatix.telletec.R
import com.ixtatix.telletec.activity.CommonActivity
import com.ixtatix.telletec.manager.LibraryBookInfoDBBean

class DownloadParentCourseCatalogAdapter(context: Context, content: MutableList<LibraryBookInfoDBBean>) : BaseRecyclerAdapter<LibraryBookInfoDBBean, RecyclerView.ViewHolder>(context, content) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return BaseViewHolder(layoutInflater.inflate(R.layout.download_parent_fragment_course_catalog_item, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val chapter = list[position]
        if (chapter != null){
            holder.itemView.findViewById<TextView>(R.id.title).text = chapter.title
            // sumNum is followed by the suffix meaning "videos".
            holder.itemView.findViewById<TextView>(R.id.timeTv).text = "${chapter.sumNum}个视频"
            holder.itemView.setOnClickListener {
                context.startActivity(
                    Intent(context, CommonActivity::class.java)
                        .putExtra("type",3)
                        .putExtra("libraryId",chapter.libBookId)
                        .putExtra("title",chapter.title))
            }
        }

    }
}
