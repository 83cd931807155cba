/*
 * Displays subject sections, each a title above a nested list of that section's courses. Every
 * bind gives the nested RecyclerView a new vertical layout manager that does not scroll and a new
 * SubjectAdapter over bean.courseList. The child rows are therefore laid out inside the outer
 * list, and only the outer list scrolls.
 */
package com.ixtatix.telletec.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.telletec.commom.Logger
import com.telletec.commom.bean.SubjectCourseBean
import com.ixtatix.telletec.R

class SubjectParentAdapter(context: Context, content: MutableList<SubjectCourseBean>?) : BaseRecyclerAdapter<SubjectCourseBean, RecyclerView.ViewHolder>(context, content) {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return BaseViewHolder(
            layoutInflater.inflate(
                R.layout.subject_child_item_layout,
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        Logger.e("list===========")
        // Logs the whole list as JSON on every bind, not only the bound item.
        Logger.json(list)
        val bean = list.get(position)
        if (bean == null) {
            return
        }
        holder.itemView.findViewById<TextView>(R.id.title).text = bean.name
        // The nested list does not scroll by itself; the outer list scrolls instead.
        holder.itemView.findViewById<RecyclerView>(R.id.subjectChildRecyclerView).layoutManager =
            object :
                LinearLayoutManager(context, RecyclerView.VERTICAL, false) {
                override fun canScrollVertically(): Boolean {
                    return false
                }
            }


        // The child adapter is rebuilt on each bind, so a recycled row drops the previous
        // section's courses and shows the current section's.
        val adapter = SubjectAdapter(context,bean.courseList)
        holder.itemView.findViewById<RecyclerView>(R.id.subjectChildRecyclerView).adapter = adapter
    }

}
