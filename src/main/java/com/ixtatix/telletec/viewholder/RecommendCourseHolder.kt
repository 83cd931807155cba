/*
 * Fills one list row with the recommended course section: a fixed title, a "more" link, and a
 * vertical list of the item's recommend list shown by HomeSelectedRecommendCourseAdapter. All the
 * work runs in the constructor, which replaces the RecyclerView's layout manager and adapter on
 * each bind.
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
import com.ixtatix.telletec.adapter.HomeSelectedRecommendCourseAdapter

import com.ixtatix.telletec.R

class RecommendCourseHolder(
    mContext: Context,
    helper: BaseViewHolder,
    item: DiscoverCommonBean,
) {
    init {
        val recommendList = item.getRecommendList()
        helper.getView<TextView>(R.id.title).text = "推荐课程"
        helper.getView<TextView>(R.id.liveBroadCastMoreTv).setOnClickListener {
            // Passes the extra "type" set to 1, where MasterpiecesHolder passes 2 to the same
            // activity.
            mContext.startActivity(Intent(mContext, RecommendListActivity::class.java).putExtra("type", 1))
        }
        val linearLayoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
        val liveBroadCastRecyclerView: RecyclerView = helper.getView(R.id.liveBroadCastRecyclerView)
        liveBroadCastRecyclerView.layoutManager = linearLayoutManager
        liveBroadCastRecyclerView.adapter = HomeSelectedRecommendCourseAdapter(mContext, recommendList)
    }
}
