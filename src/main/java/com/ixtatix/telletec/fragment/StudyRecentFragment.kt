/*
 * Shows the user's recent study log in a pull-to-refresh list. initView wires a RecyclerView
 * adapter around subjectBeans and makes this fragment the refresh listener; each onResume calls
 * autoRefresh, which leads to onRefresh. Without a token onRefresh opens LoginActivity; otherwise
 * it fetches the log through NetRequest, and both callbacks end the refresh animation before
 * updating the list in place.
 */
package com.ixtatix.telletec.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.telletec.commom.bean.HomeTitleBean
import com.telletec.commom.constant.CommonConstant
import com.telletec.net.bean.ClHttpException
import com.ixtatix.telletec.R
import com.ixtatix.telletec.activity.LoginActivity
import com.ixtatix.telletec.adapter.StudyRecentAdapter
import com.ixtatix.telletec.bean.StudyRecentItemBean
import com.ixtatix.telletec.interfaces.NetCallback
import com.ixtatix.telletec.request.NetRequest
import com.ixtatix.telletec.utils.ToastUtil
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

class StudyRecentFragment:BaseFragment(),OnRefreshListener {
    /**
     * Holds the same subjectBeans list, so the list is changed in place and then the adapter is
     * notified.
     */
    private lateinit var adapter: StudyRecentAdapter
    private val subjectBeans = ArrayList<StudyRecentItemBean>()
    /** Set once login was opened for this page, so coming back from it without logging in does not open it again. */
    private var loginOpened = false
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_study_recent_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val bundle = arguments
        val homeTitleBean = bundle?.getSerializable("tabBean") as HomeTitleBean
        initView()
    }

    override fun onResume() {
        super.onResume()
        // autoRefresh triggers onRefresh, so coming back from login or another screen reloads the
        // list; back from login without logging in, the page stays as it is.
        if (CommonConstant.token != null || !loginOpened) {
            // Worked cases: no token and login not yet opened refreshes, which opens login; no
            // token after login was opened skips; any token refreshes and loads the log.
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
        }
    }

    private fun initView() {
        requireView().findViewById<RecyclerView>(R.id.studyRecyclerView).layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        adapter = StudyRecentAdapter(mContext,subjectBeans)

        requireView().findViewById<RecyclerView>(R.id.studyRecyclerView).adapter = adapter
        // onResume runs after onViewCreated, so the listener is already set when autoRefresh
        // fires.
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener(this)
    }

    private fun getUserStudyLog() {
        NetRequest.getUserStudyLog(object : NetCallback<List<StudyRecentItemBean>>(){
            override fun onSuccess(t: List<StudyRecentItemBean>?) {
                // The response may arrive after the fragment lost its activity or view; returning
                // here keeps requireView in finishRefresh from throwing.
                if (activity == null || requireActivity().isFinishing || getView() == null)
                    return
                finishRefresh()
                // A null result leaves the old rows shown, while an empty list clears them.
                if (t!=null){
                    subjectBeans.clear()
                    subjectBeans.addAll(t)
                    adapter.notifyDataSetChanged()
                }
            }

            override fun onError(e: ClHttpException?, failureString: String?) {
                if (activity == null || requireActivity().isFinishing || getView() == null)
                    return
                finishRefresh()
                // On failure the previous rows stay and only the message is shown.
                ToastUtil.showToastShort(mContext, failureString)
            }
        })
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        if (CommonConstant.token == null){
            // No request is made, so the refresh animation is ended here.
            finishRefresh()
            loginOpened = true
            startActivity(Intent(mContext,LoginActivity::class.java))
        }else{
            getUserStudyLog()
        }
    }

    private fun finishRefresh() {
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
    }
}
