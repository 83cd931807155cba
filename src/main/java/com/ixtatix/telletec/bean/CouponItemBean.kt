package com.ixtatix.telletec.bean

import java.io.Serializable

/**
 * @desc 优惠券 item
 */
data class CouponItemBean(
    val money: String? = "",
    val title: String? = "",
    val sumMoney: String? = "",
    val time: String? = "",
    var isCanUse:Boolean? = true
) :Serializable
