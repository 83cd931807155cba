package com.ixtatix.telletec.bean

import java.io.Serializable

/**
 * @desc 书籍列表 item
 */
data class BookItemBean(
    var createTime: String?,
    var detail: String?,
    var id: String?,
    var link: String?,
    var pic: String?,
    var price: String?,
    var title: String?
):Serializable
