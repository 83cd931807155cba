/*
 * Lists past exam years for one subject and reloads them from the server on pull-down. The
 * intent's index picks the title, the subject sent with the request, and is passed to
 * TiKuListAdapter. initView binds the adapter to subjectBeans and calls autoRefresh, which reaches
 * onRefresh and so getExamYearList. Its callback replaces the list contents in place, notifies the
 * adapter and ends the refresh animation.
 */
package com.ixtatix.telletec.activity

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.telletec.net.bean.ClHttpException
import com.ixtatix.telletec.R
import com.ixtatix.telletec.adapter.TiKuListAdapter
import com.ixtatix.telletec.app.GZBApp
import com.ixtatix.telletec.bean.TiKuSubjectBean
import com.ixtatix.telletec.interfaces.NetCallback
import com.ixtatix.telletec.request.NetRequest
import com.ixtatix.telletec.utils.ToastUtil
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.umeng.analytics.MobclickAgent

class TiKuActivity : BaseActivity(), OnRefreshListener {

    /**
     * Subject index from the intent, with titles for 1 to 4; it defaults to 1 when the extra or
     * the intent is missing.
     */
    private var index = 1

    /**
     * Handed to TiKuListAdapter at creation, then updated in place with clear and addAll rather
     * than reassigned.
     */
    private val subjectBeans = ArrayList<TiKuSubjectBean>()
    private lateinit var adapter: TiKuListAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tiku_subject)


        // Must run before initView, which passes index to the adapter.
        getIntentParams()

        initView()

        setOnClick()
    }

    private fun getIntentParams() {
        index = intent?.getIntExtra("index", 1) ?: 1
        // Any other index leaves the layout's title text unchanged.
        when (index) {
            1 -> {
                findViewById<TextView>(R.id.titleTv).text = "管数历年真题"
            }

            2 -> {
                findViewById<TextView>(R.id.titleTv).text = "逻辑历年真题"
            }

            3 -> {
                findViewById<TextView>(R.id.titleTv).text = "写作历年真题"
            }

            4 -> {
                findViewById<TextView>(R.id.titleTv).text = "经数历年真题"
            }
        }
    }

    private fun setOnClick() {
    }

    private fun initView() {


        findViewById<ImageView>(R.id.leftImg).setOnClickListener {
            finish()
        }

        findViewById<RecyclerView>(R.id.subjectRecyclerView).layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        adapter = TiKuListAdapter(this, subjectBeans, index)
        findViewById<RecyclerView>(R.id.subjectRecyclerView).adapter = adapter


        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener(this)
        // autoRefresh comes after the listener and the lateinit adapter are set, since the refresh
        // callback loads data and uses adapter.
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
    }

    private fun getExamYearList() {
        NetRequest.getExamYearList(index, object :NetCallback<List<TiKuSubjectBean>>(){
            override fun onSuccess(result: List<TiKuSubjectBean>?) {
                // A reply arriving while the page is closing is dropped so no views are touched.
                if (isFinishing){
                    return
                }
                result?.let {
                    subjectBeans.clear()
                    subjectBeans.addAll(result)
                    adapter.notifyDataSetChanged()
                    refreshFinish()
                }
            }

            override fun onError(e: ClHttpException?, errorMsg: String?) {
                if (isFinishing){
                    return
                }
                refreshFinish()
                // Shows the exception's own message rather than errorMsg.
                ToastUtil.showToastShort(GZBApp.context, e?.message)
            }
        })
    }
    private fun refreshFinish() {
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
    }



    override fun onRefresh(refreshLayout: RefreshLayout) {
        getExamYearList()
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
