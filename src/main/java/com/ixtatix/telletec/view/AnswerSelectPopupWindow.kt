/*
 * Shows a small popup with three tappable text options and reports which one was picked.
 * Construction inflates the layout and wires the clicks; a tap sends its index to the DismissPop
 * callback and then closes the popup. The width and content-view setters are overridden: width
 * stays at what ScreenUtil.dip2px returns for 112f, and content is measured before it is set.
 */
package com.ixtatix.telletec.view

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView

import com.ixtatix.telletec.R
import com.telletec.commom.ScreenUtil

class AnswerSelectPopupWindow(private var mActivity: Activity?, private val dismissPop: DismissPop) : PopupWindow(mActivity) {

    interface DismissPop {
        fun dismissPop(position: Int)
    }

    init {
        initView()
    }

    private fun initView() {
        animationStyle = R.style.ent_share_DialogStyle
        val rootView = View.inflate(mActivity, R.layout.dialog_answer_content_layout, null)
        rootView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // This assignment goes through the overridden setContentView, which measures the view
        // before handing it to PopupWindow.
        contentView = rootView

        val shareTv: TextView = rootView.findViewById(R.id.shareTv)
        val saveImageTv: TextView = rootView.findViewById(R.id.saveImageTv)
        val subjectErrorTv: TextView = rootView.findViewById(R.id.subjectErrorTv)



        //设置选择弹出框的背景
        super.setBackgroundDrawable(null)
        // The overridden setWidth discards this value and computes the same one again.
        width = ScreenUtil.dip2px(mActivity, 112f)
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        // Indices follow the view order: shareTv gives 0, saveImageTv gives 1 and subjectErrorTv
        // gives 2.
        shareTv.setOnClickListener {
            tvClick(0)
        }
        saveImageTv.setOnClickListener {
            tvClick(1)
        }
        subjectErrorTv.setOnClickListener {
            tvClick(2)
        }
    }

    private fun tvClick(index: Int) {
        dismissPop?.dismissPop(index)
        dismiss()
    }

    /**
     * Does nothing when the activity is null or finishing, and swallows any exception, so the
     * popup can stay open after this call.
     */
    override fun dismiss() {
        try {
            if (mActivity != null && !mActivity!!.isFinishing) {
                super.dismiss()
            }
        } catch (e: Exception) {
        }
    }

    override fun setWidth(width: Int) {
        super.setWidth(ScreenUtil.dip2px(mActivity, 112f))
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
