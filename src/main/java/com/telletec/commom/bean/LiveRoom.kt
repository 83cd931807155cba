/*
 * Serializable holder of a room id and three role codes, all of them nullable and mutable.
 */
package com.telletec.commom.bean

import java.io.Serializable

data class LiveRoom(
    var admin_code: String?,
    var room_id: String?,
    var student_code: String?,
    var teacher_code: String?
) : Serializable
