/*
 * Shows a refreshable vertical list of the user's courses, loaded by NetRequest.getCourseList with
 * no filter parameters. Setup in onCreate attaches the adapter and registers this activity as the
 * refresh listener. Every onResume calls autoRefresh, which leads to onRefresh and a new request.
 * On success the list given to the adapter is cleared and refilled, and on failure the refresh
 * stops and a toast appears.
 */
package com.ixtatix.telletec.activity

import android.graphics.Color
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.telletec.net.bean.ClHttpException
import com.ixtatix.telletec.R
import com.ixtatix.telletec.adapter.MyCourseListAdapter
import com.ixtatix.telletec.app.GZBApp
import com.ixtatix.telletec.bean.MyCourseBean
import com.ixtatix.telletec.interfaces.NetCallback
import com.ixtatix.telletec.request.NetRequest
import com.ixtatix.telletec.utils.ToastUtil
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.activity_common_recyclerview_layout.*

class MyCourseListActivity : BaseActivity(), OnRefreshListener {

    private lateinit var adapter: MyCourseListAdapter
    // Only the success callback fills this list, and it replaces the contents as a whole rather
    // than appending, so items do not pile up across refreshes.
    private val subjectBeans: ArrayList<MyCourseBean> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_common_recyclerview_layout)

        getIntentParams()
        initView()
        setOnClick()
        initData()
    }

    override fun onResume() {
        super.onResume()
        // Needs the listener set in initData, which onCreate has already run, so each resume
        // issues a fresh course request.
        refreshLayout.autoRefresh()
        MobclickAgent.onResume(this)
    }

    private fun getIntentParams() {
        commonTitleTv.text = "我的课程"
    }

    private fun initView() {
        refreshLayout.setBackgroundColor(Color.WHITE)
        classicsFooter.visibility = View.GONE
    }

    private fun initData() {
        commonRecyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        adapter = MyCourseListAdapter(this, subjectBeans)
        commonRecyclerView.adapter = adapter

        refreshLayout.setOnRefreshListener(this)
    }

    private fun setOnClick() {
        leftImg.setOnClickListener { finish() }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        getCourseList()
    }

    private fun getCourseList() {
        NetRequest.getCourseList(object : NetCallback<List<MyCourseBean>>(){
            override fun onSuccess(list: List<MyCourseBean>?) {
                // Prevents views from being updated after finish() when the reply arrives late.
                if (!isFinishing) {
                    finishRefresh()
                    // With a null list the old items stay on screen.
                    if (list != null) {
                        subjectBeans.clear()
                        subjectBeans.addAll(list)
                        adapter.notifyDataSetChanged()
                    }
                }
            }

            override fun onError(clHttpException: ClHttpException?, failureString: String?) {
                if (!isFinishing) {
                    finishRefresh()
                    // Unlike the other list screens, the toast text here is failureString rather
                    // than the exception message.
                    ToastUtil.showToastShort(GZBApp.context, failureString)
                }
            }

        })
    }

    private fun finishRefresh() {
        refreshLayout.finishRefresh()
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
    }

}
