/*
 * Shows coupons with their title, money, sumMoney and time texts, styled by isCanUse. A value of
 * false gives grey text, a grey background, a visible expired image, a hidden use label and a
 * disabled row. Any other value gives blue text, a blue background, a visible use label and an
 * enabled row. Each bind sets all of these properties in one branch or the other, so a holder can
 * be recycled between the two states without leftovers. A tap on an enabled row only shows a short
 * toast.
 */
package com.ixtatix.telletec.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.ixtatix.telletec.R
import com.ixtatix.telletec.bean.CouponItemBean
import com.ixtatix.telletec.utils.ToastUtil

class CouponAdapter(context: Context?, content: MutableList<CouponItemBean>) :
    BaseRecyclerAdapter<CouponItemBean, RecyclerView.ViewHolder>(context, content) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val itemView =
            layoutInflater.inflate(R.layout.activity_coupon_item_layout, parent, false)
        return BaseViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val bean = list[position]
        if (bean != null) {
            holder.itemView.findViewById<TextView>(R.id.titleTv).text = bean.title
            holder.itemView.findViewById<TextView>(R.id.moneyTv).text = bean.money
            holder.itemView.findViewById<TextView>(R.id.sumMoneyTv).text = bean.sumMoney
            holder.itemView.findViewById<TextView>(R.id.timeTv).text = bean.time

            // A coupon that can no longer be used gets the expired look.
            if (bean.isCanUse == false) {
                holder.itemView.findViewById<TextView>(R.id.moneyBeforeTv)
                    .setTextColor(ContextCompat.getColor(context, R.color.color_6A707C))
                holder.itemView.findViewById<TextView>(R.id.moneyTv)
                    .setTextColor(ContextCompat.getColor(context, R.color.color_6A707C))
                holder.itemView.findViewById<TextView>(R.id.sumMoneyTv)
                    .setTextColor(ContextCompat.getColor(context, R.color.color_6A707C))
                holder.itemView.findViewById<ImageView>(R.id.expiredImg).visibility = View.VISIBLE
                // INVISIBLE rather than GONE keeps the use label's space, so the layout does not
                // shift between the two states.
                holder.itemView.findViewById<TextView>(R.id.useTv).visibility =
                    View.INVISIBLE
                holder.itemView.findViewById<ConstraintLayout>(R.id.couponItemLayout)
                    .setBackgroundResource(R.drawable.gray_rectangle_8dp_bg)
                // A disabled view does not perform clicks, so an unusable coupon never reaches the
                // listener set below.
                holder.itemView.isEnabled = false
            } else {
                // Every property set in the expired branch is reset here, because a recycled
                // holder that showed an expired coupon would otherwise keep its grey look.
                holder.itemView.findViewById<ConstraintLayout>(R.id.couponItemLayout)
                    .setBackgroundResource(R.drawable.blue_eb_rectangle_8dp_bg)
                holder.itemView.findViewById<TextView>(R.id.moneyBeforeTv)
                    .setTextColor(ContextCompat.getColor(context, R.color.color_689EF3))
                holder.itemView.findViewById<TextView>(R.id.moneyTv)
                    .setTextColor(ContextCompat.getColor(context, R.color.color_689EF3))
                holder.itemView.findViewById<TextView>(R.id.sumMoneyTv)
                    .setTextColor(ContextCompat.getColor(context, R.color.color_689EF3))
                holder.itemView.findViewById<TextView>(R.id.useTv).visibility = View.VISIBLE
                // The expired image is INVISIBLE here and VISIBLE in the other branch, so its
                // space is kept in both states.
                holder.itemView.findViewById<ImageView>(R.id.expiredImg).visibility =
                    View.INVISIBLE
                holder.itemView.isEnabled = true
            }

            // The listener is set again on every bind, reads nothing from the bean, and shows the
            // same toast for every coupon.
            holder.itemView.setOnClickListener {
                ToastUtil.showToastShort(context, "优惠券")
            }
        }
    }
}
