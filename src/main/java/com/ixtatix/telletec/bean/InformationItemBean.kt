/*
 * Mutable record of one information item whose fields are all nullable.
 */
package com.ixtatix.telletec.bean

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class InformationItemBean(
    var content: String?,
    var createTime: String?,
    var goodsId: String?,
    var id: String?,
    var isRead: Int?,
    var title: String?,
    var type: String?,
    var userId: Int?
) : Serializable{

}
