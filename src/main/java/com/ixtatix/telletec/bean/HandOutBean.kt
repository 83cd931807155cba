/*
 * Pairs a handout name with its URL, both defaulting to empty.
 */
package com.ixtatix.telletec.bean

import java.io.Serializable

data class HandOutBean(
    var name: String? = "",
    var url: String? = ""
):Serializable
