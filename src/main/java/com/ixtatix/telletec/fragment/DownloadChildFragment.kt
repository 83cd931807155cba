/*
 * The chapter list is the one state in play. The adapter is built on it, and the download
 * manager's callbacks edit it by key. save() persists it through the course object. Videos are
 * matched to download events by the key "libraryId-videoId", which also names each video's folder
 * under the manager's save folder. Progress and start events only change a row and refresh the
 * list. Success, failure and cancel also save the course.
 */
package com.ixtatix.telletec.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.telletec.commom.GsonUtil
import com.telletec.commom.bean.Chapter
import com.telletec.commom.bean.CourseDetailBean
import com.telletec.commom.bean.Video
import com.ixtatix.telletec.R
import com.ixtatix.telletec.adapter.DownloadCourseCatalogAdapter
import com.ixtatix.telletec.manager.DownloadManager2
import com.ixtatix.telletec.manager.LibraryBookInfoDBHelper
import com.ixtatix.telletec.utils.ToastUtil
import java.io.File

/**
 * The videos of one downloaded course ("libraryId"), each with its download progress. A
 * "courseDetailBean" argument carries a fresh choice of videos to download; otherwise the course
 * is read back from the download table. Videos chosen or still downloading are (re)started. In
 * manage mode rows can be picked and deleted, which stops their tasks and removes their files.
 */
class DownloadChildFragment : BaseFragment(), DownloadManager2.ResultCallBack {

    /**
     * A companion var is shared by every instance of this fragment; onViewCreated resets it to
     * false.
     */
    companion object {
        /** true while the list is in manage (delete) mode */
        var managerSelected: Boolean = false
    }

    private var libraryId: String? = null
    private var courseDetailBean: CourseDetailBean? = null
    private val chapters = ArrayList<Chapter>()
    private lateinit var adapter: DownloadCourseCatalogAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_download_child_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        managerSelected = false
        libraryId = arguments?.getString("libraryId")
        // An argument takes priority; otherwise the JSON stored for libraryId is parsed. Gson
        // returns null for null JSON, in which case the list stays empty and nothing starts.
        courseDetailBean = arguments?.getSerializable("courseDetailBean") as CourseDetailBean?
            ?: GsonUtil.gson().fromJson(LibraryBookInfoDBHelper.getLibBookLocalPath(libraryId), CourseDetailBean::class.java)
        // The list holds the same Chapter objects as the course, so changes made to videos show up
        // in the JSON that save() writes.
        courseDetailBean?.chapterList?.let { chapters.addAll(it) }

        val recyclerView = view.findViewById<RecyclerView>(R.id.downloadCatalogRecyclerView)
        recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        adapter = DownloadCourseCatalogAdapter(mContext, libraryId, chapters, false)
        recyclerView.adapter = adapter

        view.findViewById<TextView>(R.id.manageTv).setOnClickListener { setManageMode(!managerSelected) }
        view.findViewById<Button>(R.id.deleteBtn).setOnClickListener { deleteSelected() }

        // Runs on every view creation, so a new view restarts every picked or unfinished video.
        startDownloads()
    }

    private fun startDownloads() {
        // Without a libraryId no key can be built, so nothing starts and nothing is saved.
        val key = libraryId ?: return
        var pending = false
        chapters.forEach { chapter ->
            chapter.videoList?.forEach { video ->
                if ((video.downloadSelected || video.downloading) && video.progress != 100) {
                    video.downloading = true
                    pending = true
                }
            }
        }
        if (pending) {
            // One start_multi call receives all chapters, with this fragment as the callback. The
            // flags set above are saved straight after.
            DownloadManager2.getInstance().start_multi(key, chapters, this)
            save()
        }
    }

    private fun setManageMode(manage: Boolean) {
        managerSelected = manage
        requireView().findViewById<TextView>(R.id.manageTv).text = if (manage) "完成" else "管理"
        requireView().findViewById<Button>(R.id.deleteBtn).visibility = if (manage) View.VISIBLE else View.GONE
        adapter.notifyDataSetChanged()
    }

    private fun deleteSelected() {
        val keys = ArrayList<String>()
        chapters.forEach { chapter ->
            chapter.videoList?.forEach { video ->
                if (video.deleteSelected) {
                    // Same key format as findVideo and the download folder name. Example:
                    // libraryId "12" and videoId 7 give "12-7".
                    val key = "$libraryId-${video.videoId}"
                    keys.add(key)
                    File(DownloadManager2.getInstance().mSaveFolder + "/" + key).deleteRecursively()
                    // The video returns to its not-downloaded state, so startDownloads will not
                    // pick it up again.
                    video.deleteSelected = false
                    video.downloadSelected = false
                    video.downloading = false
                    video.progress = 0
                }
            }
        }
        // With nothing picked, no task or file is touched and manage mode stays on.
        if (keys.isEmpty()) {
            ToastUtil.showToastShort(mContext, "请选择要删除的视频")
            return
        }
        DownloadManager2.getInstance().removeTask(keys)
        save()
        setManageMode(false)
    }

    private fun findVideo(key: String?): Video? {
        chapters.forEach { chapter ->
            chapter.videoList?.forEach { video ->
                if (key == "$libraryId-${video.videoId}") return video
            }
        }
        return null
    }

    /** Keeps the download state with the course in the download table. */
    private fun save() {
        // Does nothing when no course was loaded.
        courseDetailBean?.let {
            LibraryBookInfoDBHelper.updateCourseDetailBean(libraryId, GsonUtil.gson().toJson(it))
        }
    }

    private fun update(key: String?, change: (Video) -> Unit) {
        val video = findVideo(key) ?: return
        change(video)
        // A callback can arrive after the view is gone. The video is still updated, but the list
        // is refreshed only while a view exists.
        if (getView() != null) adapter.notifyDataSetChanged()
    }

    override fun onDownloadStart(downKey: String) {
        update(downKey) { it.downloading = true }
    }

    override fun onProgress(percent: Int, currentKey: String) {
        // Progress is only kept in memory until a later save writes the whole course.
        update(currentKey) { it.progress = percent }
    }

    override fun onSuccess(downKey: String) {
        update(downKey) {
            // A progress of 100 is what makes startDownloads skip this video later.
            it.progress = 100
            it.downloading = false
        }
        save()
    }

    override fun onFailure(failKey: String) {
        update(failKey) { it.downloading = false }
        save()
        // The toast needs an attached activity; the state is saved either way.
        if (activity != null) ToastUtil.showToastShort(mContext, "下载失败")
    }

    override fun onCancel(cancelKey: String) {
        update(cancelKey) { it.downloading = false }
        save()
    }
}
