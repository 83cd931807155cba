/*
 * Shows the user's recent study log in a list and reloads it each time the page comes to the
 * front. onCreate sets the fixed title, styles the refresh layout and wires the back button. It
 * then binds StudyRecentAdapter to subjectBeans and registers this class as the refresh listener.
 * onResume calls autoRefresh, which leads through onRefresh to getUserStudyLog, and its callback
 * ends the refresh and replaces the list contents in place.
 */
package com.ixtatix.telletec.activity

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.telletec.net.bean.ClHttpException
import com.ixtatix.telletec.R
import com.ixtatix.telletec.adapter.StudyRecentAdapter
import com.ixtatix.telletec.app.GZBApp
import com.ixtatix.telletec.bean.StudyRecentItemBean
import com.ixtatix.telletec.interfaces.NetCallback
import com.ixtatix.telletec.request.NetRequest
import com.ixtatix.telletec.utils.ToastUtil
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.umeng.analytics.MobclickAgent

class WatchHistoryActivity : BaseActivity(), OnRefreshListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_common_recyclerview_layout)


        getIntentParams()

        initView()

        setOnClick()

        // Must run before the first onResume, whose autoRefresh needs the listener set and the
        // lateinit adapter assigned.
        initData()
    }

    override fun onResume() {
        super.onResume()
        // Refreshing on every resume also reloads the list after the user returns from another
        // page.
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
        MobclickAgent.onResume(this)
    }

    private fun getIntentParams() {
        findViewById<TextView>(R.id.commonTitleTv).text = "最近学习"
    }

    private fun setOnClick() {
        findViewById<ImageView>(R.id.leftImg).setOnClickListener {
            finish()
        }
    }

    private fun initView() {
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setBackgroundColor(Color.WHITE)
        // Only pull-down refresh is used, so the load-more footer is hidden.
        findViewById<ClassicsFooter>(R.id.classicsFooter).visibility = View.GONE
    }

    /**
     * Given to StudyRecentAdapter once; replies clear and refill it instead of reassigning.
     */
    private val subjectBeans = ArrayList<StudyRecentItemBean>()
    private lateinit var adapter : StudyRecentAdapter
    private fun initData() {

        findViewById<RecyclerView>(R.id.commonRecyclerView).layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        adapter = StudyRecentAdapter(this, subjectBeans)
        findViewById<RecyclerView>(R.id.commonRecyclerView).adapter = adapter

        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener(this)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        getUserStudyLog()
    }

    private fun getUserStudyLog() {
        NetRequest.getUserStudyLog(object :NetCallback<List<StudyRecentItemBean>>(){
            override fun onSuccess(result: List<StudyRecentItemBean>?) {
                if (isFinishing){
                    return
                }
                // The refresh ends before the null check, so a null result still stops the
                // animation and keeps the old items.
                finishRefresh()
                result?.let {
                    subjectBeans.clear()
                    subjectBeans.addAll(result)
                    adapter.notifyDataSetChanged()
                }
            }

            override fun onError(e: ClHttpException?, errorMsg: String?) {
                if (isFinishing){
                    return
                }
                finishRefresh()
                // Unlike TiKuActivity, shows errorMsg from the callback rather than the
                // exception's message.
                ToastUtil.showToastShort(GZBApp.context, errorMsg)
            }
        })
    }
    private fun finishRefresh() {
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
    }


    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
    }
}
