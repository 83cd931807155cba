/*
 * Immutable subject record; hard, year and userCount are kept as strings, with userCount
 * defaulting to "0" and id to 0.
 */
package com.ixtatix.telletec.bean

data class TiKuSubjectBean(
    val hard: String? = "",
    val id: Int? = 0,
    val userCount: String? = "0",
    val year: String? = "",
    val name:String?=""
) {

}
