/*
 * Lists search-result questions with their knowledge point and a button for adding each one to the
 * wrong-question collection. Tapping the button hands the item and its bound position to
 * SearchClickInterface. updateStatus then writes a new status into that bean and redraws the list.
 */
package com.ixtatix.telletec.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ixtatix.telletec.R
import com.ixtatix.telletec.bean.Question

class SearchQuestionAdapter(
    context: Context,
    content: MutableList<Question>,
    private val searchClickInterface: SearchClickInterface

) : BaseRecyclerAdapter<Question, RecyclerView.ViewHolder>(context, content) {

    interface SearchClickInterface {

        fun searchClick(question: Question, position: Int)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return BaseViewHolder(layoutInflater.inflate(R.layout.activity_search_question_item, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)

        val question = list[position]
        question?.let { item ->
            holder.itemView.findViewById<TextView>(R.id.titleTv).text = item.question
            holder.itemView.findViewById<TextView>(R.id.pointTv).text = item.point

            // Only the exact string "0" leaves the button enabled; null or any other value shows
            // it as already added and disabled.
            if (item.wrongStatus == "0") {
                holder.itemView.findViewById<TextView>(R.id.addWrongQuestionTv).text = "加入错题"
                holder.itemView.findViewById<TextView>(R.id.addWrongQuestionTv).isEnabled = true
            } else {
                holder.itemView.findViewById<TextView>(R.id.addWrongQuestionTv).isEnabled = false
                holder.itemView.findViewById<TextView>(R.id.addWrongQuestionTv).text = "已添加"
            }

            holder.itemView.findViewById<TextView>(R.id.addWrongQuestionTv).setOnClickListener {
                searchClickInterface.searchClick(item, position)
            }

            // Replaces any listener left on a reused row, so tapping the row itself does nothing.
            holder.itemView.setOnClickListener {}
        }
    }

    /**
     * Mutates the bean in place and refreshes every row rather than one; a position outside the
     * list throws.
     */
    fun updateStatus(position: Int, wrongStatus: String?) {
        list[position].wrongStatus = wrongStatus
        notifyDataSetChanged()
    }
}
