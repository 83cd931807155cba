/*
 * Recommended course record, Java-serializable together with its teachers because TeacherBean is
 * Serializable too.
 */
package com.telletec.commom.bean

import java.io.Serializable

/**
 * Of the scalar fields only id and courseTime are nullable; teacherList is a nullable var, so it
 * can be filled in later.
 */
data class Recommend(
        val categoryId: Int,
        val checkinCount: Int,
        val createTime: String,
        val discount: String,
        val id: String?,
        val introduction: String,
        val courseTime: String?,
        val isFree: Int,
        val name: String,
        val picUrl: String,
        val price: String,
        val profile: String,
        val type: Int,
        val updateTime: String,
        var teacherList: List<TeacherBean>?
) : Serializable
