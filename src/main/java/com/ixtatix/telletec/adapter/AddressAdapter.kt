/*
 * Shows a list of address entries, each with the name, a masked phone, the address and district,
 * and a default marker when isDefault is 1. Tapping a row depends on fromOrder. When it is true,
 * the tapped bean goes into a result Intent under the key addressItemBean, is returned with
 * OrderDetailActivity.addressResultCode, and the host activity finishes. Otherwise the same bean
 * is sent under that key to EditAddressActivity. The result path casts context to BaseActivity, so
 * with fromOrder true the adapter has to be built with such an activity.
 */
package com.ixtatix.telletec.adapter

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ixtatix.telletec.R
import com.ixtatix.telletec.activity.BaseActivity
import com.ixtatix.telletec.activity.EditAddressActivity
import com.ixtatix.telletec.activity.OrderDetailActivity
import com.ixtatix.telletec.bean.AddressItemBean

class AddressAdapter(
    context: Context?,
    content: MutableList<AddressItemBean>,
    private val fromOrder: Boolean
) :
    BaseRecyclerAdapter<AddressItemBean, RecyclerView.ViewHolder>(context, content) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val itemView =
            layoutInflater.inflate(R.layout.activity_address_item_layout, parent, false)
        return BaseViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val bean = list[position]
        if (bean != null) {
            holder.itemView.findViewById<TextView>(R.id.nameTv).text = bean.name

            var phone = bean.phone
            // Only an 11-character phone is masked, with indices 3 to 6 replaced by five
            // asterisks, so 13812345678 becomes 138*****5678; any other length, or null, is shown
            // unchanged.
            if (bean.phone?.length == 11){
                phone = bean.phone?.replaceRange(3, 7, "*****")
            }
            holder.itemView.findViewById<TextView>(R.id.phoneTv).text = phone
            // Address and district are joined by one space, and a string template prints a null
            // field as the text null.
            holder.itemView.findViewById<TextView>(R.id.addressTv).text =
                "${bean.address} ${bean.district}"

            // Both branches set the visibility, so a recycled holder never keeps the marker from
            // an earlier default row.
            holder.itemView.findViewById<TextView>(R.id.defaultTv).visibility =
                if (bean.isDefault == 1) View.VISIBLE else View.GONE

            holder.itemView.setOnClickListener {
                // The bean captured here is the one bound at this position, so the result or the
                // edit screen gets exactly the tapped entry.
                if (fromOrder) {
                    val intent = Intent()
                    val bundle = Bundle()
                    bundle.putSerializable("addressItemBean", bean)
                    intent.putExtras(bundle)
                    (context as BaseActivity).setResult(
                        OrderDetailActivity.addressResultCode, intent
                    )
                    (context as BaseActivity).finish()
                } else {
                    val intent = Intent(context, EditAddressActivity::class.java)
                    val bundle = Bundle()
                    bundle.putSerializable("addressItemBean", bean)
                    intent.putExtras(bundle)
                    context.startActivity(intent)
                }
            }
        }
    }
}
