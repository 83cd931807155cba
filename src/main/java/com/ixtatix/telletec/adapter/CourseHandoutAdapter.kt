/*
 * Lists course handouts by name; tapping one opens PDFViewActivity with the handout's name and url
 * plus the packageId given to the adapter, or opens LoginActivity when no token is set.
 */
package com.ixtatix.telletec.adapter

import android.content.Context
import android.content.Intent
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.telletec.commom.constant.CommonConstant
import com.ixtatix.telletec.R
import com.ixtatix.telletec.activity.LoginActivity
import com.ixtatix.telletec.activity.PDFViewActivity
import com.ixtatix.telletec.bean.HandOutBean

/**
 * packageId is not read per row, so every handout opened from this adapter carries the same value.
 */
class CourseHandoutAdapter(
    context: Context?,
    content: MutableList<HandOutBean>?,
    private val packageId: String?
) : BaseRecyclerAdapter<HandOutBean, RecyclerView.ViewHolder>(context, content) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return BaseViewHolder(layoutInflater.inflate(R.layout.fragment_course_handout_item, parent,false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val data = list[position]
        if (data != null) {
            holder.itemView.findViewById<TextView>(R.id.title).text = data.name

            // The login check runs at tap time, so a token set after the row was bound is picked
            // up without rebinding.
            holder.itemView.setOnClickListener {
                if (CommonConstant.token == null) {
                    context.startActivity(Intent(context, LoginActivity::class.java))
                } else {
                    val intent = Intent()
                    intent.setClass(context, PDFViewActivity::class.java)
                    // These extra keys must match the ones PDFViewActivity reads.
                    intent.putExtra("packageId", packageId)
                    intent.putExtra("name", data.name)
                    intent.putExtra("url", data.url)
                    context.startActivity(intent)
                }
            }
        }
    }
}
