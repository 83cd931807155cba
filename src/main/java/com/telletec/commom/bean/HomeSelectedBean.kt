/*
 * Bundles four lists into one serializable value, with recommendList and supremeList sharing the
 * Recommend type.
 */
package com.telletec.commom.bean

import java.io.Serializable

data class HomeSelectedBean(
    val bannerList: List<Banner>,
    val liveList: List<Live>,
    val recommendList: List<Recommend>,
    val supremeList: List<Recommend>
) : Serializable
