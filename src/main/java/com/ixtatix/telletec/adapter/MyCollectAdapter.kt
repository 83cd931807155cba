/*
 * Lists collected question sets, one row per CollectBean, showing the set name and its question
 * count. A click opens WebViewActivity with a query string built from the set and the logged-in
 * user, plus a fixed questionType extra.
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
import com.ixtatix.telletec.bean.CollectBean

class MyCollectAdapter(context: Context, content: List<CollectBean>) :
    BaseRecyclerAdapter<CollectBean, RecyclerView.ViewHolder>(context, content) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val itemView =
            layoutInflater.inflate(R.layout.activity_my_collect_item, parent, false)
        return BaseViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        // Rows whose bean is null are left unbound.
        val bean = list[position]
        bean?.let {
            holder.itemView.findViewById<TextView>(R.id.titleTv).text =
                bean.name
            // The count sits inside fixed text, so count 20 gives "共20道题".
            holder.itemView.findViewById<TextView>(R.id.contentTv).text = "共${bean.count}道题"
            holder.itemView.setOnClickListener {
                val intent = Intent()
                intent.setClass(context, WebViewActivity::class.java)
                // The params come from the bean id, the login id and the bean type, so id 5, user
                // 12 and type 2 give "pointId=5&userId=12&type=2&sign=shoucang".
                intent.putExtra("params", "pointId=${bean.id}&userId=${CommonConstant.loginBean?.id}&type=${bean.type}&sign=shoucang")
                intent.putExtra("questionType", 4)
                context.startActivity(intent)
            }
        }
    }

}
