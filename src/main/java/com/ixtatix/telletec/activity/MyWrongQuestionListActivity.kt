/*
 * Shows a refreshable list of wrong questions, filtered by the "type" and "wrongType" extras.
 * Unlike the sibling screens, the automatic refresh starts once from initData rather than from
 * onResume. The list therefore loads when the screen opens and afterwards only on pull-to-refresh.
 * Each refresh calls getWrongQuestionList with a fixed showOption of "0" and the two extras as
 * strings, then replaces the adapter's list on success.
 */
package com.ixtatix.telletec.activity

import android.graphics.Color
import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager

import com.telletec.net.bean.ClHttpException
import com.ixtatix.telletec.R
import com.ixtatix.telletec.adapter.WrongQuestionListAdapter
import com.ixtatix.telletec.app.GZBApp
import com.ixtatix.telletec.bean.WrongQuestionItemBean
import com.ixtatix.telletec.interfaces.NetCallback
import com.ixtatix.telletec.request.NetRequest
import com.ixtatix.telletec.utils.ToastUtil
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.activity_wrong_question_list_layout.*

class MyWrongQuestionListActivity : BaseActivity(), OnRefreshListener {

    private lateinit var adapter: WrongQuestionListAdapter
    private val subjectBeans: ArrayList<WrongQuestionItemBean> = ArrayList()
    private var type = 1
    // Defaults to 1 when the extra is absent and is sent as the wrongType filter with each
    // request.
    private var wrongType = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_wrong_question_list_layout)

        getIntentParams()
        initView()
        setOnClick()
        initData()
    }

    private fun getIntentParams() {
        type = intent.getIntExtra("type", 1)
        wrongType = intent.getIntExtra("wrongType", 1)
        commonTitleTv.text = ""
    }

    private fun initView() {
        refreshLayout.setBackgroundColor(Color.WHITE)
    }

    private fun initData() {
        wrongQuestionRecyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        adapter = WrongQuestionListAdapter(this, subjectBeans)
        wrongQuestionRecyclerView.adapter= adapter

        refreshLayout.setOnRefreshListener(this)
        // Called after setOnRefreshListener so that the onRefresh it triggers reaches this
        // activity.
        refreshLayout.autoRefresh()
    }

    private fun setOnClick() {
        leftImg.setOnClickListener { finish() }
    }


    override fun onRefresh(refreshLayout: RefreshLayout) {
        // For example, with type 2 and wrongType 3 the request receives "0", "2" and "3".
        getWrongQuestionList("0", type.toString(), wrongType.toString())
    }

    // The parameters shadow the fields of the same names, so inside this method type and wrongType
    // refer to the strings passed in.
    private fun getWrongQuestionList(showOption: String, type: String, wrongType: String) {
        NetRequest.getWrongQuestionList(showOption, type, wrongType, object : NetCallback<List<WrongQuestionItemBean>>(){
            override fun onSuccess(list: List<WrongQuestionItemBean>?) {
                if (!isFinishing) {
                    refreshFinish()
                    // A null list keeps the current items, though the indicator still stops.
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
                    ToastUtil.showToastShort(GZBApp.context, clHttpException?.message)
                }
            }

        })
    }

    private fun refreshFinish() {
        refreshLayout.finishRefresh()
        // Ends both the refresh and the load-more indicators.
        refreshLayout.finishLoadMore()
    }

    override fun onResume() {
        super.onResume()
        // Only reports analytics, so resuming this screen does not reload the list.
        MobclickAgent.onResume(this)
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
    }
}
