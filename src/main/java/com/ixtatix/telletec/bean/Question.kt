/*
 * One question record whose fields are all mutable, nullable strings.
 */
package com.ixtatix.telletec.bean

data class Question(
    var id: String?,
    var point: String?,
    var question: String?,
    var wrongStatus: String?
)
