/*
 * Shows the user's saved addresses in a pull-to-refresh list. Every onResume calls autoRefresh,
 * which reaches onRefresh and then getUserAddressList. The callback replaces the contents of
 * subjectBeans in place, notifies the adapter and stops the refresh spinner. The adapter is built
 * in onCreate on that same list, so the list must only be mutated, never reassigned.
 */
package com.ixtatix.telletec.activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.telletec.net.bean.ClHttpException
import com.ixtatix.telletec.R
import com.ixtatix.telletec.adapter.AddressAdapter
import com.ixtatix.telletec.app.GZBApp
import com.ixtatix.telletec.bean.AddressItemBean
import com.ixtatix.telletec.interfaces.NetCallback
import com.ixtatix.telletec.request.NetRequest
import com.ixtatix.telletec.utils.ToastUtil
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.activity_common_recyclerview_layout.*

class AddressActivity : BaseActivity(), OnRefreshListener {

    // This list is shared by reference with the adapter, so changes here are what the adapter
    // renders after notifyDataSetChanged.
    private val subjectBeans = ArrayList<AddressItemBean>()
    // Assigned in initData during onCreate. onResume and the network callbacks come later, so it
    // is set before use.
    private lateinit var adapter: AddressAdapter
    private var fromOrder = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_common_recyclerview_layout)

        getIntentParams()

        initView()

        setOnClick()

        initData()

    }

    private fun getIntentParams() {
        // Defaults to false when the extra is absent, and it is handed to the adapter unchanged.
        fromOrder = intent.getBooleanExtra("fromOrder",false)
        rightTv.visibility = View.VISIBLE
        rightTv.text = "新增"
        commonTitleTv.text = "地址管理"

        // The editor opens without extras. Because onResume refreshes the list, returning from the
        // editor reloads the addresses.
        rightTv.setOnClickListener {
            startActivity(Intent(this,EditAddressActivity::class.java))
        }
    }

    private fun initView() {
        refreshLayout.setBackgroundColor(Color.WHITE)
    }

    private fun initData() {
        commonRecyclerView.layoutManager = LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false)
        adapter = AddressAdapter(this,subjectBeans,fromOrder)
        commonRecyclerView.adapter = adapter
        // The listener must be registered here, before onResume, so that autoRefresh reaches
        // onRefresh.
        refreshLayout.setOnRefreshListener(this)
    }

    override fun onResume() {
        super.onResume()
        // Runs on the first show and on every return to this screen.
        refreshLayout.autoRefresh()
        MobclickAgent.onResume(this)
    }

    private fun setOnClick() {
        leftImg.setOnClickListener {
            finish()
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        getUserAddressList()
    }

    private fun getUserAddressList() {
        NetRequest.getUserAddressList(object : NetCallback<List<AddressItemBean>>(){
            override fun onSuccess(beans: List<AddressItemBean>?) {
                // The response can arrive after finish() has been called, so the views and adapter
                // are left alone then.
                if(isFinishing) {
                    return
                }
                // The list is cleared even when beans is null. For example, three old entries and
                // a null response leave zero shown.
                subjectBeans.clear()
                if(beans!= null) {
                    subjectBeans.addAll(beans)
                }
                adapter.notifyDataSetChanged()
                // The spinner is stopped on both the success and the error path.
                refreshFinish()
            }

            override fun onError(errorCode: ClHttpException?, msg: String?) {
                if(isFinishing) {
                    return
                }
                // On error the list is not cleared, so the previously loaded addresses stay
                // visible.
                refreshFinish()
                ToastUtil.showToastShort(GZBApp.context, errorCode?.message)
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
