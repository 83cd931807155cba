/*
 * Shows wrong-answer counts and a list for one subject, selected by the "index" extra. onResume's
 * autoRefresh leads to getWrongPointList, which fills three counters through setData and copies
 * one of the bean's subject lists into the adapter's list. Tapping the today, week or total layout
 * opens WebViewActivity with a query string built from the login id, the tapped wrongType and
 * index. index is read once in onCreate and used both by the adapter constructor and by every
 * request, so it stays fixed for the life of the screen.
 */
package com.ixtatix.telletec.activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager

import com.telletec.commom.constant.CommonConstant
import com.telletec.net.bean.ClHttpException
import com.ixtatix.telletec.R
import com.ixtatix.telletec.adapter.MyWrongListAdapter
import com.ixtatix.telletec.app.GZBApp
import com.ixtatix.telletec.bean.MathWrongBean
import com.ixtatix.telletec.bean.WrongBean
import com.ixtatix.telletec.interfaces.NetCallback
import com.ixtatix.telletec.request.NetRequest
import com.ixtatix.telletec.utils.ToastUtil
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.activity_wrong_point_list_layout.*

class MyWrongPointListActivity: BaseActivity(), OnRefreshListener {

    private lateinit var adapter: MyWrongListAdapter
    private val subjectBeans: ArrayList<MathWrongBean> = ArrayList()
    // Chooses both the request parameter and which list is shown: 1 picks mathList, 2 logicList
    // and 4 economyList, while any other value leaves the list empty.
    private var index = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_wrong_point_list_layout)

        getIntentParams()
        initView()
        setOnClick()
        initData()
    }

    override fun onResume() {
        super.onResume()
        refreshLayout.autoRefresh()
        MobclickAgent.onResume(this)
    }

    private fun getIntentParams() {
        // The safe call and the elvis operator fall back to 1 when the intent is null as well as
        // when the extra is missing.
        index = intent?.getIntExtra("index", 1) ?: 1
        commonTitleTv.text = "我的错题"
    }

    private fun initView() {
        refreshLayout.setBackgroundColor(Color.WHITE)
    }

    private fun initData() {
        wrongRecyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        // index must already be read at this point, because it is handed to the adapter at
        // construction and never updated afterwards.
        adapter = MyWrongListAdapter(this, subjectBeans, index)
        wrongRecyclerView.adapter= adapter

        refreshLayout.setOnRefreshListener(this)
    }

    private fun setOnClick() {
        leftImg.setOnClickListener { finish() }
        // The three layouts map to wrongType 1, 2 and 3, in that order.
        todayLayout.setOnClickListener { jumpToMyWrongQuestionListActivity(1) }
        weekLayout.setOnClickListener { jumpToMyWrongQuestionListActivity(2) }
        sumLayout.setOnClickListener { jumpToMyWrongQuestionListActivity(3) }
    }

    private fun jumpToMyWrongQuestionListActivity(wrongType: Int) {
        val intent=Intent()
        intent.setClass(this, WebViewActivity::class.java)
        // For example, with index 2 and the week layout tapped, the string ends in
        // "&wrongType=2&type=2". The user id is taken from CommonConstant.loginBean and
        // interpolated as it stands.
        intent.putExtra("params", "userId=${CommonConstant.loginBean?.id}&wrongType=${wrongType}&type=${index}")
        intent.putExtra("questionType", 5)
        startActivity(intent)
    }


    override fun onRefresh(refreshLayout: RefreshLayout) {
        getWrongPointList()
    }

    private fun refreshFinish() {
        refreshLayout.finishRefresh()
    }

    private fun getWrongPointList() {
        // index is sent as a string, for example "4" for the economy list.
        NetRequest.getWrongPointList(index.toString(), object : NetCallback<WrongBean>(){
            override fun onSuccess(wrongBean: WrongBean?) {
                if (!isFinishing) {
                    // The counters are updated before the null check, so a null bean passes null
                    // to all three.
                    setData(wrongBean)
                    refreshFinish()
                    // Clearing before the branch means a null bean or an unmatched index empties
                    // the list, whereas the other screens keep their old items on a null reply.
                    subjectBeans.clear()
                    if (wrongBean != null) {
                        if (index == 1) {
                            if (wrongBean.mathList != null) {
                                subjectBeans.addAll(wrongBean.mathList!!)
                            }
                        } else if (index == 2) {
                            if (wrongBean.logicList != null) {
                                subjectBeans.addAll(wrongBean.logicList!!)
                            }
                        } else if (index == 4) {
                            if (wrongBean.economyList != null) {
                                subjectBeans.addAll(wrongBean.economyList!!)
                            }
                        }
                    }
                    // Runs in every success case, even when nothing was added, so a cleared list
                    // is always shown as empty.
                    adapter.notifyDataSetChanged()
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


    private fun setData(wrongBean: WrongBean?) {
        // Each value goes straight from the bean into its TextView with no formatting.
        todayNumberTv.text = wrongBean?.todayNumber
        weekNumberTv.text = wrongBean?.weekNumber
        sumNumberTv.text = wrongBean?.totalNumber
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
    }
}
