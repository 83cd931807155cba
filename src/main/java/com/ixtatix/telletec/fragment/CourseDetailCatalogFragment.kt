/*
 * Shows a course's catalog in a single RecyclerView: chapters through CourseCatalogAdapter when
 * the bean reports chapters, otherwise every chapter's videos flattened into one list through
 * CatalogChildAdapter. The host calls setData, which waits 100 ms on the main thread, picks the
 * mode from hasChapter and builds the matching list after another 100 ms delay. It later calls
 * notifys to mark the playing video. notifys updates whichever adapter exists and scrolls the
 * outer NestedScrollView. The scroll offset comes from counting the videos that come before the
 * playing one in selected chapters.
 */
package com.ixtatix.telletec.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.telletec.commom.Logger
import com.telletec.commom.bean.Chapter
import com.telletec.commom.bean.CourseDetailBean
import com.telletec.commom.bean.HomeTitleBean
import com.telletec.commom.bean.Video
import com.ixtatix.telletec.R
import com.ixtatix.telletec.adapter.CatalogChildAdapter
import com.ixtatix.telletec.adapter.CourseCatalogAdapter
import com.telletec.commom.ScreenUtil

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable

import java.util.concurrent.TimeUnit

class CourseDetailCatalogFragment(var index: Int = 0) : BaseFragment() {

    private lateinit var inflate: View
    private var adapter: CourseCatalogAdapter? = null
    private var childAdapter: CatalogChildAdapter? = null
    /**
     * Zero, or a null bean, selects the flat video list; any other value selects the chapter list.
     */
    private var hasChapter: Int = 0
    private var courseDetailBean: CourseDetailBean? = null
    private var chapterList: MutableList<Chapter>? = null
    /**
     * Filled only in no-chapter mode, and this same list is handed to CatalogChildAdapter.
     */
    private val videoList = ArrayList<Video>()
    private var sum = 2

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        inflate = inflater.inflate(R.layout.fragment_course_detail_catalog_layout, container, false)
        return inflate
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Requires a "tabBean" argument: casting a missing (null) value to the non-null
        // HomeTitleBean type throws.
        val homeBean: HomeTitleBean = arguments?.getSerializable("tabBean") as HomeTitleBean
    }

    fun setData(bean: CourseDetailBean?, chapterList: MutableList<Chapter>?) {
        // The delayed callback can fire after the fragment has left its activity, so each delayed
        // block checks activity first and does nothing if it is gone.
        Observable
            .just("")
            .delay(100, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                if (activity == null) return@subscribe
                courseDetailBean = bean
                hasChapter = bean?.hasChapter ?: 0
                if (hasChapter == 0) {
                    // 无章节
                    initViewNoChapter()
                    // This fill runs now, inside the current callback, while initViewNoChapter's
                    // adapter is built only after its own further 100 ms delay, so the list is
                    // already populated at that point.
                    videoList.clear()
                    chapterList?.forEach {
                        it.videoList?.let { it1 -> videoList.addAll(it1) }
                    }
                } else {
                    initView()
                    // The field is assigned before initView's delayed callback runs, so
                    // CourseCatalogAdapter receives this list rather than null.
                    this@CourseDetailCatalogFragment.chapterList = chapterList
                    chapterList?.forEach {
                        // sum adds one per chapter plus that chapter's video count; starting from
                        // 2, two chapters holding 3 and 4 videos give 2+1+3+1+4 = 11.
                        sum += 1
                        it.videoList?.let { it1 -> sum += it1.size }
                    }
                }
            }
    }

    private fun initView() {
        Observable
            .just("")
            .delay(100, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                if (activity == null) return@subscribe
                // 设置RecyclerView参数
                val mLayoutManager =
                    object : LinearLayoutManager(context, RecyclerView.VERTICAL, false) {
                        override fun canScrollVertically(): Boolean {
                            return true
                        }
                    }
                mLayoutManager.isSmoothScrollbarEnabled = true
                mLayoutManager.isAutoMeasureEnabled = true
                requireView().findViewById<RecyclerView>(R.id.courseDetailCatalogRecyclerView).layoutManager =
                    mLayoutManager
                // With nested scrolling off, the list does not drive scrolling itself; the
                // enclosing NestedScrollView courseDetailCatalogRootView scrolls instead, and
                // notifys moves that view.
                requireView().findViewById<RecyclerView>(R.id.courseDetailCatalogRecyclerView).isNestedScrollingEnabled =
                    false
                // 设置适配器
                adapter = CourseCatalogAdapter(mContext, chapterList)
                requireView().findViewById<RecyclerView>(R.id.courseDetailCatalogRecyclerView).adapter =
                    adapter
            }
    }

    private fun initViewNoChapter() {
        Observable
            .just("")
            .delay(100, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                if (activity == null) return@subscribe
                // 设置RecyclerView参数
                val mLayoutManager =
                    object : LinearLayoutManager(context, RecyclerView.VERTICAL, false) {
                        override fun canScrollVertically(): Boolean {
                            return true
                        }
                    }
                mLayoutManager.isSmoothScrollbarEnabled = true
                mLayoutManager.isAutoMeasureEnabled = true
                requireView().findViewById<RecyclerView>(R.id.courseDetailCatalogRecyclerView).layoutManager =
                    mLayoutManager
                requireView().findViewById<RecyclerView>(R.id.courseDetailCatalogRecyclerView).isNestedScrollingEnabled =
                    false
                // 设置适配器
                childAdapter = CatalogChildAdapter(context, videoList)
                requireView().findViewById<RecyclerView>(R.id.courseDetailCatalogRecyclerView).adapter =
                    childAdapter
            }
    }

    /**
     * Marks video as playing and scrolls to it; chapterIndex drives the RecyclerView position and
     * videoIndex is passed to the chapter adapter.
     */
    fun notifys(video: Video, chapterIndex: Int, videoIndex: Int) {
        val activity = activity
        if (activity == null || activity.isFinishing) {
            return
        }
        // 统计当前视频之前已选中章节中的视频数，找到当前视频即停止
        var sum = 0
        run loop@{
            // Walks courseDetailBean's own chapterList, not the chapterList field, counting only
            // videos with a non-null videoId inside chapters whose selected flag is set.
            courseDetailBean?.chapterList?.forEach { chapter ->
                chapter.videoList?.forEach {
                    it.videoId?.let { videoId ->
                        if (chapter.selected) {
                            // Leaving the loop at the match means the count covers only earlier
                            // videos; if no video matches, sum ends as the total across all
                            // selected chapters.
                            if (video.videoId == videoId) {
                                return@loop
                            }
                            sum += 1
                        }
                    }
                }
            }
        }
        // Only one of adapter and childAdapter is set, depending on hasChapter, so the other call is
        // skipped.
        view?.findViewById<RecyclerView>(R.id.courseDetailCatalogRecyclerView)?.scrollToPosition(
            chapterIndex
        )
        adapter?.notifyVideo(video, videoIndex)
        childAdapter?.playVideoId = video.videoId
        childAdapter?.notifyDataSetChanged()

        // Each counted video stands for 75 dp; with 3 videos in a selected first chapter and the
        // target second in the next selected chapter, sum is 4, giving 300 dp converted to pixels.
        val videoIndexPosition: Int = ScreenUtil.dip2px(context, (75 * sum))

        val layoutParams: ViewGroup.LayoutParams =
            requireView().findViewById<NestedScrollView>(R.id.courseDetailCatalogRootView).layoutParams

        Logger.e("layoutParams.height=" + layoutParams.height + "    videoIndexPosition=" + videoIndexPosition + "   sum=" + sum)

        // requireView throws if the view is already destroyed, even though the earlier scroll call
        // tolerates a null view.
        requireView().findViewById<NestedScrollView>(R.id.courseDetailCatalogRootView).scrollY =
            videoIndexPosition
    }
}
