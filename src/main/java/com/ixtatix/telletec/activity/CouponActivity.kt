/*
 * Lists the user's coupons in a vertical list filled by pull-to-refresh. initData builds the
 * adapter on subjectBeans and registers this activity for both refresh and load-more before
 * triggering an automatic refresh. onRefresh calls getUserCouponList, whose callback replaces the
 * list contents and ends the refresh. onLoadMore does nothing, so no further pages are requested
 * here. Both callbacks return early once the activity is finishing.
 */
package com.ixtatix.telletec.activity

import android.graphics.Color
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixtatix.telletec.R
import com.ixtatix.telletec.adapter.CouponAdapter
import com.ixtatix.telletec.app.GZBApp
import com.ixtatix.telletec.bean.CouponItemBean
import com.ixtatix.telletec.interfaces.NetCallback
import com.ixtatix.telletec.request.NetRequest
import com.ixtatix.telletec.utils.ToastUtil
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.telletec.net.bean.ClHttpException
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.activity_common_recyclerview_layout.*

class CouponActivity : BaseActivity(), OnRefreshListener, OnLoadMoreListener {

    // Same instance the adapter was built with; each refresh clears and refills it in place.
    private val subjectBeans = ArrayList<CouponItemBean>()
    private lateinit var adapter:CouponAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_common_recyclerview_layout)
        getIntentParams()
        initView()
        setOnClick()
        initData()
    }

    private fun getIntentParams() {
        commonTitleTv.text = "优惠券"
    }

    private fun initView() {
        refreshLayout.setBackgroundColor(Color.WHITE)
    }

    private fun initData() {
        commonRecyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL,false)

        adapter = CouponAdapter(this, subjectBeans)
        commonRecyclerView.adapter = adapter
        refreshLayout.setOnRefreshListener(this)
        refreshLayout.setOnLoadMoreListener(this)
        // Runs after both listeners are registered, so the first refresh reaches onRefresh and
        // loads the list.
        refreshLayout.autoRefresh()
    }


    private fun setOnClick() {
        leftImg.setOnClickListener { finish() }
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this)
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
    }

    // Empty: coupons arrive only through onRefresh.
    override fun onLoadMore(refreshLayout: RefreshLayout) {

    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        getUserCouponList()
    }

    private fun getUserCouponList() {
        NetRequest.getUserCouponList(object : NetCallback<List<CouponItemBean>>() {
            override fun onSuccess(beans: List<CouponItemBean>?) {
                if (isFinishing) {
                    return
                }
                // A null response still clears the list, so the screen shows no coupons rather
                // than stale ones; the book mall keeps its old items in that case.
                subjectBeans.clear()
                beans?.let { subjectBeans.addAll(it) }
                adapter.notifyDataSetChanged()
                // The spinner stops only after the adapter has been notified.
                refreshLayout.finishRefresh()
            }

            override fun onError(errorCode: ClHttpException?, msg: String?) {
                if (isFinishing) {
                    return
                }
                // On error the previous coupons stay visible, and only the spinner is stopped.
                refreshLayout.finishRefresh()
                // Shows the exception's message; msg is not shown.
                ToastUtil.showToastShort(GZBApp.context, errorCode?.message)
            }
        })
    }


}
