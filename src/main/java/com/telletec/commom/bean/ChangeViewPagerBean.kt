/*
 * Serializable mutable height and position pair, both defaulting to zero.
 */
package com.telletec.commom.bean

import java.io.Serializable

data class ChangeViewPagerBean(
    var height: Int = 0,
    var position: Int = 0
) : Serializable
