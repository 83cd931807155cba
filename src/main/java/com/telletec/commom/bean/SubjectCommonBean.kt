/*
 * Serializable, titled list of courses that implements MultiItemEntity, so a multi-item adapter
 * can use itemType to choose a row layout; type is limited to 0..15.
 */
package com.telletec.commom.bean

import com.chad.library.adapter.base.entity.MultiItemEntity
import java.io.Serializable

class SubjectCommonBean : Serializable, MultiItemEntity {
    companion object {
        const val ITEM_TYPE_DEFAULT = 0 // 默认
        const val ITEM_TYPE_TITLE = 1  // 标题
        const val ITEM_TYPE_CONTENT = 2 // 内容
    }

    var courseList: List<SubjectCourse>? = null
    var name: String? = null

    var type = 0
    /**
     * The getter writes back to type: a type of 20 or -1 is replaced with 0 and stays 0
     * afterwards.
     */
    override val itemType: Int get() {
        // Out-of-range types are reset to the default type
        if (type < ITEM_TYPE_DEFAULT || type > 15) {
            type = ITEM_TYPE_DEFAULT
        }
        return type
    }
}
