/*
 * Binds one row per Video in a chapter's download list, showing either a finished layout (time and
 * size) or an in-progress layout (progress bar, download icon, status text). Each video's download
 * is keyed by the string id + "-" + videoId, which also names its folder under DownloadManager2's
 * mSaveFolder. The same key is used to query status, to pause, and to find the file to play. Edit
 * mode is read from the static DownloadChildFragment.managerSelected, not from the constructor's
 * managerSelected. In edit mode, row taps toggle delete selection; otherwise they open
 * VideoActivity for a finished video.
 */
package com.ixtatix.telletec.adapter

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.telletec.commom.bean.Video
import com.telletec.commom.storeage.FileUtil
import com.ixtatix.telletec.R
import com.ixtatix.telletec.activity.VideoActivity
import com.ixtatix.telletec.fragment.DownloadChildFragment
import com.ixtatix.telletec.manager.DownloadManager2

import java.io.File

class DownloadCatalogChildAdapter(context: Context, var id: String? , videoList: MutableList<Video>?, private var managerSelected: Boolean)
    : BaseRecyclerAdapter<Video, RecyclerView.ViewHolder>(context, videoList) {

    private var playVideoId: String = ""
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return BaseViewHolder(layoutInflater.inflate(R.layout.download_fragment_catalog_child_item, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val video = list[position]
        if (video != null){
            holder.itemView.findViewById<TextView>(R.id.title).text = video.name
            // The icon follows the video's local downloading flag, which the download button's
            // click handler flips.
            holder.itemView.findViewById<ImageView>(R.id.downloadImg).setImageResource(if (video.downloading) R.mipmap.download_normal_right_icon else R.mipmap.download_stop_right_icon)
            video.progress.let {
                // A progress of exactly 100 counts as finished; finished rows hide the progress
                // bar, the loading text and the download icon.
                if (it == 100) {
                    holder.itemView.findViewById<TextView>(R.id.timeTv).visibility = View.VISIBLE
                    holder.itemView.findViewById<TextView>(R.id.videoSizeTv).visibility = View.VISIBLE
                    holder.itemView.findViewById<TextView>(R.id.timeTv).text = video.time
                    holder.itemView.findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                    holder.itemView.findViewById<TextView>(R.id.loadingTv).visibility = View.GONE
                    holder.itemView.findViewById<ImageView>(R.id.downloadImg).visibility = View.GONE
                    holder.itemView.findViewById<ProgressBar>(R.id.progressBar).progress = 100
                } else {
                    holder.itemView.findViewById<ImageView>(R.id.downloadImg).visibility = View.VISIBLE
                    holder.itemView.findViewById<TextView>(R.id.loadingTv).visibility = View.VISIBLE
                    holder.itemView.findViewById<TextView>(R.id.timeTv).visibility = View.GONE
                    holder.itemView.findViewById<TextView>(R.id.videoSizeTv).visibility = View.GONE
                    holder.itemView.findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
                    // A null progress is shown as an empty bar.
                    holder.itemView.findViewById<ProgressBar>(R.id.progressBar).progress = it ?: 0
                    // For example, id "12" and videoId "7" give "12-7", so the folder checked is
                    // mSaveFolder + "/12-7".
                    val downloadUrl = "$id-${video.videoId}"
                    // The status text is set only when a downloadId exists and the manager reports
                    // that download as active; otherwise loadingTv keeps whatever text it already
                    // had.
                    if (video.downloadId != null && DownloadManager2.isActiveStatus(video.downloadId!!.toInt(), DownloadManager2.getInstance().mSaveFolder + "/" + downloadUrl))
                        holder.itemView.findViewById<TextView>(R.id.loadingTv).text = "正在下载（${video.progress ?: 0}%)"
                }

                holder.itemView.findViewById<ImageView>(R.id.deleteSelectedImg).isSelected = video.deleteSelected

                // This runs after the progress branch, so in edit mode it hides the download icon
                // even on unfinished rows.
                if (DownloadChildFragment.managerSelected){
                    holder.itemView.findViewById<ImageView>(R.id.downloadImg).visibility = View.GONE
                    holder.itemView.findViewById<ImageView>(R.id.deleteSelectedImg).visibility = View.VISIBLE
                } else{
                    holder.itemView.findViewById<ImageView>(R.id.deleteSelectedImg).visibility = View.GONE
                }

                // Passes the key, the folder path and videoUrl to pauseDownload, then flips the
                // downloading flag. Nothing is notified, so the icon changes on the next bind. A
                // null downloadId makes the tap do nothing.
                holder.itemView.findViewById<ImageView>(R.id.downloadImg).setOnClickListener {
                    val downloadUrl = "$id-${video.videoId}"
                    video.downloadId?.let { downloadId ->
                        DownloadManager2.getInstance().pauseDownload(
                            downloadId.toInt(), downloadUrl, DownloadManager2.getInstance().mSaveFolder + "/" + downloadUrl,
                            video.videoUrl
                        )
                        video.downloading = !video.downloading
                    }
                }
                holder.itemView.setOnClickListener {
                    //此时为编辑状态
                    if (DownloadChildFragment.managerSelected){
                        video.deleteSelected = !video.deleteSelected
                        // Rebinds every row so the toggled delete mark shows.
                        notifyDataSetChanged()
                    } else {
                        if (video.progress == 100) {
                            val downloadUrl = "$id-${video.videoId}"
                            // The first file found in the video's folder is played. If the folder
                            // is missing or empty, path stays "" and VideoActivity still starts
                            // with that empty videoUrl.
                            val listFilesInDir = FileUtil.listFilesInDir(DownloadManager2.getInstance().mSaveFolder + "/" + downloadUrl)
                            var path = ""
                            if (null != listFilesInDir && listFilesInDir.isNotEmpty()) {
                                val file: File = listFilesInDir[0]
                                path = file.path
                            }
                            context.startActivity(Intent(context, VideoActivity::class.java).putExtra("videoUrl", path))
                        }
                    }
                }
            }
        }
    }

}
