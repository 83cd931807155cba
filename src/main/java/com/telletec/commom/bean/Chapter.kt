/*
 * Serializable chapter with nullable name, selection flag and video list.
 */
package com.telletec.commom.bean

import java.io.Serializable
import java.util.ArrayList

data class Chapter(
    var name: String?,
    var selected: Boolean = false,
    var videoList: ArrayList<Video>?
) : Serializable{
}
