/*
 * Data holder grouping three nullable lists of MathWrongBean with count fields, one Int and four
 * strings, all Serializable.
 */
package com.ixtatix.telletec.bean

import java.io.Serializable

data class WrongBean(
    var logicList: List<MathWrongBean>?,
    var logicNumber: Int?,
    var mathList: List<MathWrongBean>?,
    var economyList: List<MathWrongBean>?,
    var mathNumber: String?,
    var todayNumber: String?,
    var totalNumber: String?,
    var weekNumber: String?
): Serializable
