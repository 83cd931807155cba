/*
 * Shows a vertical list of courses loaded from the network and reloads it on pull-to-refresh. The
 * intent's "type" extra picks the title, the adapter that binds the shared subjectBeans list, and
 * the request parameter. onCreate must run initView before initData, because initData reads type
 * to choose an adapter. autoRefresh then triggers onRefresh, which calls getMoreCourseList. Its
 * callback replaces the list contents, notifies the matching adapter and ends the refresh
 * animation.
 */
package com.ixtatix.telletec.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.telletec.commom.bean.Recommend
import com.telletec.net.bean.ClHttpException
import com.ixtatix.telletec.R
import com.ixtatix.telletec.adapter.HomeSelectedRecommendCourseAdapter
import com.ixtatix.telletec.adapter.HomeSubjectAdapter
import com.ixtatix.telletec.app.GZBApp
import com.ixtatix.telletec.interfaces.NetCallback
import com.ixtatix.telletec.request.NetRequest
import com.ixtatix.telletec.utils.ToastUtil
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.umeng.analytics.MobclickAgent

class RecommendListActivity : BaseActivity(), OnRefreshListener {

    /**
     * Both adapters receive this same list and it is changed in place, so replacing the reference
     * would leave the adapter showing the old list.
     */
    private val subjectBeans: MutableList<Recommend> = ArrayList()
    /**
     * 1 selects the recommend adapter and first title; any other value selects the subject
     * adapter. It is also sent as the request parameter, e.g. 2 is sent as "2".
     */
    private var type = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_common_recyclerview_layout)
        initView()
        setOnClick()
        initData()
    }

    private fun initView(){
        // Read before initData and every request use it; a missing extra falls back to 1.
        type = intent.getIntExtra("type", 1)
        if(type == 1){
            findViewById<TextView>(R.id.commonTitleTv).text = "课程推荐列表"
        }else{
            findViewById<TextView>(R.id.commonTitleTv).text = "精品课程列表"
        }
    }

    private fun initData() {
        // The footer is hidden; only refresh is wired up on this screen, with no load-more
        // listener.
        findViewById<ClassicsFooter>(R.id.classicsFooter).visibility = View.GONE
        findViewById<RecyclerView>(R.id.commonRecyclerView).layoutManager = LinearLayoutManager(this@RecommendListActivity, LinearLayoutManager.VERTICAL, false)
        // Only one of the two lateinit adapters gets initialized; the success callback branches on
        // the same type, so it only touches the one created here.
        if(type == 1){
            adapter = HomeSelectedRecommendCourseAdapter(this@RecommendListActivity, subjectBeans)
            findViewById<RecyclerView>(R.id.commonRecyclerView).adapter = adapter
        }else{
            adapterSubject = HomeSubjectAdapter(this@RecommendListActivity, subjectBeans)
            findViewById<RecyclerView>(R.id.commonRecyclerView).adapter = adapterSubject
        }

        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener(this)
        // autoRefresh starts the animation and calls onRefresh, so the first load takes the same
        // path as a manual pull.
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
    }

    private lateinit var adapter: HomeSelectedRecommendCourseAdapter
    private lateinit var adapterSubject: HomeSubjectAdapter

    /**
     * 添加按键监听
     */
    private fun setOnClick() {
        findViewById<ImageView>(R.id.leftImg).setOnClickListener { finish() }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        getMoreCourseList()

    }

    /**
     * 获取视播精选推荐课程列表
     */
    private fun getMoreCourseList() {

        NetRequest.getMoreCourseList(type.toString(), object : NetCallback<List<Recommend>>(){
            override fun onSuccess(t: List<Recommend>?) {
                // The response can arrive while the activity is finishing; returning early leaves
                // its views alone.
                if (isFinishing) {
                    return
                }
                // Called on both success and error, so the refresh animation stops whichever way
                // the request ends.
                refreshFinish()

                // The list is cleared before the null check, so a null result leaves it empty, and
                // the adapter is notified only when the result is non-null.
                subjectBeans.clear()
                if (t != null) {
                    subjectBeans.addAll(t)
                    if(type == 1){
                        adapter.notifyDataSetChanged()
                    }else{
                        adapterSubject.notifyDataSetChanged()
                    }
                }
            }

            override fun onError(e: ClHttpException?, errorMsg: String?) {
                if (isFinishing) {
                    return
                }
                refreshFinish()

                // Uses the exception's message and the application context.
                ToastUtil.showToastShort(GZBApp.context, e?.message)
            }

        })


    }

    private fun refreshFinish() {
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
    }

    override fun onResume() {
        super.onResume()
        // Paired with onPause so the analytics agent can track time spent on this page.
        MobclickAgent.onResume(this)
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
    }
}
