/*
 * Holds one recently studied course with its progress percent, picture and teacher; all fields are
 * nullable, with no defaults.
 */
package com.ixtatix.telletec.bean

import java.io.Serializable

data class StudyRecentItemBean(
    var id: String?,
    var name: String?,
    var percent: Int?,
    var picUrl: String?,
    var teacherName: String?,
    var videoId: String?
) : Serializable {

}
