/*
 * Lists the downloads recorded in the local library database and then asks for permission to write
 * to external storage. initView queries LibraryBookInfoDBHelper for all downloads and copies them
 * into list. Only when that query returns non-null does it set up the RecyclerView with the
 * adapter and schedule the permission request. The request runs 30 ms later on the main thread
 * through GZBPermission, with the permission and its explanation strings packed in a
 * PermissionBean.
 */
package com.ixtatix.telletec.fragment

import android.Manifest
import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.telletec.commom.permission.GZBPermission
import com.telletec.commom.permission.GZBPermissionListGrantedCallback
import com.telletec.commom.permission.PermissionBean
import com.ixtatix.telletec.R
import com.ixtatix.telletec.adapter.DownloadParentCourseCatalogAdapter
import com.ixtatix.telletec.manager.LibraryBookInfoDBBean
import com.ixtatix.telletec.manager.LibraryBookInfoDBHelper
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import java.util.concurrent.TimeUnit

class DownloadParentFragment : BaseFragment() {

    private lateinit var adapter: DownloadParentCourseCatalogAdapter
    /**
     * The adapter holds this same list object, so its contents are what the RecyclerView draws.
     */
    private var list = ArrayList<LibraryBookInfoDBBean>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.common_recyclerview_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun initView() {

        // The query may return null. In that case the list is only cleared: no adapter is attached
        // and no permission request is made.
        val allDownload = LibraryBookInfoDBHelper.queryAllDownload()
        // Clearing first keeps entries from doubling up when the view is created again.
        list.clear()
        allDownload?.let {
            list.addAll(it)

            requireView().findViewById<RecyclerView>(R.id.commonRecyclerView).layoutManager =
                LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            adapter = DownloadParentCourseCatalogAdapter(mContext, list)
            requireView().findViewById<RecyclerView>(R.id.commonRecyclerView).adapter = adapter

            // Emits a single item after 30 ms. The delay runs off the main thread by default, so
            // observeOn moves the subscriber back to the main thread before it touches the
            // activity and resources.
            Observable.just("").delay(30, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // The fragment may have been detached during the delay, and in that case the
                    // request is skipped.
                    if (activity != null) {
                        // The list is an anonymous ArrayList whose init block adds one
                        // PermissionBean. That bean is built from the permission array and three
                        // string resources, one of them formatted with the permission's name. The
                        // granted callback and the second lambda are empty, so the outcome of the
                        // request does not change what this fragment shows.
                        GZBPermission.requestPermission(
                            activity as Activity, object : ArrayList<PermissionBean>() {
                                init {
                                    add(
                                        PermissionBean(
                                            arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                                            resources.getString(R.string.permission_write_external_storage),
                                            String.format(
                                                resources.getString(R.string.permission_to_apply_for),
                                                resources.getString(R.string.permission_write_external_storage)
                                            ),
                                            resources.getString(R.string.permission_download_video)
                                        )
                                    )
                                }
                            }, GZBPermissionListGrantedCallback {
                            }, { _, _ -> }, true, true, 1
                        )
                    }
                }


        }
    }
}
