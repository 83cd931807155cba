/*
 * Shows a list of mock test entries in a pull-to-refresh list that starts a refresh every time the
 * fragment resumes. The fragment is its own refresh listener: autoRefresh in onResume leads to
 * onRefresh, which calls getTestList. The success and error callbacks of getTestList stop the
 * refresh spinner, then either update the list or show a toast. The adapter is created in
 * initView, called from onViewCreated, before any result can arrive.
 */
package com.ixtatix.telletec.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.telletec.commom.bean.HomeTitleBean
import com.telletec.net.bean.ClHttpException
import com.ixtatix.telletec.R
import com.ixtatix.telletec.adapter.TiKuSubjectNormalAdapter
import com.ixtatix.telletec.bean.MoKaoBean
import com.ixtatix.telletec.interfaces.NetCallback
import com.ixtatix.telletec.request.NetRequest
import com.ixtatix.telletec.utils.ToastUtil
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

class TiKuSubjectNormalFragment : BaseFragment(), OnRefreshListener {
    /**
     * Fetched entries, refilled in place after each successful request.
     */
    private val subjectBeans = ArrayList<MoKaoBean>()
    private lateinit var adapter: TiKuSubjectNormalAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_tiku_subject, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.let {
            val index: Int = it.getInt("index", 0)
        }
        val tabBean = arguments?.getSerializable("tabBean") as HomeTitleBean
        initView()
    }

    override fun onResume() {
        super.onResume()
        // 打开页面马上刷新
        view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.autoRefresh()
    }

    private fun initView() {
        view?.findViewById<RecyclerView>(R.id.subjectRecyclerView)
            ?.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        adapter = TiKuSubjectNormalAdapter(mContext, subjectBeans)
        view?.findViewById<RecyclerView>(R.id.subjectRecyclerView)?.adapter = adapter

        val refreshLayout = view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
        // Registers this fragment so that both pull-downs and the autoRefresh in onResume reach
        // onRefresh.
        refreshLayout?.setOnRefreshListener(this)
    }

    private fun getTestList(isAdmin: String, type: String) {
        NetRequest.getTestList(isAdmin, type, object : NetCallback<List<MoKaoBean>>() {
            override fun onSuccess(list: List<MoKaoBean>?) {
                // Ignores the result once the hosting activity is gone or finishing.
                if (activity == null || activity!!.isFinishing) {
                    return
                }
                // Stops the spinner whether or not a list came back; a null list leaves the old
                // entries shown.
                view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishRefresh()
                if (list != null) {
                    subjectBeans.clear()
                    subjectBeans.addAll(list)
                    adapter.notifyDataSetChanged()
                }
            }

            override fun onError(e: ClHttpException?, errorString: String?) {
                if (activity == null || activity!!.isFinishing) {
                    return
                }
                // The error path also stops the spinner, then shows the server's message; the
                // entries already shown are kept.
                view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishRefresh()
                ToastUtil.showToastShort(mContext, errorString)
            }
        })
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Every refresh sends the same fixed arguments, 0 and 1.
        getTestList("0", "1")
    }

}
