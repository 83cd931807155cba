/*
 * Fills a popup grid of subject choices in which each cell takes an equal share of the screen
 * width. The option stored in shared preferences for the current index is highlighted. A tap is
 * passed back through DismissPop with the tapped position, and the caller decides what to do with
 * it.
 */
package com.ixtatix.telletec.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.telletec.commom.Logger
import com.ixtatix.telletec.R
import com.ixtatix.telletec.bean.SubjectPopBean
import com.ixtatix.telletec.utils.CommonUtils
import com.telletec.commom.ScreenUtil

class SubjectPopupWindowAdapter(
    private var index: Int,
    context: Context?,
    content: MutableList<SubjectPopBean>?,
    private val num: Int,
    private val dismissPop: DismissPop
) : BaseRecyclerAdapter<SubjectPopBean, RecyclerView.ViewHolder>(context, content) {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val view = layoutInflater.inflate(
            R.layout.tiku_subject_subject_popupwindow_item,
            parent,
            false
        )
        var layoutParams = view.layoutParams
        // num is the number of cells per row and must not be zero; for example, a 1080-pixel
        // screen with num 3 gives 360-pixel cells.
        layoutParams.width = ScreenUtil.getScreenWidth(context) / num
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        view.layoutParams = layoutParams
        return BaseViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val bean = list.get(position)
        if (bean == null) {
            return
        }
        holder.itemView.findViewById<TextView>(R.id.nameTv).text = bean.name
        Logger.e("position=" + position)
        // Positions 0 to 2 compare against the shuatiType key, which defaults to "0", and later
        // positions compare against shuati2Type, which defaults to "3"; both keys are suffixed
        // with index. With nothing saved, positions 0 and 3 start selected.
        if (position > 2) {
            val mySP = CommonUtils.getStringSp(context, "sp_app_info_xes", "shuati2Type" + index, "3")
            Logger.e("mySP1=" + mySP)
            holder.itemView.findViewById<TextView>(R.id.nameTv).isSelected = position.toString().equals(mySP)
        } else {
            val mySP = CommonUtils.getStringSp(context, "sp_app_info_xes", "shuatiType"+index, "0")
            Logger.e("mySP2=" + mySP)
            holder.itemView.findViewById<TextView>(R.id.nameTv).isSelected = position.toString().equals(mySP)
        }
        holder.itemView.setOnClickListener {
            dismissPop.dismissPop(position)
        }
    }

    /**
     * The popup's owner implements this and receives the adapter position of the tapped cell.
     */
    interface DismissPop {
        fun dismissPop(position: Int)
    }

}
