package com.ixtatix.telletec.bean

import java.io.Serializable

/**
 * @desc 日历跳转用的数据对象
 */
data class CalendarJumpBean(
    var type:Int = 0
): Serializable
