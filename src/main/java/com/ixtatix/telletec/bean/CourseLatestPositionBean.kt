/*
 * Records where a user last stopped in a course video, with study percentage and position.
 */
package com.ixtatix.telletec.bean

import java.io.Serializable

data class CourseLatestPositionBean(
    var courseId: String?,
    var createTime: String?,
    var id: String?,
    //进度百分比
    var studyPercent: Int?,
    var studyPosition: Long?,
    var updateTime: String?,
    var userId: String?,
    var videoId: String?
):Serializable
