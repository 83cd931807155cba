/*
 * Serializable banner data: a picture, a type code and a course id.
 */
package com.ixtatix.telletec.bean

import java.io.Serializable

data class SplashBanner(var courseId: String?,
var pic: String?,
var type: Int?):Serializable
