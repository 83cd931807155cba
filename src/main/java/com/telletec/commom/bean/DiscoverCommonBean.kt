/*
 * Serializable row for a multi-type list adapter, where type picks the row's layout and the
 * matching content list or shucheng value supplies its data. Callers set type and fill the
 * relevant field; the adapter then reads itemType.
 */
package com.telletec.commom.bean

import com.chad.library.adapter.base.entity.MultiItemEntity
import java.io.Serializable

class DiscoverCommonBean: Serializable, MultiItemEntity {


    /*
    0 = 默认
    1 = banner
    2 = 书城
    3 = 直播
    4 = 推荐课程
    5 = 太阳大作
    */
    var type: Int = 0

    var id: String? = null
    /**
     * These lists are private and reached only through the explicit getters and setters below.
     */
    private var bannerList: List<Banner>? = null
    private var liveList: List<Live>? = null
    private var recommendList: List<Recommend>? = null
    private var supremeList: List<Recommend>? = null

    var shucheng : ShuChengBean ?= null

    /**
     * Types below 0 or above 15 are reset to ITEM_TYPE_DEFAULT, so reading itemType can modify
     * type: type 20 returns 0, while type 7 stays 7.
     */
    override val itemType: Int get() {
        if(type < 0 || type > 15){
            type = ITEM_TYPE_DEFAULT
        }
        return type
    }

    fun getBannerList(): List<Banner>? {
        return bannerList
    }

    fun setBannerList(bannerList: List<Banner>?) {
        this.bannerList = bannerList
    }

    fun getLiveList(): List<Live>? {
        return liveList
    }

    fun setLiveList(liveList: List<Live>?) {
        this.liveList = liveList
    }

    fun getRecommendList(): List<Recommend>? {
        return recommendList
    }

    fun setRecommendList(recommendList: List<Recommend>?) {
        this.recommendList = recommendList
    }

    fun getSupremeList(): List<Recommend>? {
        return supremeList
    }

    fun setSupremeList(supremeList: List<Recommend>?) {
        this.supremeList = supremeList
    }

    /**
     * These values match the type codes listed in the comment above type.
     */
    companion object{
        const val ITEM_TYPE_DEFAULT = 0
        const val ITEM_TYPE_BANNER = 1
        const val ITEM_TYPE_SHUCHENG = 2
        const val ITEM_TYPE_LIVE_BROADCAST = 3
        const val ITEM_TYPE_RECOMMEND_COURSE = 4
        const val ITEM_TYPE_MASTERPIECES = 5
    }

}
