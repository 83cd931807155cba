/*
 * Holds one course entry as plain immutable data, with every field nullable so absent values stay
 * null instead of failing construction; being Serializable, a whole instance can be written out or
 * passed along as one object.
 */
package com.ixtatix.telletec.bean

import java.io.Serializable

/**
 * Price, discount and the time fields are kept as unparsed strings.
 */
data class PackageCourse(val categoryId: Int?,
                         val checkinCount: Int?,
                         val courseTime: String?,
                         val createTime: String?,
                         val discount: String?,
                         val id: String?,
                         val introduction: String?,
                         val isFree: Int?,
                         val lessonCount: Int?,
                         val liveType: Int?,
                         val name: String?,
                         val parentId: Int?,
                         val picUrl: String?,
                         val price: String?,
                         val profile: String?,
                         val teacherIds: String?,
                         val type: Int?,
                         val updateTime: String?):Serializable
