/*
 * Builds a three-tab order screen from a fixed array of tab labels. Each label becomes a
 * HomeTitleBean, and those beans feed two things: a MagicIndicator CommonNavigator, which supplies
 * the title views and a sliding line indicator, and a pager holding one OrderListFragment per tab.
 * onCreate calls initView, which fills tabBeans and then calls initTabLayout; that binds the
 * indicator to homeViewPager and then builds the pager, so tabBeans must be filled before either
 * adapter reads it. Tapping a title sets the pager's current item, and ViewPagerHelper keeps the
 * indicator and pager in step during swipes. Each fragment learns its tab only from its "position"
 * argument, which equals the bean's type.
 */
package com.ixtatix.telletec.activity

import android.content.Context
import android.os.Bundle
import android.util.TypedValue
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator

import androidx.core.content.ContextCompat

import com.telletec.commom.bean.HomeTitleBean
import com.ixtatix.telletec.R
import com.ixtatix.telletec.adapter.HomePagerAdapter
import com.ixtatix.telletec.fragment.BaseFragment
import com.ixtatix.telletec.fragment.OrderListFragment
import com.telletec.commom.ScreenUtil
import com.ixtatix.telletec.view.ColorTitleView
import com.umeng.analytics.MobclickAgent

import kotlinx.android.synthetic.main.activity_order_list_layout.*

import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

class OrderListActivity : BaseActivity() {

    /**
     * Set to the activity in onCreate before initView, because the navigator, its title views and
     * the indicator color lookup all read it during initTabLayout.
     */
    private lateinit var mContext: Context

    /**
     * Holds one bean per label, filled in initView; its size sets both the navigator count and the
     * number of fragments, so tabs and pages stay equal in number.
     */
    private val tabBeans = ArrayList<HomeTitleBean>()

    private val fragments: ArrayList<BaseFragment> = ArrayList()
    private lateinit var fragmentAdapter: HomePagerAdapter

    /**
     * Labels in display order; index i becomes bean type i and fragment position i, so the second
     * label maps to type 1 and position 1.
     */
    private var titleList = arrayOf("全部", "待支付", "已支付")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_order_list_layout)

        mContext = this

        initView()
        setOnClick()
    }


    private fun initView() {
        commonTitleTv.text = "课程订单"

        // Beans are added in array order so that tabBeans[index] in getTitleView matches
        // titleList[index].
        for (i in 0 until titleList.size) {
            val bean = HomeTitleBean()
            bean.name = titleList[i]
            bean.type = i
            tabBeans.add(bean)
        }

        initTabLayout()
    }

    private fun initTabLayout() {
        val commonNavigator = CommonNavigator(mContext)
        // Adjust mode spreads the titles across the navigator's width instead of letting them
        // scroll.
        commonNavigator.isAdjustMode = true
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return tabBeans.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val colorTransitionPagerTitleView: ColorTitleView =
                    object : ColorTitleView(mContext) {
                        override fun onSelected(index_01: Int, totalCount: Int) {
                            super.onSelected(index_01, totalCount)
                            tabBeans.size
                        }
                    }
                colorTransitionPagerTitleView.text = tabBeans[index].name
                colorTransitionPagerTitleView.setTextAllBold(true)
                // Normal and selected colors are the same resource, so the selected tab is marked
                // by the line indicator, not by a change of text color.
                colorTransitionPagerTitleView.normalColor =
                    ContextCompat.getColor(mContext, R.color.color_262626)
                colorTransitionPagerTitleView.selectedColor =
                    ContextCompat.getColor(mContext, R.color.color_262626)
                colorTransitionPagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                // The lambda captures this title's index, so a tap moves the pager to the matching
                // fragment.
                colorTransitionPagerTitleView.setOnClickListener { homeViewPager.currentItem = index }
                return colorTransitionPagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                // MODE_EXACTLY draws the line at the fixed lineWidth set below (20dp) rather than
                // at the width of the title.
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                indicator.lineHeight = ScreenUtil.dip2px(context, 3f).toFloat()
                indicator.lineWidth = ScreenUtil.dip2px(context,20f).toFloat()
                indicator.roundRadius = ScreenUtil.dip2px(context,3f).toFloat()
                indicator.setColors(ContextCompat.getColor(mContext, R.color.color_679EF3))
                indicator.yOffset = ScreenUtil.dip2px(context,1f).toFloat()
                indicator.xOffset = ScreenUtil.dip2px(context,4f).toFloat()
                // Together, the accelerate and decelerate interpolators shape how the two ends of
                // the line move during a swipe between tabs.
                indicator.startInterpolator = AccelerateInterpolator()
                indicator.endInterpolator = DecelerateInterpolator(2.0f)
                return indicator
            }
        }

        indicator.navigator = commonNavigator
        // Binding forwards the pager's scroll and selection events to the indicator so it tracks
        // swipes.
        ViewPagerHelper.bind(indicator, homeViewPager)

        initViewPager()
    }

    private fun initViewPager() {
        // Clearing first keeps a repeat call from appending a second set of fragments after the
        // old ones.
        fragments.clear()
        for (i in tabBeans.indices) {
            val fragment = OrderListFragment()
            val bundle = Bundle()
            // The fragment reads this index to know which tab it serves: 0 for the first label, 2
            // for the third.
            bundle.putInt("position", i)
            fragment.arguments = bundle

            fragments.add(fragment)
        }

        // Keeps one page on each side of the current one alive; with three tabs, being on the
        // middle tab keeps all three alive.
        homeViewPager.offscreenPageLimit = 1
        fragmentAdapter = HomePagerAdapter(supportFragmentManager, fragments)
        homeViewPager.adapter = fragmentAdapter
    }


    private fun setOnClick() {
        leftImg.setOnClickListener {
            finish()
        }
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this) //统计时长
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this) //统计时长
    }

}
