/*
 * Selectable subject option; examType and mathType default to the string "2", and selected
 * defaults to false.
 */
package com.ixtatix.telletec.bean

data class SubjectPopBean(
    var id: String? ="",
    var examType: String? = "2",
    var mathType: String? = "2",
    var name: String? = "",
    var selected: Boolean? = false
) {}
