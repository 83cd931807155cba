/*
 * Loads the orders for one tab into a RecyclerView and lets the user cancel an order from the
 * list. onViewCreated turns the "position" argument into the status filter and binds the adapter
 * to orderBeans. Each onResume triggers the refresh layout's auto refresh, whose listener
 * onRefresh fetches the filtered list. The adapter calls back into cancelOrderTv, and a successful
 * cancel starts another refresh so the list matches the server.
 */
package com.ixtatix.telletec.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.telletec.net.bean.ClHttpException
import com.ixtatix.telletec.R
import com.ixtatix.telletec.adapter.OrderListAdapter
import com.ixtatix.telletec.bean.OrderListItemBean
import com.ixtatix.telletec.interfaces.NetCallback
import com.ixtatix.telletec.request.NetRequest
import com.ixtatix.telletec.utils.ToastUtil
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

/**
 * One tab of the order list: "position" 0 shows every order, 1 the unpaid ones (status 1) and 2
 * the paid ones (status 2). The list reloads every time the page resumes.
 */
class OrderListFragment : BaseFragment(), OnRefreshListener, OrderListAdapter.CancelOrder {
    private lateinit var adapter: OrderListAdapter
    /**
     * The adapter is given this same list instance, so the list is cleared and refilled in place
     * and never replaced.
     */
    private val orderBeans = ArrayList<OrderListItemBean>()
    /**
     * null asks the server for all orders; otherwise it holds the status number passed to
     * getOrderList.
     */
    private var status: Int? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_order_list_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Missing arguments count as position 0, the all-orders tab.
        val position = arguments?.getInt("position") ?: 0
        // The position doubles as the status: 1 becomes 1, 2 becomes 2 and 0 becomes null.
        status = if (position == 0) null else position
        view.findViewById<RecyclerView>(R.id.orderRecyclerView).layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        adapter = OrderListAdapter(mContext, orderBeans, this)
        view.findViewById<RecyclerView>(R.id.orderRecyclerView).adapter = adapter
        view.findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener(this)
    }

    override fun onResume() {
        super.onResume()
        // autoRefresh shows the spinner and calls onRefresh through the listener set in
        // onViewCreated, so every return to the page reloads the list.
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        NetRequest.getOrderList(status, object : NetCallback<List<OrderListItemBean>>() {
            override fun onSuccess(t: List<OrderListItemBean>?) {
                // The update is skipped when the activity is gone or finishing, since
                // requireActivity and the views are no longer usable then.
                if (activity == null || requireActivity().isFinishing) return
                // The spinner is stopped on both the success path and the error path.
                refreshLayout.finishRefresh()
                orderBeans.clear()
                // A null reply leaves the list empty.
                t?.let { orderBeans.addAll(it) }
                adapter.notifyDataSetChanged()
            }

            override fun onError(e: ClHttpException?, failureString: String?) {
                if (activity == null || requireActivity().isFinishing) return
                // On failure the previous orders stay on screen and the server message is toasted.
                refreshLayout.finishRefresh()
                ToastUtil.showToastShort(mContext, failureString)
            }
        })
    }

    /**
     * Called by the adapter through OrderListAdapter.CancelOrder with an order number.
     */
    override fun cancelOrderTv(orderNo: String?) {
        NetRequest.cancelOrder(orderNo, object : NetCallback<Any>() {
            override fun onSuccess(t: Any?) {
                // Also checks getView, because requireView below throws when there is no view.
                if (activity == null || requireActivity().isFinishing || getView() == null) return
                ToastUtil.showToastShort(mContext, "订单已取消")
                // Reloads from the server so the list shows the order's state after cancelling.
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
            }

            override fun onError(e: ClHttpException?, failureString: String?) {
                if (activity == null || requireActivity().isFinishing) return
                ToastUtil.showToastShort(mContext, failureString)
            }
        })
    }
}
