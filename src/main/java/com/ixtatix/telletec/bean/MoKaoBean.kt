/*
 * Immutable record where every field defaults to an empty string or zero, so it can be built with
 * no arguments.
 */
package com.ixtatix.telletec.bean

data class MoKaoBean(
    val createTime: String?="",
    val hard: String?="",
    val icon: String?="",
    val id: Int?=0,
    val name: String?="",
    val openTime: String?="",
    val orderNo: Int?=0,
    val type: Int?=0,
    val userCount: Int?=0
)
