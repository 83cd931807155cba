/*
 * Shows the book mall as a two-column grid that is filled by pull-to-refresh. initData builds the
 * grid adapter on subjectBeans and starts a refresh. onRefresh calls getBookList, whose callback
 * refills that list, notifies the adapter and ends the refresh spinner on both success and error.
 * Both callbacks return at once if the activity is finishing, so they leave its views alone after
 * it starts closing.
 */
package com.ixtatix.telletec.activity

import android.os.Bundle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.telletec.commom.Logger
import com.telletec.net.bean.ClHttpException
import com.ixtatix.telletec.R
import com.ixtatix.telletec.adapter.BookMallAdapter
import com.ixtatix.telletec.app.GZBApp
import com.ixtatix.telletec.bean.BookItemBean
import com.ixtatix.telletec.interfaces.NetCallback
import com.ixtatix.telletec.request.NetRequest
import com.ixtatix.telletec.utils.ToastUtil
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.activity_book_mall_recyclerview_layout.*

/**
 * 描述:管综宝书城
 */
class BookMallActivity :BaseActivity(), OnRefreshListener{

    // The list handed to the adapter; getBookList clears and refills this same instance rather
    // than replacing it.
    private val subjectBeans = ArrayList<BookItemBean>()
    private lateinit var adapter:BookMallAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_book_mall_recyclerview_layout)
        getIntentParams()
        initView()
    }

    private fun getIntentParams() {
        commonTitleTv.text = "管综宝书城"
    }

    private fun initView() {
        leftImg.setOnClickListener { finish() }
        rightImg.setOnClickListener {
            ToastUtil.showToastShort(GZBApp.context,"分享");
        }
        initData()
    }

    private fun initData() {
        commonRecyclerView.layoutManager = GridLayoutManager(this, 2, RecyclerView.VERTICAL,false)
        adapter = BookMallAdapter(this, subjectBeans)
        commonRecyclerView.adapter = adapter
        refreshLayout.autoRefresh()
        refreshLayout.setOnRefreshListener(this)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        getBookList()
    }

    // A null body leaves the old items on screen. A non-null list, even an empty one, replaces
    // them entirely.
    private fun getBookList(){
        NetRequest.getBookList(object : NetCallback<List<BookItemBean>>() {
            override fun onSuccess(bean: List<BookItemBean>?) {
                if (isFinishing)return
                refreshFinish()
                bean?.let {
                    // Logs the received list as JSON before it is copied into subjectBeans.
                    Logger.json(bean)
                    subjectBeans.clear()
                    subjectBeans.addAll(bean)
                    adapter.notifyDataSetChanged()
                }
            }

            override fun onError(t: ClHttpException?, failureString: String?) {
                if (isFinishing)return
                refreshFinish()
                // Shows only the exception's message, which is null when t is null; failureString
                // is not shown.
                ToastUtil.showToastShort(GZBApp.context, t?.message)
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
