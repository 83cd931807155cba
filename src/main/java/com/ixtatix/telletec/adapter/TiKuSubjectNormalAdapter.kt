/*
 * Shows each MoKaoBean as a list row with its name, difficulty and how many users have taken it.
 * Tapping a row sends users with no token to LoginActivity. Signed-in users see a dialog instead,
 * and its two buttons open WebViewActivity with a query string that differs only in the restart
 * value. The Intent is built once per tap, before the dialog opens, and whichever button the user
 * picks adds its "params" extra to it. The adapter's context must be a BaseActivity, because the
 * click handler casts it for the dialog.
 */
package com.ixtatix.telletec.adapter

import android.content.Context
import android.content.Intent
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.telletec.commom.constant.CommonConstant
import com.ixtatix.telletec.R
import com.ixtatix.telletec.activity.BaseActivity
import com.ixtatix.telletec.activity.LoginActivity
import com.ixtatix.telletec.activity.WebViewActivity
import com.ixtatix.telletec.bean.MoKaoBean
import com.ixtatix.telletec.dialog.DialogNewUtils

import android.view.ViewGroup

class TiKuSubjectNormalAdapter(context: Context, content: List<MoKaoBean>) : BaseRecyclerAdapter<MoKaoBean, RecyclerView.ViewHolder>(context, content) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return BaseViewHolder(layoutInflater.inflate(R.layout.fragment_tiku_subject_normal_list_item, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        // A null entry binds nothing, so the row keeps whatever its views showed for the item they
        // held before.
        val bean = list[position]
        bean?.run {

            holder.itemView.findViewById<TextView>(R.id.titleTv).text = name
            holder.itemView.findViewById<TextView>(R.id.difficultyTv).text = "难度：${bean.hard}"
            holder.itemView.findViewById<TextView>(R.id.numStudyTv).text = "${bean.userCount}人做过"
            holder.itemView.setOnClickListener {
                // A null token counts as logged out: the user goes to login and no dialog is
                // shown.
                if (CommonConstant.token == null) {
                    context.startActivity(Intent(context, LoginActivity::class.java))
                    return@setOnClickListener
                }
                val intent = Intent()
                intent.setClass(context, WebViewActivity::class.java)
                intent.putExtra("questionType", 1) //试卷类型，相当于一个标志
                // The callback receives the clicked view, or null, and branches on its id; the
                // close icon adds nothing and starts nothing.
                DialogNewUtils.getInstance().showDialogWithButton(context as BaseActivity, "即将进入", this.name, "重新刷题", "继续刷题", true, true) {
                    when (it?.id) {
                        R.id.iconCloseImg -> {
                        }
                        // With id 5 and user id 7 this sends "testId=5&userId=7&&restart=1"; if
                        // loginBean is null the string contains "userId=null".
                        R.id.dialog_cancle_txv -> {
                            //重新刷题重新生成
                            intent.putExtra("params", "testId=" + id + "&userId=" + CommonConstant.loginBean?.id + "&&restart=1")
                            context.startActivity(intent)

                        }
                        // Same string as the other button except restart=2.
                        R.id.dialog_sure_txv -> {
                            //继续刷题
                            intent.putExtra("params", "testId=" + id + "&userId=" + CommonConstant.loginBean?.id + "&&restart=2")
                            context.startActivity(intent)

                        }
                    }
                }
            }
        }
    }


}
