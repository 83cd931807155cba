/*
 * Describes one course package: its courses, pricing, free flag and descriptive text, with every
 * field nullable and read-only.
 */
package com.ixtatix.telletec.bean

import java.io.Serializable

data class CoursePackageItemBean(
    val checkinCount: Int?,
    val courseAuth: Int?,
    val courseList: List<PackageCourse>?,
    val discount: String?,
    val introduction: String?,
    val isFree: Int?,
    val name: String?,
    val packageId: Int?,
    val picUrl: String?,
    val price: String?,
    val profile: String?
) : Serializable
