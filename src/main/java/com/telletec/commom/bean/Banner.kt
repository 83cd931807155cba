/*
 * Serializable record pairing a course id with a picture and type string.
 */
package com.telletec.commom.bean

import java.io.Serializable

data class Banner(
    val courseId: String,
    val pic: String,
    val type: String
) : Serializable
