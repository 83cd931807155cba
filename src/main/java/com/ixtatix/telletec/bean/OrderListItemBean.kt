/*
 * Holds one order's summary as a Java-serializable data class; unlike OrderDetailBean, id is Int
 * and price is Double.
 */
package com.ixtatix.telletec.bean

import java.io.Serializable

data class OrderListItemBean(
    var goodsId: Int?,
    var goodsName: String?,
    var id: Int?,
    var interval: Int?,
    var orderNo: String?,
    var price: Double?,
    var status: Int?,
    var type: Int?
) : Serializable
