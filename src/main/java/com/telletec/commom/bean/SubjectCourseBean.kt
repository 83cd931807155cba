/*
 * Named course list like SubjectCommonBean, but neither Serializable nor typed.
 */
package com.telletec.commom.bean

data class SubjectCourseBean( var courseList: List<SubjectCourse>? = null, var name: String?=null)
