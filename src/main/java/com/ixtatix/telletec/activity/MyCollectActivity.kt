/*
 * Shows a refreshable vertical list of collected items fetched from
 * NetRequest.getAppCollectPointList for the type passed in the intent. onCreate reads the intent,
 * styles the refresh layout and wires the back button. It then attaches the adapter and registers
 * this activity as the refresh listener. Each onResume triggers autoRefresh, which calls onRefresh
 * and starts the request, and the callback refills subjectBeans in place before notifying the
 * adapter, so every return to the screen reloads the list.
 */
package com.ixtatix.telletec.activity

import android.graphics.Color
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.telletec.net.bean.ClHttpException
import com.ixtatix.telletec.R
import com.ixtatix.telletec.adapter.MyCollectAdapter
import com.ixtatix.telletec.app.GZBApp
import com.ixtatix.telletec.bean.CollectBean
import com.ixtatix.telletec.interfaces.NetCallback
import com.ixtatix.telletec.request.NetRequest
import com.ixtatix.telletec.utils.ToastUtil
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.activity_common_recyclerview_layout.*

class MyCollectActivity: BaseActivity(), OnRefreshListener {


    private lateinit var adapter: MyCollectAdapter
    private val subjectBeans: ArrayList<CollectBean> = ArrayList()
    // Defaults to 1 and is overwritten from the "type" extra; it is sent unchanged with each
    // collect request.
    private var type = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_common_recyclerview_layout)

        getIntentParams()
        initView()
        setOnClick()
        // initData must run before onResume, because it sets the adapter and the refresh listener
        // that autoRefresh relies on.
        initData()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, not only the first, so coming back from another screen fetches the
        // list again.
        refreshLayout.autoRefresh()
        MobclickAgent.onResume(this)
    }

    private fun getIntentParams() {
        type = intent.getIntExtra("type", 1)
        commonTitleTv.text = "我的收藏"

        // Only pull-to-refresh is wired on this screen, so the load-more footer is hidden.
        classicsFooter.visibility = View.GONE
    }

    private fun initView() {
        refreshLayout.setBackgroundColor(Color.WHITE)
    }

    private fun initData() {
        commonRecyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        adapter = MyCollectAdapter(this, subjectBeans)
        commonRecyclerView.adapter= adapter

        refreshLayout.setOnRefreshListener(this)
    }

    private fun setOnClick() {
        leftImg.setOnClickListener { finish() }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        getCollectPointList()
    }

    private fun getCollectPointList() {
        NetRequest.getAppCollectPointList(type, object : NetCallback<List<CollectBean>>(){
            override fun onSuccess(list: List<CollectBean>?) {
                // Skips all UI work once the activity is finishing, since the reply may arrive
                // after the user has left.
                if (!isFinishing) {
                    refreshFinish()
                    // A null list stops the refresh indicator but keeps the items already shown.
                    if (list != null) {
                        subjectBeans.clear()
                        subjectBeans.addAll(list)
                        adapter.notifyDataSetChanged()
                    }
                }
            }

            override fun onError(clHttpException: ClHttpException?, failureString: String?) {
                if (!isFinishing) {
                    refreshFinish()
                    // Shows the exception message, not failureString, and a null exception passes
                    // null to the toast.
                    ToastUtil.showToastShort(GZBApp.context, clHttpException?.message)
                }
            }
        })
    }

    private fun refreshFinish() {
        refreshLayout.finishRefresh()
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
    }
}
