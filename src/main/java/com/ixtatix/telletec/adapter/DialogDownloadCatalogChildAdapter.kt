/*
 * Lists a chapter's videos in the download dialog, each with a selection mark. A tap toggles the
 * Video's downloadSelected flag and redraws the list; rows already downloading are disabled and
 * always show as selected.
 */
package com.ixtatix.telletec.adapter

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.telletec.commom.bean.Video
import com.telletec.commom.constant.CommonConstant
import com.ixtatix.telletec.R
import com.ixtatix.telletec.activity.LoginActivity
import com.ixtatix.telletec.base.BcmptInitor
import com.ixtatix.telletec.utils.ToastUtil

class DialogDownloadCatalogChildAdapter(
    context: Context?,
    videoList: MutableList<Video>?
) : BaseRecyclerAdapter<Video, RecyclerView.ViewHolder>(context, videoList) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return BaseViewHolder(layoutInflater.inflate(R.layout.dialog_download_catalog_child_item, parent,false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val data = list[position]
        if (data != null) {
            holder.itemView.findViewById<TextView>(R.id.title).text = data.name
            // A disabled view does not fire its click listener, so a downloading row cannot be
            // toggled.
            holder.itemView.isEnabled = !data.downloading
            if (data.downloading) {
                holder.itemView.findViewById<ImageView>(R.id.selectImg).isSelected = data.downloading
            } else {
                holder.itemView.findViewById<ImageView>(R.id.selectImg).isSelected = data.downloadSelected
            }
            holder.itemView.setOnClickListener {
                if (CommonConstant.token == null) {
                    context.startActivity(Intent(context, LoginActivity::class.java))
                } else {
                    // Only URLs beginning with "http" can be selected; an empty or null URL, or
                    // any other scheme, shows a toast instead. isEmpty is checked first, so a null
                    // URL never reaches the !! and startsWith.
                    if (TextUtils.isEmpty(data.videoUrl) || !data.videoUrl!!.startsWith("http")) {
                        ToastUtil.showToastShort(BcmptInitor.context, "回放视频暂不支持下载")
                    } else {
                        // The flag lives on the Video object itself, so any code holding the same
                        // objects sees the selection.
                        data.downloadSelected = !data.downloadSelected
                        notifyDataSetChanged()
                    }
                }
            }
        }
    }
}
