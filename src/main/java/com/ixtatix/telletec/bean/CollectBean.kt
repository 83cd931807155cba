package com.ixtatix.telletec.bean

import java.io.Serializable

/**
 * @desc 标签集合
 */
data class CollectBean(
    var count: Int?,
    var createTime: String?,
    var id: String?,
    var name: String?,
    var orderNo: Int?,
    var type: Int?
):Serializable
