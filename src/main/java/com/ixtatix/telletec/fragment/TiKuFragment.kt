/*
 * Builds a tabbed screen from titleList: onViewCreated turns each title into a HomeTitleBean,
 * initTabLayout wires a MagicIndicator navigator to the ViewPager, and initViewPager fills that
 * pager with one child fragment per bean. tabBeans is the shared state. The navigator adapter
 * reads it for tab count and names, and initViewPager reads it to build pages, so the beans must
 * exist before initTabLayout runs. Tabs and pages stay in step through ViewPagerHelper.bind plus
 * each title's click listener.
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
import com.telletec.commom.ScreenUtil
import com.ixtatix.telletec.view.ColorTitleView
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

/**
 * Argument keys read in onCreate; a missing key leaves the matching field null.
 */
private const val ARG_PARAM1 = "param1"

private const val ARG_PARAM2 = "param2"

class TiKuFragment : BaseFragment() {

    private var param1: String? = null

    private var param2: String? = null

    /**
     * Pages handed to HomePagerAdapter; cleared before each refill so creating the view again does
     * not append duplicate pages.
     */
    private val fragments = ArrayList<BaseFragment>()

    private lateinit var fragmentAdapter: HomePagerAdapter

    /**
     * Read by the navigator adapter whenever it asks for count or titles, so its contents decide
     * what the tabs show.
     */
    val tabBeans = ArrayList<HomeTitleBean>()

    private var titleList = arrayOf("管数", "经数", "逻辑","写作","模考")


    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        arguments?.let {

            param1 = it.getString(ARG_PARAM1)

            param2 = it.getString(ARG_PARAM2)

        }

    }


    override fun onCreateView(

        inflater: LayoutInflater, container: ViewGroup?,

        savedInstanceState: Bundle?

    ): View? {

        // Stored in BaseFragment's view property as well as returned; attachToRoot is false
        // because the fragment manager attaches the view itself.
        view = inflater.inflate(R.layout.fragment_tiku_layout, container, false)

        return view

    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        super.onViewCreated(view, savedInstanceState)

        // One bean per title, in order, with type equal to the tab position; the tab count and the
        // page count both follow titleList, also when the view is created again.
        tabBeans.clear()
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

        // Adjust mode makes the titles share the indicator's width instead of scrolling.
        commonNavigator.isAdjustMode = true

        commonNavigator.adapter = object : CommonNavigatorAdapter() {


            override fun getCount(): Int {

                return tabBeans.size

            }


            override fun getTitleView(context: Context?, index: Int): IPagerTitleView {

                val titleView: ColorTitleView =

                    object : ColorTitleView(mContext) {

                        override fun onSelected(index: Int, totalCount: Int) {

                            super.onSelected(index, totalCount)

                        }

                    }

                titleView.text = tabBeans[index].name

                titleView.setTextAllBold(true)

                // Normal and selected colors are equal, so only the line indicator marks the
                // chosen tab.
                titleView.normalColor = ContextCompat.getColor(mContext, R.color.color_262626)

                titleView.selectedColor = ContextCompat.getColor(mContext, R.color.color_262626)

                titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16F)

                titleView.setOnClickListener {

                    // Moving the pager is enough; the binding below moves the indicator to match.
                    requireView().findViewById<ViewPager>(R.id.homeViewPager).currentItem = index

                }

                return titleView

            }


            override fun getIndicator(context: Context?): IPagerIndicator {

                val indicator = LinePagerIndicator(context)

                // MODE_EXACTLY draws the line at lineWidth (20dp) whatever the title's width.
                indicator.mode = LinePagerIndicator.MODE_EXACTLY

                indicator.lineHeight = ScreenUtil.dip2px(context!!, 3f).toFloat()

                indicator.lineWidth = ScreenUtil.dip2px(context, 20f).toFloat()

                indicator.roundRadius = ScreenUtil.dip2px(context, 3f).toFloat()

                indicator.setColors(ContextCompat.getColor(mContext, R.color.color_679EF3))

                indicator.yOffset = ScreenUtil.dip2px(context, 1f).toFloat()

                indicator.xOffset = ScreenUtil.dip2px(context, 4f).toFloat()

                // The leading edge accelerates and the trailing edge decelerates, so the line
                // stretches and then shrinks while moving between tabs.
                indicator.startInterpolator = AccelerateInterpolator()

                indicator.endInterpolator = DecelerateInterpolator(2.0f)

                return indicator

            }


        }

        requireView().findViewById<MagicIndicator>(R.id.indicator).navigator = commonNavigator

        // Forwards the pager's scroll and selection events to the indicator, so swipes move the
        // line.
        ViewPagerHelper.bind(requireView().findViewById(R.id.indicator), requireView().findViewById(R.id.homeViewPager))

        // Runs after the navigator is set, and reads the same tabBeans.
        initViewPager()

    }


    private fun initViewPager() {

        fragments.clear()

        for (index in 0 until tabBeans.size) {

            val bean: HomeTitleBean = tabBeans[index]

            // The last tab uses the normal subject page, the others the subject page
            val fragment = if(index==tabBeans.size-1) TiKuSubjectNormalFragment() else TiKuSubjectFragment()

            val bundle = Bundle()

            // Maps tab position to the "index" code: 0→1, 1→4, 2→2, 3→3, 4→4, so the second and
            // last tabs share code 4. A position above 4 would get no "index" key.
            when (index) {

                0 -> bundle.putInt("index", 1)

                1 -> bundle.putInt("index", 4)

                2 -> bundle.putInt("index", 2)

                3 -> bundle.putInt("index", 3)

                4 -> bundle.putInt("index", 4)

            }

            // Every page starts with position 0.
            bundle.putInt("position", 0)

            // putSerializable only accepts this because HomeTitleBean is Serializable; the child
            // gets its name and type.
            bundle.putSerializable("tabBean", bean)

            fragment.arguments = bundle

            fragments.add(fragment)

        }


        // Keeps one page on each side of the current one alive.
        requireView().findViewById<ViewPager>(R.id.homeViewPager).offscreenPageLimit = 1

        // childFragmentManager makes the pages nested fragments tied to this fragment's lifecycle.
        fragmentAdapter = HomePagerAdapter(childFragmentManager, fragments)

        requireView().findViewById<ViewPager>(R.id.homeViewPager).adapter = fragmentAdapter

    }

}
