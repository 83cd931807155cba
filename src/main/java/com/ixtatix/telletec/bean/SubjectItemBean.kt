/*
 * Describes a subject with image, title, intro and price text; only num is mutable and non-null,
 * defaulting to 0.
 */
package com.ixtatix.telletec.bean

import java.io.Serializable

data class SubjectItemBean(
    val imgUrl: String? = "",
    val title: String? = "",
    val intro: String? = "",
    val money: String? = "",
    var num:Int=0
) : Serializable
