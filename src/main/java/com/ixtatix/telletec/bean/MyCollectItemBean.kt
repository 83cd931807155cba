/*
 * Read-only title and content pair, both defaulting to empty strings.
 */
package com.ixtatix.telletec.bean

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class MyCollectItemBean(
    val title: String?="",
    val content:String?=""
):Serializable
