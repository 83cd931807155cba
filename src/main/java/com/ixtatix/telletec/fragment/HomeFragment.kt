/*
 * Shows a home screen whose tabs come from the server. getCourseNav fetches a list of
 * HomeTitleBean and stores it in tabBeans. initTabLayout then builds a MagicIndicator navigator
 * whose titles and count read tabBeans, binds it to the ViewPager, and calls initViewPager to
 * create one child fragment per tab. tabBeans is the shared state: the navigator adapter reads it
 * lazily, so it must be replaced before initTabLayout runs. The fetch starts from onResume while
 * no tabs are loaded, or from a refresh button that is shown after an error.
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
import android.widget.Button

import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager

import com.telletec.commom.bean.HomeTitleBean
import com.telletec.net.bean.ClHttpException
import com.ixtatix.telletec.R
import com.ixtatix.telletec.adapter.HomePagerAdapter
import com.ixtatix.telletec.interfaces.NetCallback
import com.ixtatix.telletec.request.NetRequest
import com.telletec.commom.ScreenUtil
import com.ixtatix.telletec.utils.ToastUtil
import com.ixtatix.telletec.view.ColorTitleView

import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

import org.greenrobot.eventbus.EventBus

/**
 * Argument keys that newInstance writes and onCreate reads back.
 */
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

/**
 * A simple [Fragment] subclass.
 * Use the [HomeFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class HomeFragment : BaseFragment() {

    /**
     * Assigned only in initViewPager, so reading it before the first successful load throws.
     */
    private lateinit var fragmentAdapter: HomePagerAdapter

    /**
     * Reused across reloads and cleared on each rebuild, so it only ever holds the pages for the
     * current tabBeans.
     */
    private val fragments = ArrayList<BaseFragment>()

    private var param1: String? = null
    private var param2: String? = null

    //tab的集合数据
    var tabBeans = ArrayList<HomeTitleBean>()

    /**
     * Without arguments both params stay null.
     */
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
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_home, container, false)
        return view
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Inside onViewCreated getView() already returns the inflated layout, so the !! holds
        // here.
        val refreshHomeBtn = getView()!!.findViewById<Button>(R.id.refreshHomeBtn)
        // The button lets the user retry the tab request by hand.
        refreshHomeBtn.setOnClickListener {
            getCourseNav()
        }
    }


    override fun onResume() {
        super.onResume()
        // Fetches only while no tabs are loaded. After a successful load, resuming does not
        // refetch. After an error or an empty list, every resume tries again.
        if (tabBeans.size == 0) {
            getCourseNav()
        }
    }

    private fun initTabLayout() {
        val commonNavigator = CommonNavigator(mContext)
        commonNavigator.adjustMode = true
        commonNavigator.adapter = object : CommonNavigatorAdapter() {

            // Called for each index below getCount and reads tabBeans at call time, so the titles
            // always match the list assigned in getCourseNav.
            override fun getTitleView(context: Context?, index: Int): IPagerTitleView {
                val colorTransitionPagerTitleView: ColorTitleView = object : ColorTitleView(mContext) {
                    override fun onSelected(index: Int, totalCount: Int) {
                        super.onSelected(index, totalCount)
                        if (index in 0 until tabBeans.size) {
                        }
                    }
                }
                colorTransitionPagerTitleView.text = tabBeans[index].name
                colorTransitionPagerTitleView.setTextAllBold(true) //全部加粗
                // Normal and selected colours are the same, so the selected tab is marked only by
                // the indicator line.
                colorTransitionPagerTitleView.normalColor = ContextCompat.getColor(mContext, R.color.color_262626)
                colorTransitionPagerTitleView.selectedColor = ContextCompat.getColor(mContext, R.color.color_262626)
                colorTransitionPagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
                // Tapping a title changes the pager page; the binding made in initTabLayout then
                // moves the indicator to match.
                colorTransitionPagerTitleView.setOnClickListener {
                    (getView()?.findViewById<View>(R.id.homeViewPager) as ViewPager).setCurrentItem(index)
                }
                return colorTransitionPagerTitleView
            }

            // Read live from tabBeans, so an empty list gives a navigator with no titles.
            override fun getCount(): Int {
                return tabBeans.size
            }

            override fun getIndicator(context: Context?): IPagerIndicator? {
                val linePagerIndicator = LinePagerIndicator(context)
                // MODE_EXACTLY draws the line at the fixed lineWidth, 20dp, instead of the title's
                // width.
                linePagerIndicator.mode = LinePagerIndicator.MODE_EXACTLY
                // ScreenUtil.dip2px turns these dp sizes into pixels, because the indicator takes
                // pixel values.
                linePagerIndicator.lineHeight = ScreenUtil.dip2px(context, 3f).toFloat()
                linePagerIndicator.lineWidth = ScreenUtil.dip2px(context, 20f).toFloat()
                linePagerIndicator.roundRadius = ScreenUtil.dip2px(context, 3f).toFloat()
                linePagerIndicator.setColors(ContextCompat.getColor(mContext, R.color.color_679EF3))
                linePagerIndicator.yOffset = ScreenUtil.dip2px(context, 1f).toFloat()
                linePagerIndicator.xOffset = ScreenUtil.dip2px(context, 4f).toFloat()
                // Different curves for the two ends make the line stretch and then shrink while a
                // page is swiped.
                linePagerIndicator.startInterpolator = AccelerateInterpolator()
                linePagerIndicator.endInterpolator = DecelerateInterpolator(2.0f)
                return linePagerIndicator
            }
        }
        getView()!!.findViewById<MagicIndicator>(R.id.indicator).navigator = commonNavigator
        // Binding makes the indicator follow the pager's scroll and page selection.
        ViewPagerHelper.bind(getView()?.findViewById(R.id.indicator), getView()?.findViewById<ViewPager>(R.id.homeViewPager))
        // Pages are built after the navigator so both use the same tabBeans.
        initViewPager()
    }

    private fun initViewPager() {
        // Without clearing, a reload would append a second set of pages to the old ones.
        fragments.clear()
        for ((i, tabBean) in tabBeans.withIndex()) {
            // The first tab gets SelectedFragment and every other tab gets SubjectFragment. For
            // example, 3 tabs give Selected, Subject, Subject.
            val baseFragment: BaseFragment = if (i == 0) {
                SelectedFragment()
            } else {
                SubjectFragment()
            }
            val bundle = Bundle()
            bundle.putInt("index", i)
            // Each page receives its position and its bean; putSerializable requires HomeTitleBean
            // to be Serializable.
            bundle.putSerializable("tabBean", tabBean)
            baseFragment.arguments = bundle
            fragments.add(baseFragment)
        }
        // Keeps one page on each side of the current one alive.
        getView()!!.findViewById<ViewPager>(R.id.homeViewPager).offscreenPageLimit = 1
        // Pages are nested in this fragment, so the adapter uses childFragmentManager. A new
        // adapter is made on each reload.
        fragmentAdapter = HomePagerAdapter(
            childFragmentManager, fragments
        )
        getView()!!.findViewById<ViewPager>(R.id.homeViewPager).adapter = fragmentAdapter
    }


    // 获取课程类型
    private fun getCourseNav() {
        NetRequest.getCourseNav(object: NetCallback<ArrayList<HomeTitleBean>>() {
            override fun onSuccess(t: ArrayList<HomeTitleBean>?) {
                // The response can arrive after the activity is finishing or the view is gone. Then
                // no view is touched.
                if (activity != null && !activity!!.isFinishing && getView() != null) {
                    // Hidden on any success response, even when the list is null and nothing else
                    // changes.
                    getView()!!.findViewById<Button>(R.id.refreshHomeBtn).visibility = View.GONE
                    if (t != null) {
                        // The list must be assigned before initTabLayout, because the navigator
                        // adapter and initViewPager both read tabBeans.
                        tabBeans = t
                        if (tabBeans.size > 0) {
                            // The first tab is posted on the default EventBus for its subscribers,
                            // and only when the list is non-empty.
                            EventBus.getDefault().post(tabBeans[0])
                        }
                        initTabLayout()
                    }
                }
            }

            override fun onError(clHttpException: ClHttpException?, failureString: String?) {
                if (activity != null && !activity!!.isFinishing && getView() != null) {
                    ToastUtil.showToastShort(mContext, failureString)
                    // Shows the refresh button so the user can retry the request.
                    getView()!!.findViewById<Button>(R.id.refreshHomeBtn).visibility = View.VISIBLE
                }
            }
        })
    }

    companion object {

        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            HomeFragment().apply {
                // Keeping the params in arguments lets the framework restore them when it
                // recreates the fragment.
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                    putString(ARG_PARAM2, param2)
                }
            }
    }
}
