/*
 * Lists courses for one category, taken from the type of the HomeTitleBean in the fragment's
 * arguments, in a pull-to-refresh list. onViewCreated reads that type, then initView wires the
 * adapter around subjectBeans and starts an automatic refresh, which reaches onRefresh and loads
 * the courses. A successful response replaces the list contents in place and logs them; both
 * outcomes end the refresh and load-more states.
 */
package com.ixtatix.telletec.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.telletec.commom.Logger
import com.telletec.commom.bean.HomeTitleBean
import com.telletec.commom.bean.SubjectCourseBean
import com.telletec.net.bean.ClHttpException
import com.ixtatix.telletec.R
import com.ixtatix.telletec.adapter.SubjectParentAdapter
import com.ixtatix.telletec.interfaces.NetCallback
import com.ixtatix.telletec.request.NetRequest
import com.ixtatix.telletec.utils.ToastUtil
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

class SubjectFragment:BaseFragment(),OnRefreshListener {
    /**
     * Shared with the adapter, so it is refilled in place rather than replaced.
     */
    private var subjectBeans = ArrayList<SubjectCourseBean>()
    private lateinit var adapter: SubjectParentAdapter

    /**
     * Category sent with the request; 1 is used when the bean carries no type.
     */
    private var type:Int? = 1

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_tiku_subject, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val bundle = arguments
        val homeTitleBean = bundle?.getSerializable("tabBean") as HomeTitleBean
        // For example, a bean with type 2 requests category "2", and a null type falls back to 1.
        type = homeTitleBean.type?:1

        initView()
    }

    private fun initView() {
        requireView().findViewById<RecyclerView>(R.id.subjectRecyclerView).layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        adapter = SubjectParentAdapter(mContext,subjectBeans)
        requireView().findViewById<RecyclerView>(R.id.subjectRecyclerView).adapter = adapter
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener(this)
        // The listener is set first so this automatic refresh reaches onRefresh; it runs each time
        // the view is created.
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
    }

    private fun getAllCourseListByType() {
        // The type is sent as its string form, so type 1 becomes "1".
        NetRequest.getAllCourseListByType(type.toString(), object : NetCallback<ArrayList<SubjectCourseBean>>(){
            override fun onSuccess(t: ArrayList<SubjectCourseBean>?) {
                if (activity == null || requireActivity().isFinishing || getView() == null)
                    return
                // A null result keeps the current rows; the refresh still ends below.
                t?.let {
                    subjectBeans.clear()
                    subjectBeans.addAll(it)
                    Logger.json(subjectBeans)
                    adapter.notifyDataSetChanged()
                }
                refreshFinish()
            }
            override fun onError(e: ClHttpException?, failureString: String?) {
                if (activity == null || requireActivity().isFinishing || getView() == null)
                    return
                refreshFinish()
                ToastUtil.showToastShort(mContext, failureString)
            }
        })
    }
    private fun refreshFinish() {
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
        // Both states are ended so no spinner is left showing whichever one was active.
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
    }


    override fun onRefresh(refreshLayout: RefreshLayout) {
        getAllCourseListByType()
    }


}
