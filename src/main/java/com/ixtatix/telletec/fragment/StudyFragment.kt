/*
 * Builds a three-tab study screen: a MagicIndicator strip of titles bound to a ViewPager whose
 * pages are child fragments. onViewCreated registers with EventBus, fills tabBeans from titleList,
 * then calls initTabLayout, which configures and binds the navigator and then calls initViewPager
 * to create the pages and their adapter. Each page receives its position and its HomeTitleBean
 * through its arguments. A CalendarJumpBean posted on EventBus moves the pager to the page
 * numbered by its type, and the fragment unregisters in onDestroy.
 */
package com.ixtatix.telletec.fragment

import android.content.Context
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import com.telletec.commom.bean.HomeTitleBean
import com.ixtatix.telletec.R
import com.ixtatix.telletec.adapter.HomePagerAdapter
import com.ixtatix.telletec.bean.CalendarJumpBean
import com.telletec.commom.ScreenUtil
import com.ixtatix.telletec.view.ColorTitleView
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class StudyFragment:BaseFragment() {

    /**
     * Page instances handed to the pager adapter; cleared on each initViewPager so a recreated
     * view does not add pages twice.
     */
    private val fragments = arrayListOf<BaseFragment>()
    /**
     * One HomeTitleBean per title, whose type equals its position; both the title strip and the
     * page list are sized from this list.
     */
    val tabBeans = ArrayList<HomeTitleBean>()

    /**
     * The number of titles fixes the number of tabs and pages, and their order must match the when
     * in initViewPager.
     */
    private val titleList: Array<String> = arrayOf("学习日历", "最近学习", "下载缓存")

    /**
     * Assigned only in initViewPager; reading it earlier throws.
     */
    private lateinit var fragmentAdapter: HomePagerAdapter
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_study_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registration lets CalendarJumpBean events switch pages; onMessageEvent calls
        // requireView, so events need the view to exist.
        // The fragment outlives its view, and stays registered until onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // tabBeans must be filled before initTabLayout, because the navigator adapter reads its
        // size and names; a recreated view fills it again.
        tabBeans.clear()
        // For example, index 2 yields a bean named with the third title and type 2.
        for (i in titleList.indices) {
            val bean = HomeTitleBean()
            bean.name = titleList[i]
            bean.type = i
            tabBeans.add(bean)
        }

        initTabLayout()
    }

    private fun initTabLayout() {

        val commonNavigator = CommonNavigator(mContext)
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                // The navigator builds one title view per entry.
                return tabBeans.size
            }

            override fun getTitleView(context: Context?, index: Int): IPagerTitleView {
                val simplePagerTitleView: ColorTitleView = object :
                    ColorTitleView(mContext) {

                    override fun onSelected(index: Int, totalCount: Int) {
                        super.onSelected(index, totalCount)

                        tabBeans.size
                    }
                }


                simplePagerTitleView.text = tabBeans[index].name
                simplePagerTitleView.setTextAllBold(true)
                // Normal and selected colors are the same, so only the indicator line marks the
                // selected tab.
                simplePagerTitleView.normalColor = ContextCompat.getColor(mContext,R.color.color_262626)
                simplePagerTitleView.selectedColor = ContextCompat.getColor(mContext,R.color.color_262626)
                simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
                // Each title view captures its own index, so a click scrolls the pager to that
                // page with animation, and the bound indicator follows.
                simplePagerTitleView.setOnClickListener { requireView().findViewById<ViewPager>(R.id.studyViewPager).setCurrentItem(index) }

                return simplePagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val linePagerIndicator = LinePagerIndicator(context)
                // With MODE_EXACTLY the line is drawn at the fixed lineWidth below rather than at
                // the width of the title.
                linePagerIndicator.mode = LinePagerIndicator.MODE_EXACTLY
                linePagerIndicator.lineHeight = ScreenUtil.dip2px(context, 3f).toFloat()
                linePagerIndicator.lineWidth = ScreenUtil.dip2px(context, 20f).toFloat()
                linePagerIndicator.roundRadius = ScreenUtil.dip2px(context, 3f).toFloat()
                linePagerIndicator.setColors(ContextCompat.getColor(mContext, R.color.color_679EF3))
                linePagerIndicator.yOffset = ScreenUtil.dip2px(context, 1f).toFloat()
                linePagerIndicator.xOffset = ScreenUtil.dip2px(context, 4f).toFloat()
                // The leading edge accelerates and the trailing edge decelerates, so the line
                // stretches and then shrinks while it slides between tabs.
                linePagerIndicator.startInterpolator = AccelerateInterpolator()
                linePagerIndicator.endInterpolator = DecelerateInterpolator(2.0f)
                return linePagerIndicator
            }
        }

        requireView().findViewById<MagicIndicator>(R.id.studyIndicator).setNavigator(commonNavigator)
        // Forwards the pager's scroll and selection callbacks to the indicator, keeping the line
        // and the page in step.
        ViewPagerHelper.bind(requireView().findViewById<MagicIndicator>(R.id.studyIndicator), requireView().findViewById<ViewPager>(
            R.id.studyViewPager
        ))
        // The title count comes from tabBeans, not from the pager adapter, so both are built from
        // the same list to keep their sizes equal.
        initViewPager()
    }

    private fun initViewPager() {
        fragments.clear()
        for (index in tabBeans.indices) {
            val fragment = when(index){
                // Position 0 is the calendar page, 1 the recent page, and any other position the
                // download page.
                0 -> StudyCalendarFragment()
                1 -> StudyRecentFragment()
                else -> DownloadParentFragment()
            }
            val bundle = Bundle()
            bundle.putInt("index", index)
            // The child pages cast this argument to HomeTitleBean in onViewCreated without a null
            // check, so the key must always be set.
            bundle.putSerializable("tabBean", tabBeans[index])
            fragment.arguments = bundle
            fragments.add(fragment)
        }
        // Keeps one page on each side alive; from the middle page all three pages stay created.
        requireView().findViewById<ViewPager>(R.id.studyViewPager).offscreenPageLimit = 1
        // childFragmentManager nests the pages under this fragment's lifecycle.
        fragmentAdapter = HomePagerAdapter(childFragmentManager, fragments)
        requireView().findViewById<ViewPager>(R.id.studyViewPager).adapter = fragmentAdapter
    }


    /**
     * MAIN delivery is needed because the handler touches the ViewPager.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: CalendarJumpBean) {
        // event.type is used directly as the page index, and the switch is made without animation;
        // ViewPager clamps an index outside 0 to 2 to the nearest page.
        requireView().findViewById<ViewPager>(R.id.studyViewPager).setCurrentItem(event.type,false)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Matches the guarded registration in onViewCreated.
        EventBus.getDefault().unregister(this)
    }
}
