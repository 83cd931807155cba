/*
 * Builds the fixed list of sections for a home screen from a HomeSelectedBean.
 */
package com.ixtatix.telletec.utils

import com.telletec.commom.bean.DiscoverCommonBean
import com.telletec.commom.bean.HomeSelectedBean
import com.telletec.commom.bean.ShuChengBean

import java.util.ArrayList

class SetData {

    companion object {
        /**
         * Appends five DiscoverCommonBean entries in the order banner, shucheng, live, rec,
         * supreme, with ids "1" to "5" and type equal to position plus one. data is not cleared
         * first, so calling this twice leaves ten entries.
         */
        fun setDataOne(data: ArrayList<DiscoverCommonBean>, homeSelectedBean: HomeSelectedBean) {
            val banner = DiscoverCommonBean()
            banner.id = "1"
            banner.type = 1
            // The banner, live, recommend and supreme lists are passed to the setters exactly as
            // homeSelectedBean holds them.
            banner.setBannerList(homeSelectedBean.bannerList)
            val shucheng = DiscoverCommonBean()
            shucheng.id = "2"
            shucheng.type = 2
            val shuChengBean = ShuChengBean()
            shuChengBean.moduleId = "1"
            // The shucheng entry takes nothing from homeSelectedBean; its moduleId and image are
            // constants.
            shuChengBean.image =
                "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1600289154717&di=bdecf8845b8dc4b75b2a6fe456d2ca32&imgtype=0&src=http%3A%2F%2Ft7.baidu.com%2Fit%2Fu%3D3204887199%2C3790688592%26fm%3D79%26app%3D86%26f%3DJPEG%3Fw%3D4610%26h%3D2968"
            shucheng.shucheng = shuChengBean
            val live = DiscoverCommonBean()
            live.id = "3"
            live.type = 3
            live.setLiveList(homeSelectedBean.liveList)
            val rec = DiscoverCommonBean()
            rec.id = "4"
            rec.type = 4
            rec.setRecommendList(homeSelectedBean.recommendList)
            val supreme = DiscoverCommonBean()
            supreme.id = "5"
            supreme.type = 5
            supreme.setSupremeList(homeSelectedBean.supremeList)
            data.add(banner)
            data.add(shucheng)
            data.add(live)
            data.add(rec)
            data.add(supreme)
        }
    }
}
