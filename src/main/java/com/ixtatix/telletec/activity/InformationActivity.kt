/*
 * Shows the user's message list in a pull-to-refresh RecyclerView. initData binds an
 * InformationAdapter to subjectBeans and calls autoRefresh, so onRefresh loads data without a user
 * gesture. Every refresh fetches the whole list through NetRequest.getUserMessageList. Both
 * callbacks end the refresh animation while the activity is not finishing. Success replaces the
 * list contents in place, and error shows a toast.
 */
package com.ixtatix.telletec.activity

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.telletec.net.bean.ClHttpException
import com.ixtatix.telletec.R
import com.ixtatix.telletec.adapter.InformationAdapter
import com.ixtatix.telletec.app.GZBApp
import com.ixtatix.telletec.bean.InformationItemBean
import com.ixtatix.telletec.interfaces.NetCallback
import com.ixtatix.telletec.request.NetRequest
import com.ixtatix.telletec.utils.ToastUtil
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.activity_common_recyclerview_layout.*

class InformationActivity : BaseActivity(), OnRefreshListener {


    // The adapter holds this same instance, so updates clear and refill it and never assign a new
    // list.
    private val subjectBeans = ArrayList<InformationItemBean>()

    private lateinit var adapter: InformationAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_common_recyclerview_layout)

        getIntentParams()

        initView()
        setOnClick()
        initData()
    }

    private fun getIntentParams() {
        // Only sets the title; no intent extras are read.
        commonTitleTv.text = "我的消息"
    }

    private fun initView() {

    }

    private fun initData() {
        // The footer is hidden because only pull-down refresh is wired up here; no load-more
        // listener is set.
        classicsFooter.visibility = View.GONE
        commonRecyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        adapter = InformationAdapter(this, subjectBeans)
        commonRecyclerView.adapter = adapter

        refreshLayout.setOnRefreshListener(this)
        // This call triggers onRefresh, so the listener must be registered on the line before it.
        refreshLayout.autoRefresh()
    }

    private fun setOnClick() {
        leftImg.setOnClickListener {
            finish()
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        getUserMessageList()
    }

    private fun getUserMessageList() {
        NetRequest.getUserMessageList(object : NetCallback<List<InformationItemBean>>(){
            override fun onSuccess(result: List<InformationItemBean>?) {
                if (!isFinishing) {
                    refreshFinish()
                    // A null result leaves the old items on screen, while an empty list clears
                    // them.
                    result?.let {
                        subjectBeans.clear()
                        subjectBeans.addAll(it)
                        adapter.notifyDataSetChanged()
                    }
                }
            }

            override fun onError(clResultException: ClHttpException?, failureString: String?) {
                if (!isFinishing) {
                    refreshFinish()
                    ToastUtil.showToastShort(GZBApp.context, clResultException?.message)
                }
            }
        })
    }

    private fun refreshFinish() {
        refreshLayout.finishRefresh()
    }


    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this)
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
    }

}
