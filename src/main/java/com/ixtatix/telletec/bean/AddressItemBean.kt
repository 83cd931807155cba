package com.ixtatix.telletec.bean

import java.io.Serializable

/**
 * @data 地址列表
 */
data class AddressItemBean(
    val id: String? = "",
    val userId:String? = "",
    val name: String? = "",
    val phone: String? = "",
    val district: String? = "",
    val address: String? = "",
    val isDefault: Int? = 0,
    val createTime: String? = ""
) : Serializable
