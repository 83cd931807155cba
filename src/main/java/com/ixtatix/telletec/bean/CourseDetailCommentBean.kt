/*
 * Holds one course comment with its author, creation time and praise state, as serializable data.
 */
package com.ixtatix.telletec.bean

import java.io.Serializable

data class CourseDetailCommentBean(
    var avatar: String?,
    var comment: String?,
    var commentId: String?,
    var createTime: String?,
    var isPraised: Int?,
    var nickName: String?,
    var praiseCount: Int=0,
    var userId: Int?
) : Serializable
