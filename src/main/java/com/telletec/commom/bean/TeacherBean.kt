/*
 * Serializable teacher record, all fields non-null, nested in Recommend.teacherList.
 */
package com.telletec.commom.bean

import java.io.Serializable

data class TeacherBean(
        val id: Int,
        val name: String,
        val avatar: String,
        val introduction: String
) : Serializable
