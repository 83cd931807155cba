/*
 * Lists live courses in a pull-to-refresh RecyclerView using HomeSelectedLiveBroadCastAdapter.
 * initData wires the adapter to subjectBeans, registers this activity as the refresh listener and
 * calls autoRefresh, which leads to onRefresh and then getLiveCourseList. Results replace the list
 * contents. Success and error both stop the refresh indicator, but only while the activity is not
 * finishing.
 */
package com.ixtatix.telletec.activity

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.telletec.commom.bean.Live
import com.telletec.net.bean.ClHttpException
import com.ixtatix.telletec.R
import com.ixtatix.telletec.adapter.HomeSelectedLiveBroadCastAdapter
import com.ixtatix.telletec.app.GZBApp
import com.ixtatix.telletec.interfaces.NetCallback
import com.ixtatix.telletec.request.NetRequest
import com.ixtatix.telletec.utils.ToastUtil
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.activity_common_recyclerview_layout.*

class LiveBroadCastActivity : BaseActivity(), OnRefreshListener {


    // The adapter keeps this same list, so it is only changed in place, and each change is
    // followed by notifyDataSetChanged.
    private val subjectBeans = ArrayList<Live>()

    private lateinit var adapter: HomeSelectedLiveBroadCastAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_common_recyclerview_layout)

        initView()
        setOnClick()
        initData()
    }

    private fun initView() {
        commonTitleTv.text = "直播列表"
    }

    private fun initData() {
        // Hidden because only pull-down refresh is wired up; no load-more listener is set.
        classicsFooter.visibility = View.GONE
        commonRecyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        adapter = HomeSelectedLiveBroadCastAdapter(this, subjectBeans, false)
        commonRecyclerView.adapter = adapter

        refreshLayout.setOnRefreshListener(this)
        // Starts the first fetch at once; setOnRefreshListener must come before it so that the
        // call reaches onRefresh.
        refreshLayout.autoRefresh()
    }

    private fun setOnClick() {
        leftImg.setOnClickListener {
            finish()
        }
    }


    override fun onRefresh(refreshLayout: RefreshLayout) {
        getLiveCourseList()
    }

    private fun getLiveCourseList() {
        NetRequest.getLiveCourseList(object : NetCallback<List<Live>>(){
            override fun onSuccess(result: List<Live>?) {
                if (!isFinishing) {
                    refreshFinish()
                    // The list is cleared before the null check, so a null result empties it. A
                    // shorter result also drops the extra old items.
                    subjectBeans.clear()
                    result?.let {
                        subjectBeans.addAll(it)
                    }
                    adapter.notifyDataSetChanged()
                }
            }

            override fun onError(clResultException: ClHttpException?, failureString: String?) {
                if (!isFinishing) {
                    refreshFinish()
                    // Shows the exception's message text; if the exception is null, the message
                    // passed is null too.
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
