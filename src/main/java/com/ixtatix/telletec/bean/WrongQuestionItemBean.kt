/*
 * Serializable data holder of four nullable string fields for one question entry.
 */
package com.ixtatix.telletec.bean

import java.io.Serializable

data class WrongQuestionItemBean (
    var id: String?,
    var pointName: String?,
    var question: String?,
    var time: String?
): Serializable
