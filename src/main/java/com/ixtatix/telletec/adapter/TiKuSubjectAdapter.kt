/*
 * Shows knowledge points with done/total counts, the correct rate and a completion bar. A tap
 * reads the two popup selections saved in shared preferences for this index and maps them to
 * examType and mathType codes. Once a login token exists, it opens WebViewActivity with those
 * codes and the point id. The saved values are the position strings that SubjectPopupWindowAdapter
 * compares against, so its options and the mappings here must stay in step.
 */
package com.ixtatix.telletec.adapter

import android.content.Context
import android.content.Intent
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.telletec.commom.Logger
import com.telletec.commom.constant.CommonConstant
import com.ixtatix.telletec.R
import com.ixtatix.telletec.activity.LoginActivity
import com.ixtatix.telletec.activity.WebViewActivity
import com.ixtatix.telletec.bean.PointItemBean
import com.ixtatix.telletec.utils.CommonUtils

class TiKuSubjectAdapter(
    context: Context,
    content: MutableList<PointItemBean>?,
    private val index: Int
) : BaseRecyclerAdapter<PointItemBean, RecyclerView.ViewHolder>(context, content) {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return BaseViewHolder(
            layoutInflater.inflate(
                R.layout.fragment_tiku_subject_list_item,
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
        holder.itemView.findViewById<TextView>(R.id.progressTv).text = "${bean.doneCount}/${bean.totalCount}"
        holder.itemView.findViewById<TextView>(R.id.correctRateTv).text = "正确率：" + bean.correctPercent
        holder.itemView.findViewById<ProgressBar>(R.id.progressBar).progress =
            if (bean.totalCount == 0) 0 else (bean.doneCount * 100 / bean.totalCount)
        holder.itemView.setOnClickListener {
            // Map the saved popup selections to the examType/mathType request values
            var mySP =CommonUtils.getStringSp(context, "sp_app_info_xes", "shuatiType"+index, "0")
            Logger.e("mySP1="+mySP)
            // Positions "0", "1" and "2" map to examType "2", "1" and "0"; any other text falls
            // back to "2".
            val examType=when(mySP){
                "0"->{
                    "2"
                }
                "1"->{
                    "1"
                }
                "2"->{
                    "0"
                }
                else->{
                    "2"
                }
            }
            mySP =CommonUtils.getStringSp(context, "sp_app_info_xes", "shuati2Type"+index, "3")
            Logger.e("mySP2="+mySP)


            // Only index 1 uses the second selection; every other index is forced to "0", which
            // gives mathType "2".
            if (index != 1) {
                mySP ="0"
            }
            // Positions "3", "4" and "5" map the same way as "0", "1" and "2", giving "2", "1" and
            // "0", so the default "3" also gives "2".
            val mathType=when(mySP){
                "0"->{
                    "2"
                }
                "1"->{
                    "1"
                }
                "2"->{
                    "0"
                }
                "3"->{
                    "2"
                }
                "4"->{
                    "1"
                }
                "5"->{
                    "0"
                }
                else->{
                    "2"
                }
            }
            // The preferences are read before the token check, but nothing is sent until a token
            // exists; without one, LoginActivity opens instead.
            if (CommonConstant.token == null) {
                context.startActivity(Intent(context, LoginActivity::class.java))
                return@setOnClickListener
            }
            val intent = Intent()
            intent.setClass(context, WebViewActivity::class.java)
            // For example, point 8, user 15, index 1, examType "1" and mathType "0" give
            // pointId=8&userId=15&type=1&examType=1&mathType=0; questionType here is 2, against 0
            // in TiKuListAdapter.
            intent.putExtra("params",
                "pointId=" + bean.id + "&userId=" + CommonConstant.loginBean?.id + "&type=" + index + "&examType="+examType+"&mathType="+mathType)
            intent.putExtra("questionType", 2)
            context.startActivity(intent)
        }
    }

}
