/*
 * Holds one course's details, including its chapter list, as a single mutable serializable object.
 */
package com.telletec.commom.bean

import java.io.Serializable
import java.util.ArrayList

/**
 * Every field is nullable; only hasChapter and progress default to zero, so all others must be
 * passed.
 */
data class CourseDetailBean(
    var chapterList: ArrayList<Chapter>?,
    var courseAuth: Int?,
    var courseTime: String?,
    var discount: String?,
    var hasChapter: Int? = 0,
    var id: String?,
    var introduction: String?,
    var liveType: Int?,
    var name: String?,
    var picUrl: String?,
    var price: String?,
    var profile: String?,
    var type: Int?,
    var progress: Int? = 0,
    var isFree: Int?
) : Serializable
{



}
