/*
 * Holds one order's full record as a mutable, Java-serializable data class.
 */
package com.ixtatix.telletec.bean

import java.io.Serializable

/**
 * Every property is nullable, and expressNo is typed Any, so it accepts a value of any type.
 */
data class OrderDetailBean(
    var addressId: Int?,
    var couponId: Int?,
    var createTime: String?,
    var expressNo: Any?,
    var goodsId: Int?,
    var goodsName: String?,
    var id: String?,
    var orderNo: String?,
    var payTime: String?,
    var payWay: Int?,
    var price: Float?,
    var status: Int?,
    var type: Int?,
    var userAddress: String?,
    var userId: Int?,
    var userName: String?,
    var userPhone: String?

) : Serializable
