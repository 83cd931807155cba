/*
 * Shows each WrongQuestionItemBean as a list row, with the question rendered as HTML in titleTv,
 * the time in pointTv and the point name in addWrongQuestionTv. Binding skips null entries, and
 * the row's click listener does nothing.
 */
package com.ixtatix.telletec.adapter

import android.content.Context
import android.os.Build
import android.text.Html
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ixtatix.telletec.R
import com.ixtatix.telletec.bean.WrongQuestionItemBean

class WrongQuestionListAdapter(context: Context, content: List<WrongQuestionItemBean>) : BaseRecyclerAdapter<WrongQuestionItemBean, RecyclerView.ViewHolder>(context, content) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return BaseViewHolder(layoutInflater.inflate(R.layout.activity_wrong_question_item, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val bean = list[position]
        bean?.run {

            // The two-argument fromHtml with FROM_HTML_MODE_LEGACY exists only from API 24 (N);
            // older devices use the single-argument overload.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                holder.itemView.findViewById<TextView>(R.id.titleTv).text = Html.fromHtml(bean.question, Html.FROM_HTML_MODE_LEGACY)

            } else {
                holder.itemView.findViewById<TextView>(R.id.titleTv).text = Html.fromHtml(bean.question)
            }

            holder.itemView.findViewById<TextView>(R.id.pointTv).text = bean.time
            holder.itemView.findViewById<TextView>(R.id.addWrongQuestionTv).text = bean.pointName
            holder.itemView.setOnClickListener {

            }
        }
    }


}
