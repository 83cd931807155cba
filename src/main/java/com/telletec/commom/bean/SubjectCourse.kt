/*
 * Course record with every field nullable and no teacher list or course time; SubjectCommonBean
 * and SubjectCourseBean hold lists of it.
 */
package com.telletec.commom.bean

import java.io.Serializable

data class SubjectCourse(
        val categoryId: Int?,
        val checkinCount: Int?,
        val createTime: String?,
        val discount: String?,
        val id: String?,
        val introduction: String?,
        val isFree: Int?,
        val name: String?,
        val picUrl: String?,
        val price: String?,
        val profile: String?,
        val type: Int?,
        val updateTime: String?
) : Serializable
