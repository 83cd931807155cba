/*
 * Shows course comments in a RecyclerView, binding author, time, text, avatar and like count from
 * each CourseDetailCommentBean. Tapping the like count either sends a logged-out user to
 * LoginActivity or flips the bean's like state in place, refreshes that row's views and passes the
 * comment id and action type to the PraiseComment callback supplied by the host.
 */
package com.ixtatix.telletec.adapter

import android.content.Context
import android.content.Intent
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.telletec.commom.constant.CommonConstant
import com.ixtatix.telletec.R
import com.ixtatix.telletec.activity.LoginActivity
import com.ixtatix.telletec.bean.CourseDetailCommentBean

class CourseCommentAdapter(
    context: Context?,
    content: MutableList<CourseDetailCommentBean>?,
    private val praiseComment: PraiseComment,
) : BaseRecyclerAdapter<CourseDetailCommentBean, RecyclerView.ViewHolder>(context, content) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return BaseViewHolder(layoutInflater.inflate(R.layout.fragment_course_comment_item, parent,false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val data = list[position]
        if (data != null) {
            holder.itemView.findViewById<TextView>(R.id.authorTv).text = data.nickName
            holder.itemView.findViewById<TextView>(R.id.praiseTv).text = "${data.praiseCount}"
            holder.itemView.findViewById<TextView>(R.id.timeTv).text = data.createTime
            holder.itemView.findViewById<TextView>(R.id.contentTv).text = data.comment

            Glide.with(context).load(data.avatar)
                .circleCrop()
                .placeholder(R.mipmap.ic_launcher)
                .error(R.mipmap.ic_launcher)
                .into(holder.itemView.findViewById<ImageView>(R.id.avatarImg))

            holder.itemView.setOnClickListener {

            }
            //喜欢
            holder.itemView.findViewById<TextView>(R.id.praiseTv).isSelected = data.isPraised != null && data.isPraised == 1
            holder.itemView.findViewById<TextView>(R.id.praiseTv).setOnClickListener {
                if (CommonConstant.token == null) {
                    context.startActivity(Intent(context, LoginActivity::class.java))
                } else {
                    var type = 2 //1点赞,2取消点赞
                    // Only isPraised == 0 counts as a like action, e.g. isPraised 0 with count 4
                    // becomes isPraised 1, count 5, type 1; a value of 1 or null takes the else
                    // branch, so it becomes 0, the count drops by one and type 2 is sent.
                    if (data.isPraised != null && data.isPraised == 0) {
                        type = 1
                        data.isPraised = 1
                    } else {
                        data.isPraised = 0
                    }
                    if (data.isPraised != null &&data.isPraised == 1) {
                        data.praiseCount += 1
                    } else {
                        data.praiseCount -= 1
                    }
                    // The bean and the views change before the callback runs, so the row shows the
                    // new state without waiting for the host, and nothing in this adapter reverts
                    // it afterwards.
                    holder.itemView.findViewById<TextView>(R.id.praiseTv).isSelected = (data.isPraised != null && data.isPraised == 1)
                    holder.itemView.findViewById<TextView>(R.id.praiseTv).text = "${data.praiseCount}"
                    this.praiseComment.praiseComment(data.commentId, type)
                }
            }
        }
    }

    /**
     * 点赞
     */
    interface PraiseComment {
        /**
         * Implemented by the host to act on a like change; it is called only after the row has
         * already been updated locally.
         */
        fun praiseComment(commentId: String?, type: Int?)
    }
}
