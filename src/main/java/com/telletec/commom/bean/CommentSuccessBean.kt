/*
 * Serializable pair of an integer type and flag, defaulting to zero and true.
 */
package com.telletec.commom.bean

import java.io.Serializable

data class CommentSuccessBean(var type: Int = 0, var boolean: Boolean = true) :Serializable
