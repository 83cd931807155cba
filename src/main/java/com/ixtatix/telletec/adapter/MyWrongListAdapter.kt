/*
 * Binds each wrong-question group to a row showing its name and question count, and opens
 * WebViewActivity for the tapped group. The click passes a query-style params string built from
 * the logged-in user's id, the item id and the adapter's index, plus a fixed questionType of 5.
 */
package com.ixtatix.telletec.adapter

import android.content.Context
import android.content.Intent
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.telletec.commom.constant.CommonConstant
import com.ixtatix.telletec.R
import com.ixtatix.telletec.activity.WebViewActivity
import com.ixtatix.telletec.bean.MathWrongBean

class MyWrongListAdapter(
    context: Context,
    content: MutableList<MathWrongBean>,
    private val index: Int

) : BaseRecyclerAdapter<MathWrongBean, RecyclerView.ViewHolder>(context, content) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return BaseViewHolder(layoutInflater.inflate(R.layout.activity_my_wrong_list_item, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)

        val mathWrongBean = list.get(position)
        mathWrongBean?.let { item ->
            holder.itemView.findViewById<TextView>(R.id.titleTv).text = item.name
            holder.itemView.findViewById<TextView>(R.id.contentTv).text = "共${item.count}道题"
            holder.itemView.setOnClickListener {
                val checkWrongIntent = Intent()
                checkWrongIntent.setClass(context, WebViewActivity::class.java)
                // type carries the constructor index, so every row from one adapter shares it;
                // wrongType is always 0 here, and a null login puts the text null in userId.
                checkWrongIntent.putExtra("params", "userId=${CommonConstant.loginBean?.id}&pointId=${item.id}&wrongType=0&type=$index")
                checkWrongIntent.putExtra("questionType", 5)
                context.startActivity(checkWrongIntent)
            }
        }
    }
}
