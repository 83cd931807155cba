/*
 * Shows a vertical list of home course items that is loaded over the network each time the
 * pull-to-refresh layout refreshes. Once the view exists, the adapter is bound to one shared list.
 * An automatic refresh then sends the first request through onRefresh. Each response replaces the
 * list contents in place, notifies the adapter and ends the refresh indicator.
 */
package com.ixtatix.telletec.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.telletec.commom.Logger
import com.telletec.commom.bean.DiscoverCommonBean
import com.telletec.commom.bean.HomeSelectedBean
import com.telletec.commom.bean.HomeTitleBean
import com.telletec.net.bean.ClHttpException
import com.ixtatix.telletec.R
import com.ixtatix.telletec.adapter.HomeSelectedAdapter
import com.ixtatix.telletec.interfaces.NetCallback
import com.ixtatix.telletec.request.NetRequest
import com.ixtatix.telletec.utils.SetData
import com.ixtatix.telletec.utils.ToastUtil
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.fragment_subject_selected_layout.*

class SelectedFragment : BaseFragment(), OnRefreshListener{

    // Owned by this fragment and shared by reference with the adapter, so it is cleared and
    // refilled in place rather than reassigned.
    private val data = ArrayList<DiscoverCommonBean>()
    private lateinit var adapter : HomeSelectedAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_subject_selected_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val tabBean = arguments?.getSerializable("tabBean") as HomeTitleBean
        initData()
        initView()
    }

    private fun initData() {
        data.clear()
    }

    private fun initView() {
        subjectRecyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        adapter = HomeSelectedAdapter(data)
        subjectRecyclerView.adapter = adapter
        refreshLayout.setOnRefreshListener(this)
        // Starts the refresh animation, which calls onRefresh and so sends the first request; it
        // must come after the listener is set and the adapter is attached.
        refreshLayout.autoRefresh()  //自动刷新
    }

    private fun getCourseHomeData() {
        NetRequest.getCourseHomeData(object : NetCallback<HomeSelectedBean>(){
            override fun onSuccess(homeSelectedBean: HomeSelectedBean?) {
                val currentActivity = activity
                // A response may arrive after the hosting activity has started finishing, and in
                // that case all UI work is skipped and the indicator is left as it is.
                if (currentActivity != null && !currentActivity.isFinishing) {
                    Logger.json(homeSelectedBean)
                    // A null body keeps the previous items, but the adapter is still notified and
                    // the refresh still ends.
                    if (null != homeSelectedBean) {
                        data.clear()
                        SetData.setDataOne(data, homeSelectedBean)
                    }
                    adapter.notifyDataSetChanged()
                    refreshFinish()
                }
            }
            override fun onError(clHttpException: ClHttpException?, failureString: String?) {
                val currentActivity = activity
                if (currentActivity != null && !currentActivity.isFinishing) {
                    refreshFinish()
                    ToastUtil.showToastShort(mContext, failureString)
                }
            }
        })
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        getCourseHomeData()
    }

    private fun refreshFinish() {
        refreshLayout.finishRefresh()
    }
}
