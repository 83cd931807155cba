/*
 * Loads the comment list for a package, shows it with CourseCommentAdapter and reports a height
 * hint to the host over EventBus. Each load replaces the shared subjectBeans list and posts
 * ChangeViewPagerBean with (count + 2) × 130 and this tab's index. The same hint is posted again
 * whenever the tab becomes visible. A CommentSuccessBean of type 1 triggers a reload. Likes come
 * back from the adapter through praiseComment.
 */
package com.ixtatix.telletec.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.telletec.commom.bean.ChangeViewPagerBean
import com.telletec.commom.bean.CommentSuccessBean
import com.telletec.commom.bean.HomeTitleBean
import com.telletec.net.bean.ClHttpException
import com.ixtatix.telletec.R
import com.ixtatix.telletec.adapter.CourseCommentAdapter
import com.ixtatix.telletec.bean.CourseDetailCommentBean
import com.ixtatix.telletec.interfaces.NetCallback
import com.ixtatix.telletec.request.NetRequest
import com.ixtatix.telletec.utils.ToastUtil

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CourseDetailCommentFragment(var index: Int = 0) : BaseFragment(),
    CourseCommentAdapter.PraiseComment {

    private lateinit var inflate: View
    /**
     * The same list instance is given to the adapter, so contents are replaced in place and the
     * adapter is then notified.
     */
    private val subjectBeans = ArrayList<CourseDetailCommentBean>()
    private lateinit var adapter: CourseCommentAdapter
    /**
     * Before the first response, sum is 1, so the visibility hint is (1 + 2) × 130 = 390.
     */
    private var sum = 1
    private var packageId: String = ""

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        inflate = inflater.inflate(R.layout.fragment_course_detail_comment_layout, container, false)
        // Paired with unregister in onDestroy; the fragment outlives a recreated view.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        return inflate
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            EventBus.getDefault().post(ChangeViewPagerBean((sum + 2) * 130, index))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing packageId becomes an empty string and is still sent to the request.
        packageId = arguments?.getString("packageId", "") ?: ""
        // Requires a "tabBean" argument, or the cast to the non-null HomeTitleBean type throws.
        val homeBean: HomeTitleBean = arguments?.getSerializable("tabBean") as HomeTitleBean
        // onSuccess uses the lateinit adapter, so it relies on initView having assigned it before
        // the response is delivered.
        initData()
        initView()

    }

    private fun initData() {
        subjectBeans.clear()
        getCommentList()
    }


    private fun initView() {

        // 设置RecyclerView参数
        val mLayoutManager: LinearLayoutManager =
            object : LinearLayoutManager(context, RecyclerView.VERTICAL, false) {
                override fun canScrollVertically(): Boolean {
                    return true
                }
            }
        requireView().findViewById<RecyclerView>(R.id.courseDetailCommentRecyclerView).layoutManager =
            mLayoutManager
        requireView().findViewById<RecyclerView>(R.id.courseDetailCommentRecyclerView).isNestedScrollingEnabled =
            false
        adapter = CourseCommentAdapter(mContext, subjectBeans, this)
        requireView().findViewById<RecyclerView>(R.id.courseDetailCommentRecyclerView).adapter =
            adapter
    }

    private fun getCommentList() {
        NetRequest.getCommentList(packageId, object : NetCallback<List<CourseDetailCommentBean>>(){
            override fun onSuccess(t: List<CourseDetailCommentBean>?) {
                val activity = activity ?: return
                if (activity.isFinishing) return
                // A null list leaves the shown comments and the last posted height unchanged.
                t?.let {
                    sum = it.size
                    // Five comments give (5 + 2) × 130 = 910, sent with index so the host knows
                    // which tab it applies to.
                    EventBus.getDefault().post(ChangeViewPagerBean((sum + 2) * 130, index))
                    subjectBeans.clear()
                    subjectBeans.addAll(it)
                    adapter.notifyDataSetChanged()
                }
            }

            override fun onError(exception: ClHttpException?, msg: String?) {
                val activity = activity ?: return
                if (activity.isFinishing) return
                ToastUtil.showToastShort(mContext, msg)
            }
        })
    }

    /**
     * Called by CourseCommentAdapter; on success nothing is refreshed locally, and on failure only
     * the message is toasted.
     */
    override fun praiseComment(commentId: String?, type: Int?) {
        NetRequest.praiseComment(commentId, type, object : NetCallback<Any>(){
            override fun onSuccess(t: Any?) {
                val activity = activity ?: return
                if (activity.isFinishing) return
            }

            override fun onError(exception: ClHttpException?, msg: String?) {
                val activity = activity ?: return
                if (activity.isFinishing) return
                ToastUtil.showToastShort(mContext, msg)
            }
        })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: CommentSuccessBean) {
        // Events of any other type are ignored; type 1 re-fetches the whole list.
        if (event.type == 1) {
            getCommentList()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}
