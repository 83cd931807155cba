/*
 * Multi-type list adapter built on BaseMultiItemQuickAdapter. The init block registers one layout
 * per item type. convert then branches on the holder's view type, which the library takes from
 * each item. Banner rows get a new HeaderBannerManager on each bind. The other content rows are
 * handed, with holder and item, to a holder class for their type.
 */
package com.ixtatix.telletec.adapter

import android.widget.LinearLayout
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telletec.commom.bean.DiscoverCommonBean
import com.telletec.commom.view.banner.AutoScrollViewPager
import com.ixtatix.telletec.R
import com.ixtatix.telletec.view.HeaderBannerManager
import com.ixtatix.telletec.viewholder.LiveBroadCastHolder
import com.ixtatix.telletec.viewholder.MasterpiecesHolder
import com.ixtatix.telletec.viewholder.RecommendCourseHolder
import com.ixtatix.telletec.viewholder.ShuchengHolder

/**
 * 精选页：按 DiscoverCommonBean.type 显示轮播图、书城、近期直播、推荐课程、精品课程
 */
class HomeSelectedAdapter(data: ArrayList<DiscoverCommonBean>) :
    BaseMultiItemQuickAdapter<DiscoverCommonBean, BaseViewHolder>(data) {

    /**
     * The live broadcast, recommended and masterpiece types share one layout, and convert tells
     * them apart only by view type. The default type gets its own layout but has no branch in
     * convert, so its rows are never bound.
     */
    init {
        addItemType(DiscoverCommonBean.ITEM_TYPE_DEFAULT, R.layout.home_selected_empty_item)
        addItemType(DiscoverCommonBean.ITEM_TYPE_BANNER, R.layout.home_selected_banner_item)
        addItemType(DiscoverCommonBean.ITEM_TYPE_SHUCHENG, R.layout.home_selected_shucheng_item)
        addItemType(DiscoverCommonBean.ITEM_TYPE_LIVE_BROADCAST, R.layout.home_selected_course_list_item)
        addItemType(DiscoverCommonBean.ITEM_TYPE_RECOMMEND_COURSE, R.layout.home_selected_course_list_item)
        addItemType(DiscoverCommonBean.ITEM_TYPE_MASTERPIECES, R.layout.home_selected_course_list_item)
    }

    override fun convert(holder: BaseViewHolder, item: DiscoverCommonBean) {
        when (holder.itemViewType) {
            // A null banner list is replaced by an empty list, so the manager always receives one.
            DiscoverCommonBean.ITEM_TYPE_BANNER -> HeaderBannerManager(
                context,
                holder.getView<AutoScrollViewPager>(R.id.bannerViewPager),
                holder.getView<LinearLayout>(R.id.bannerPointLayout),
                item.getBannerList() ?: ArrayList(),
                0,
                0
            )
            // A new object is built on every bind, and nothing here keeps a reference to it.
            DiscoverCommonBean.ITEM_TYPE_SHUCHENG -> ShuchengHolder(context, holder, item)
            DiscoverCommonBean.ITEM_TYPE_LIVE_BROADCAST -> LiveBroadCastHolder(context, holder, item)
            DiscoverCommonBean.ITEM_TYPE_RECOMMEND_COURSE -> RecommendCourseHolder(context, holder, item)
            DiscoverCommonBean.ITEM_TYPE_MASTERPIECES -> MasterpiecesHolder(context, holder, item)
        }
    }
}
