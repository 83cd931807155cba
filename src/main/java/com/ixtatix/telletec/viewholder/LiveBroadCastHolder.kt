/*
 * Fills one list row with the live section: a fixed title, a hidden "more" link and a horizontal
 * list built from the item's live list. All the work happens in the constructor, and the class
 * keeps no fields. Each bind creates a new instance and sets a new adapter and layout manager on
 * the RecyclerView.
 */
package com.ixtatix.telletec.viewholder

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telletec.commom.bean.DiscoverCommonBean
import com.ixtatix.telletec.activity.LiveBroadCastActivity
import com.ixtatix.telletec.adapter.HomeSelectedLiveBroadCastAdapter

import com.ixtatix.telletec.R

class LiveBroadCastHolder(
    mContext: Context,
    helper: BaseViewHolder,
    item: DiscoverCommonBean,
) {
    init {
        val liveList = item.getLiveList()
        helper.getView<TextView>(R.id.title).text = "近期直播"
        // The link is hidden, so the listener set next cannot be reached by a tap while it stays
        // GONE. That listener opens LiveBroadCastActivity with no extras.
        helper.getView<TextView>(R.id.liveBroadCastMoreTv).visibility = View.GONE
        helper.getView<TextView>(R.id.liveBroadCastMoreTv).setOnClickListener {
            mContext.startActivity(
                Intent(
                    mContext,
                    LiveBroadCastActivity::class.java
                )
            )
        }
        val layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
        val liveBroadCastRecyclerView: RecyclerView = helper.getView(R.id.liveBroadCastRecyclerView)
        liveBroadCastRecyclerView.layoutManager = layoutManager
        liveBroadCastRecyclerView.adapter = HomeSelectedLiveBroadCastAdapter(mContext, liveList, true)
    }
}
