/*
 * Serializable module-id and image pair, both nullable and defaulting to empty.
 */
package com.telletec.commom.bean

import java.io.Serializable

data class ShuChengBean(var moduleId: String? = "", var image: String?="") : Serializable
