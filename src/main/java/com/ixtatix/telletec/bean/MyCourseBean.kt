/*
 * Mutable course record whose nullable fields have no defaults, so all five arguments are
 * required.
 */
package com.ixtatix.telletec.bean

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class MyCourseBean(
    var id: String?,
    var name: String?,
    var picUrl: String?,
    var teacherName: String?,
    var type: Int?
):Serializable
