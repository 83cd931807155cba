/*
 * A nullable Question list paired with a separate nullable total.
 */
package com.ixtatix.telletec.bean

data class SearchQuestionBean(
    var questionList: List<Question>?,
    var total: Int?
)
