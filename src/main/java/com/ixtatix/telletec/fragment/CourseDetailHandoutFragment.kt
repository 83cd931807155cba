/*
 * Shows a vertical list of handout items for one package inside a course detail pager.
 * onViewCreated reads the packageId argument and builds the RecyclerView around an adapter that
 * shares the subjectBeans list. It then requests the list, and the callback refills that same list
 * in place and notifies the adapter. Whenever the page becomes visible or resumes, it posts a
 * ChangeViewPagerBean on the default EventBus with a height derived from sum and this page's
 * index.
 */
package com.ixtatix.telletec.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.telletec.commom.Logger
import com.telletec.commom.bean.ChangeViewPagerBean
import com.telletec.commom.bean.HomeTitleBean
import com.telletec.net.bean.ClHttpException
import com.ixtatix.telletec.R
import com.ixtatix.telletec.adapter.CourseHandoutAdapter
import com.ixtatix.telletec.bean.HandOutBean
import com.ixtatix.telletec.interfaces.NetCallback
import com.ixtatix.telletec.request.NetRequest
import com.ixtatix.telletec.utils.ToastUtil
import org.greenrobot.eventbus.EventBus

/*
电子读物列表（pdf 列表）
 */
class CourseDetailHandoutFragment(var index: Int = 0) : BaseFragment() {

    private lateinit var inflate: View
    private lateinit var adapter: CourseHandoutAdapter
    /**
     * The adapter holds this same list, so it is changed in place with clear and addAll rather
     * than replaced; a new list would leave the adapter showing the old one.
     */
    private val subjectBeans = ArrayList<HandOutBean>()
    /**
     * Stays at 5, so the posted height is always (5 + 2) * 130 = 910; it is not updated from the
     * number of loaded items.
     */
    private var sum = 5
    private var packageId = ""

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        inflate = inflater.inflate(R.layout.fragment_course_detail_handout_layout, container, false)
        return inflate
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both a missing bundle and a missing key give "", which is then passed on to the adapter
        // and the request.
        packageId = arguments?.getString("packageId", "") ?: ""
        // The tab bean is required; a missing one fails here
        var tabBean = arguments?.getSerializable("tabBean") as HomeTitleBean
        // initView must run before getPdfList, because the success callback calls
        // notifyDataSetChanged on the lateinit adapter that initView creates.
        initData()
        initView()
        getPdfList()

    }

    private fun initData() {

    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            // With sum at 5, this posts 910 together with this page's index.
            EventBus.getDefault().post(ChangeViewPagerBean((sum + 2) * 130, index))
        }
    }

    override fun onResume() {
        super.onResume()
        // Sends the same event again, so the height is re-announced after the fragment comes back
        // to the foreground.
        EventBus.getDefault().post(ChangeViewPagerBean((sum + 2) * 130, index))
    }

    private fun initView() {
        requireView().findViewById<RecyclerView>(R.id.courseDetailHandoutRecyclerView).layoutManager =
            object : LinearLayoutManager(context, RecyclerView.VERTICAL, false) {
                override fun canScrollVertically(): Boolean {
                    return true
                }
            }
        adapter = CourseHandoutAdapter(mContext, subjectBeans,packageId)
        requireView().findViewById<RecyclerView>(R.id.courseDetailHandoutRecyclerView).adapter =
            adapter
    }

    private fun getPdfList() {
        NetRequest.getPdfList(packageId, object : NetCallback<List<HandOutBean>>(){
            override fun onSuccess(t: List<HandOutBean>?) {
                // Results are dropped when the fragment is detached or its activity is finishing.
                // A null list leaves the current items unchanged.
                if (activity != null && !requireActivity().isFinishing && t != null) {
                    subjectBeans.clear()
                    subjectBeans.addAll(t)
                    Logger.json(subjectBeans)
                    adapter.notifyDataSetChanged()
                }
            }

            override fun onError(clHttpException: ClHttpException?, failureString: String?) {
                // The same lifecycle check guards the toast, so no toast is shown once the
                // fragment has left its activity.
                if (activity != null && !requireActivity().isFinishing) {
                    ToastUtil.showToastShort(mContext, failureString)
                }
            }
        })
    }
}
