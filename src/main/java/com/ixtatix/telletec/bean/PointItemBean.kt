/*
 * Every field has a default, so construction with no arguments works.
 */
package com.ixtatix.telletec.bean

data class PointItemBean(
    val correctPercent: String? = "",
    val doneCount: Int = 0,
    val id: Int? = 0,
    val name: String? = "",
    val totalCount: Int = 0
)
