/*
 * Fills one list row with a course section: a fixed title, a "more" link, and a vertical list of
 * the item's supreme list shown by HomeSubjectAdapter. Everything runs in the constructor, and
 * each bind sets a new adapter.
 */
package com.ixtatix.telletec.viewholder

import android.content.Context
import android.content.Intent
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telletec.commom.bean.DiscoverCommonBean
import com.ixtatix.telletec.activity.RecommendListActivity
import com.ixtatix.telletec.adapter.HomeSubjectAdapter

import com.ixtatix.telletec.R

class MasterpiecesHolder(
    mContext: Context,
    helper: BaseViewHolder,
    item: DiscoverCommonBean,
) {
    init {
        val supremeList = item.getSupremeList()
        helper.getView<TextView>(R.id.title).text = "精品课程"
        helper.getView<TextView>(R.id.liveBroadCastMoreTv).setOnClickListener {
            // Opens RecommendListActivity with the extra "type" set to 2; RecommendCourseHolder
            // passes 1 to the same activity.
            mContext.startActivity(Intent(mContext, RecommendListActivity::class.java).putExtra("type", 2))
        }
        val linearLayoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
        val liveBroadCastRecyclerView: RecyclerView = helper.getView(R.id.liveBroadCastRecyclerView)
        liveBroadCastRecyclerView.layoutManager = linearLayoutManager
        liveBroadCastRecyclerView.adapter = HomeSubjectAdapter(mContext, supremeList)
    }
}
