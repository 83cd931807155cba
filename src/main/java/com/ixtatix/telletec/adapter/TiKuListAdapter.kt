/*
 * Lists past exam papers by year, with their difficulty and how many users have attempted them. A
 * tap first requires a login token. It then offers two choices in a dialog and opens
 * WebViewActivity with a query string built from index, the user id, the year and the chosen
 * restart value.
 */
package com.ixtatix.telletec.adapter

import android.content.Context
import android.content.Intent
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.telletec.commom.constant.CommonConstant
import com.ixtatix.telletec.R
import com.ixtatix.telletec.activity.BaseActivity
import com.ixtatix.telletec.activity.LoginActivity
import com.ixtatix.telletec.activity.WebViewActivity
import com.ixtatix.telletec.bean.TiKuSubjectBean
import com.ixtatix.telletec.dialog.DialogNewUtils

/**
 * index is sent as the type parameter in every request this adapter starts.
 */
class TiKuListAdapter(
    context: Context,
    content: MutableList<TiKuSubjectBean>?,
    private val index: Int
) : BaseRecyclerAdapter<TiKuSubjectBean, RecyclerView.ViewHolder>(context, content) {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return BaseViewHolder(
            layoutInflater.inflate(
                R.layout.activity_tiku_subject_list_item,
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val bean = list.get(position)
        if (bean == null) {
            return
        }
        holder.itemView.findViewById<TextView>(R.id.titleTv).text = bean.name
        holder.itemView.findViewById<TextView>(R.id.difficultyTv).text = "难度：" + bean.hard
        holder.itemView.findViewById<TextView>(R.id.numStudyTv).text = "${bean.userCount}人做过"
        holder.itemView.setOnClickListener {
            // Without a token the tap only opens LoginActivity, and the row has to be tapped again
            // after logging in.
            if (CommonConstant.token == null) {
                context.startActivity(Intent(context, LoginActivity::class.java))
                return@setOnClickListener
            }
            // The intent is built before the dialog, so each button branch only adds its own
            // extras.
            val intent = Intent()
            intent.setClass(context, WebViewActivity::class.java)
            // The cast requires the adapter's context to be a BaseActivity; any other Context
            // throws ClassCastException on tap.
            DialogNewUtils.getInstance()
                .showDialogWithButton(
                    context as BaseActivity, "即将进入",
                    "${bean.year}年联考真题",
                    "重新刷题", "继续刷题",
                    true, true
                ) {
                    // If the clicked view is null, no branch matches and nothing starts.
                    when (it?.id) {
                        R.id.iconCloseImg -> {
                            // closing the dialog starts nothing
                        }
                        R.id.dialog_cancle_txv -> {
                            // This button sends restart=1; for example, index 2, user 15 and year
                            // 2020 give type=2&userId=15&year=2020&restart=1.
                            intent.putExtra(
                                "params",
                                "type=" + index + "&userId=" + CommonConstant.loginBean?.id + "&year=" + bean.year + "&restart=" + 1
                            )
                            intent.putExtra("questionType", 0)
                            context.startActivity(intent)
                        }
                        R.id.dialog_sure_txv -> {
                            // This button differs only in sending restart=2; both branches pass
                            // questionType 0.
                            intent.putExtra(
                                "params",
                                "type=" + index + "&userId=" + CommonConstant.loginBean?.id + "&year=" + bean.year + "&restart=" + 2
                            )
                            intent.putExtra("questionType", 0)
                            context.startActivity(intent)
                        }
                    }

                }

        }
    }

}
