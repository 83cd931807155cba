/*
 * Shows a full-width popup holding a three-column grid of SubjectPopBean entries. The constructor
 * copies the given list and builds the grid. The adapter receives the index, the activity, that
 * copy, the column count and the DismissPop callback, so item clicks are handled there. As in
 * AnswerSelectPopupWindow, the width setter is pinned, content is measured before being set, and
 * dismiss is skipped once the activity is null or finishing.
 */
package com.ixtatix.telletec.view

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ixtatix.telletec.R
import com.ixtatix.telletec.adapter.SubjectPopupWindowAdapter
import com.ixtatix.telletec.bean.SubjectPopBean

class SubjectPopupWindow(private val index: Int, private var mActivity: Activity?, popList: ArrayList<SubjectPopBean>, private val dismissPop: SubjectPopupWindowAdapter.DismissPop) : PopupWindow(mActivity) {


    /**
     * This is declared before the init block, so it already exists when initView reads it. It
     * holds a copy of the caller's element references, so later changes to the caller's list do
     * not reach the adapter.
     */
    private val popList = ArrayList<SubjectPopBean>()
    init {
        this.popList.clear()
        this.popList.addAll(popList)
        initView()
    }

    private fun initView() {
        animationStyle = R.style.ent_share_DialogStyle
        val rootView = View.inflate(
            mActivity,
            R.layout.common_recyclerview_layout, null
        )
        rootView.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        contentView = rootView
        val commonRecyclerView: RecyclerView =
            rootView.findViewById(R.id.commonRecyclerView)
        // The grid uses three spans laid out top to bottom, and the adapter is given the same
        // count, 3.
        commonRecyclerView.layoutManager = GridLayoutManager(mActivity, 3, LinearLayoutManager.VERTICAL, false)
        commonRecyclerView.adapter = SubjectPopupWindowAdapter(index, mActivity, popList, 3, dismissPop)
        //设置选择弹出框的背景
        super.setBackgroundDrawable(null)
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT

    }

    override fun dismiss() {
        try {
            if (mActivity != null && !mActivity!!.isFinishing) {
                super.dismiss()
            }
        } catch (e: Exception) {
        }
    }
    /**
     * Any width passed in is replaced by MATCH_PARENT, so the assignment in initView lands on the
     * same value.
     */
    override fun setWidth(width: Int) {
        super.setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun setContentView(contentView: View?) {
        contentView?.apply {
            val width = View.MeasureSpec.makeMeasureSpec(
                0,
                View.MeasureSpec.UNSPECIFIED
            )
            val height = View.MeasureSpec.makeMeasureSpec(
                0,
                View.MeasureSpec.UNSPECIFIED
            )
            measure(width, height)
            super.setContentView(this)
        }
    }

}
