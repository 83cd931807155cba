/*
 * Mutable record with count, order and type fields, all nullable, kept from shrinking and
 * serializable as a whole.
 */
package com.ixtatix.telletec.bean

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class MathWrongBean(
    var count: Int?,
    var createTime: String?,
    var id: Int?,
    var name: String?,
    var orderNo: Int?,
    var type: Int?
): Serializable{

}
