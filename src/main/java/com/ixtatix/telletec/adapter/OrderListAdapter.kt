/*
 * Renders order rows whose labels, colours and buttons depend on the order status, and routes taps
 * either to OrderDetailActivity or to the caller. The row and the pay/action button both open the
 * detail screen with the order number and the whole item. The cancel button only forwards the
 * order number through the CancelOrder callback supplied at construction.
 */
package com.ixtatix.telletec.adapter

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.ixtatix.telletec.R
import com.ixtatix.telletec.activity.OrderDetailActivity
import com.ixtatix.telletec.bean.OrderListItemBean

class OrderListAdapter(
    context: Context,
    content: MutableList<OrderListItemBean>,
    var cancelOrder: CancelOrder

) : BaseRecyclerAdapter<OrderListItemBean, RecyclerView.ViewHolder>(context, content) {


    /**
     * Implemented by the host screen, which performs the actual cancellation; the adapter neither
     * removes nor refreshes the row after calling it.
     */
    interface CancelOrder {

        fun cancelOrderTv(orderNo: String?)

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return BaseViewHolder(layoutInflater.inflate(R.layout.fragment_order_list_item, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)

        val orderListItemBean = list.get(position)
        orderListItemBean?.let { item ->
            holder.itemView.findViewById<TextView>(R.id.titleTv).text = item.goodsName
            holder.itemView.findViewById<TextView>(R.id.priceTv).text = "需付款 ￥${item.price}"
            // Hidden first on every bind because rows are reused; only status 1 turns it back on,
            // so without this a recycled pending row would leave the cancel button showing on a
            // paid or cancelled order.
            holder.itemView.findViewById<TextView>(R.id.cancelOrderTv).visibility = View.GONE
            // Statuses 1, 2 and 3 each set their own label text and colour; any other status value
            // leaves those views as the previous bind left them.
            when (item.status) {
                1 -> {
                    holder.itemView.findViewById<TextView>(R.id.orderStatusTv).text = "待支付"
                    holder.itemView.findViewById<TextView>(R.id.orderStatusTv)
                        .setTextColor(ContextCompat.getColor(context, R.color.color_F25F49))
                    holder.itemView.findViewById<TextView>(R.id.payStatusTv)
                        .setBackgroundResource(R.drawable.orange_light_rectangle_bg)
                    holder.itemView.findViewById<TextView>(R.id.payStatusTv).text = "立即支付"
                    holder.itemView.findViewById<TextView>(R.id.cancelOrderTv).visibility = View.VISIBLE
                }
                2 -> {
                    holder.itemView.findViewById<TextView>(R.id.orderStatusTv).text = "已支付"
                    holder.itemView.findViewById<TextView>(R.id.orderStatusTv)
                        .setTextColor(ContextCompat.getColor(context, R.color.color_679EF3))
                    holder.itemView.findViewById<TextView>(R.id.payStatusTv).text = "查看订单"
                    holder.itemView.findViewById<TextView>(R.id.payStatusTv)
                        .setBackgroundResource(R.drawable.blue_light_rectangle_bg)
                }
                3 -> {
                    holder.itemView.findViewById<TextView>(R.id.orderStatusTv).text = "已取消"
                    holder.itemView.findViewById<TextView>(R.id.orderStatusTv)
                        .setTextColor(ContextCompat.getColor(context, R.color.color_9AA6B2))
                    holder.itemView.findViewById<TextView>(R.id.payStatusTv).text = "删除订单"
                }
            }

            holder.itemView.setOnClickListener {
                // The detail screen receives both the order number and the full item, so
                // OrderListItemBean must be Parcelable or Serializable for putExtra to accept it.
                context.startActivity(
                    Intent(context, OrderDetailActivity::class.java)
                        .putExtra("orderNo", item.orderNo)
                        .putExtra("orderListItemBean", item)
                )
            }


            holder.itemView.findViewById<TextView>(R.id.cancelOrderTv).setOnClickListener {
                cancelOrder.cancelOrderTv(item.orderNo)
            }

            // Same destination as the row tap for every status, even though the button label
            // changes per status.
            holder.itemView.findViewById<TextView>(R.id.payStatusTv).setOnClickListener {
                context.startActivity(
                    Intent(context, OrderDetailActivity::class.java)
                        .putExtra("orderNo", item.orderNo)
                        .putExtra("orderListItemBean", item)
                )
            }

        }
    }
}
