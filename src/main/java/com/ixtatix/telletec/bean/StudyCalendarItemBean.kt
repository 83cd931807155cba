/*
 * Holds one study-calendar entry for a course's live session or video, with teacher details; every
 * field is nullable and mutable, with no defaults.
 */
package com.ixtatix.telletec.bean

import com.telletec.commom.bean.LiveRoom
import java.io.Serializable

/**
 * Java serialization of an instance also needs LiveRoom to be Serializable, because the liveRoom
 * field is not transient.
 */
data class StudyCalendarItemBean(
    var courseId: String?,
    var courseName: String?,
    var liveEnd: String?,
    var liveRoom: LiveRoom?,
    var liveStart: String?,
    var liveTime: String?,
    var status: Int?,
    var teacherAvatar: String?,
    var teacherName: String?,
    var type:Int?,
    var videoId:Int?,
    var videoName:String?,
    var videoUrl:String?
) : Serializable {

}
