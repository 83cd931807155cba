/*
 * Serializable record of one course entry, with its price, schedule and teacher fields.
 */
package com.telletec.commom.bean

import java.io.Serializable

/**
 * Only teacherList is var, so it can be replaced after construction; id, courseTime, liveStart and
 * liveEnd may be null, while createTime and updateTime may not.
 */
data class Live(
    val categoryId: Int,
    val checkinCount: Int,
    val createTime: String,
    val courseTime: String?,
    val discount: String,
    val id: String?,
    val introduction: String,
    val isFree: Int,
    val name: String,
    val picUrl: String,
    val price: String,
    val profile: String,
    val liveStart: String?,
    val liveEnd: String?,
    val type: Int,
    var teacherList: List<TeacherBean>?,
    val updateTime: String
) : Serializable
