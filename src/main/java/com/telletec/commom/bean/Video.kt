/*
 * Holds one video's metadata, live-room schedule and URL, plus mutable local download, selection
 * and watch-position state. It is Serializable so it can be put in Intent extras.
 */
package com.telletec.commom.bean

import java.io.Serializable

data class Video(
    var liveEnd: String?,
    var liveRoom: LiveRoom?,
    var liveStart: String?,
    var name: String?,
    var time: String?,
    var type: Int?,
    var videoId: String?,
    var videoUrl: String?,
    var progress: Int? = 0,
    var downloadId: Int? = 0,
    var downloading:Boolean = false,
    var downloadSelected:Boolean = false,
    var deleteSelected:Boolean = false,
    var studyPosition:Long? = 0
) : Serializable
