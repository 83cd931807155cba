/*
 * Checks the home screens under Robolectric against the test server from TestEnv: the launch ad
 * that MainActivity fetches and SplashActivity shows, the category tabs and countdown, the refresh
 * button after a failed load, the featured rows and banners, a category's lists, the more lists
 * and the bottom tabs. Most checks wait for server data to fill a view, lay lists out with
 * TestEnv.layout so their rows exist, then click and read the next started intent. Tests that
 * change the server address set a system property and then call APIObj.clear() before the next
 * request.
 */
package com.ixtatix.telletec.activity

import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.ixtatix.telletec.R
import com.ixtatix.telletec.TestEnv
import com.ixtatix.telletec.base.BcmptInitor
import com.ixtatix.telletec.request.APIObj
import com.telletec.commom.bean.Banner
import com.telletec.commom.bean.DiscoverCommonBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.util.concurrent.TimeUnit

/** J2 launch ad, J15 home categories, J16 featured page, J17 a category's courses. */
@RunWith(RobolectricTestRunner::class)
class HomeTest {

    @Before
    fun setUp() = TestEnv.start()

    private fun main(): MainActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        return main
    }

    @After
    fun tearDown() = TestEnv.finish()

    private fun layout(view: View) = TestEnv.layout(view)

    @Test
    fun launchAdIsFetchedThenShownAndOpensItsCourse() {
        val main = main()
        val ad = File(main.externalCacheDir, "ad_info_splash.jpg")
        val sp = main.getSharedPreferences("sp_splash_ad_info", Context.MODE_PRIVATE)
        // After MainActivity opens, the ad picture appears in externalCacheDir and its source URL
        // in the splash preferences; the splash page is built only once both are there.
        TestEnv.waitFor("the launch picture") { ad.exists() && sp.getString("resUrl", "") != "" }

        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // One second into the splash, the skip button must already be shown.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertEquals(View.VISIBLE, splash.findViewById<View>(R.id.skipBtn).visibility)
        // Tapping the cached ad opens course 101.
        splash.findViewById<View>(R.id.adImg).performClick()
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(CourseDetailActivity::class.java.name, next.component!!.className)
        assertEquals("101", next.getStringExtra("id"))

        // An ad of a type with no page opens nothing when tapped.
        sp.edit().putString("splashBanner", "{\"type\":9,\"courseId\":\"101\"}").commit()
        val other = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        other.findViewById<View>(R.id.adImg).performClick()
        // A tap on the type 9 ad starts nothing, so the queue of started intents stays empty.
        assertNull(shadowOf(other).nextStartedActivity)
    }

    @Test
    fun categoriesAndTheExamCountdownComeFromTheServer() {
        val main = main()
        // Three category pages mean the categories have arrived from the server.
        TestEnv.waitFor("the category tabs") { main.findViewById<ViewPager>(R.id.homeViewPager)?.adapter?.count == 3 }
        // The title holds a number of days that changes daily, so a regex checks its shape rather
        // than a fixed value.
        assertTrue(main.findViewById<TextView>(R.id.commonTitleTv).text.matches(Regex("距考研\\d+天")))
        // With the data loaded, the refresh button stays hidden.
        assertEquals(View.GONE, main.findViewById<Button>(R.id.refreshHomeBtn).visibility)
    }

    @Test
    fun aFailedLoadOffersTheRefreshButton() {
        // Pointing the app at a local address with no test server behind it makes the home load
        // fail; APIObj.clear() follows the change, before any request.
        System.setProperty(BcmptInitor.SERVER_PROPERTY, "http://127.0.0.1:9/server/")
        APIObj.clear()
        val main = main()
        val refresh = main.findViewById<Button>(R.id.refreshHomeBtn)
        TestEnv.waitFor("the refresh button") { refresh.visibility == View.VISIBLE }

        System.setProperty(BcmptInitor.SERVER_PROPERTY, TestEnv.server.url())
        APIObj.clear()
        // With the real address restored, refresh loads the three categories.
        refresh.performClick()
        TestEnv.waitFor("the category tabs") { main.findViewById<ViewPager>(R.id.homeViewPager)?.adapter?.count == 3 }
    }

    @Test
    fun featuredPageShowsItsRowsAndABannerAsksForLogin() {
        val main = main()
        // A lambda so each poll looks the list up again, as it may not exist until the featured
        // page is built.
        val list = { main.findViewById<RecyclerView>(R.id.subjectRecyclerView) }
        TestEnv.waitFor("the featured rows") { list()?.adapter?.itemCount == 5 }
        val recycler = list()
        layout(recycler)
        val rows = (0 until recycler.childCount).map { recycler.getChildAt(it) }
        // Only rows that were laid out are children, so at least three of the five are expected.
        assertTrue(rows.size >= 3)
        val live = rows.mapNotNull { it.findViewById<TextView>(R.id.title) }.map { it.text.toString() }
        assertTrue(live.toString(), live.contains("近期直播"))
        val banner = rows[0].findViewById<ViewPager>(R.id.bannerViewPager)
        layout(banner)
        // Tapping a banner while logged out goes to the login page.
        banner.getChildAt(0).performClick()
        assertEquals(LoginActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)

        // A banner row without banners shows no page; a banner of a type with no page opens nothing.
        TestEnv.login("13100000009")
        (recycler.adapter as com.ixtatix.telletec.adapter.HomeSelectedAdapter).setList(listOf(
            DiscoverCommonBean().apply { type = DiscoverCommonBean.ITEM_TYPE_BANNER },
            DiscoverCommonBean().apply { type = DiscoverCommonBean.ITEM_TYPE_BANNER; setBannerList(listOf(Banner("1", "", "9"))) }))
        layout(recycler)
        // A banner row with no banners gives its pager zero pages.
        assertEquals(0, recycler.getChildAt(0).findViewById<ViewPager>(R.id.bannerViewPager).adapter!!.count)
        val other = recycler.getChildAt(1).findViewById<ViewPager>(R.id.bannerViewPager)
        layout(other)
        other.getChildAt(0).performClick()
        // A banner of type 9 opens nothing, even after login.
        assertNull(shadowOf(main).nextStartedActivity)
    }

    @Test
    fun aCategoryListsItsPackagesAndCourses() {
        val main = main()
        TestEnv.waitFor("the category tabs") { main.findViewById<ViewPager>(R.id.homeViewPager)?.adapter?.count == 3 }
        main.findViewById<ViewPager>(R.id.homeViewPager).currentItem = 1
        // Looked up anew on each call, since the category page is built by the pager after the
        // switch; the parent list with two groups is the one wanted.
        val groups = {
            TestEnv.all(main.window.decorView, R.id.subjectRecyclerView).map { it as RecyclerView }
                .firstOrNull { it.adapter is com.ixtatix.telletec.adapter.SubjectParentAdapter && it.adapter?.itemCount == 2 }
        }
        TestEnv.waitFor("the category's courses") { groups() != null }
        TestEnv.layout(groups()!!)
        val lists = { TestEnv.all(groups()!!, R.id.subjectChildRecyclerView).map { it as RecyclerView } }
        lists().forEach { TestEnv.layout(it) }
        // The first group's first row opens package 301.
        lists()[0].getChildAt(0).performClick()
        val pack = shadowOf(main).nextStartedActivity
        assertEquals(CoursePackageActivity::class.java.name, pack.component!!.className)
        assertEquals("301", pack.getStringExtra("id"))
        // The second group's second row opens course 102.
        lists()[1].getChildAt(1).performClick()
        val course = shadowOf(main).nextStartedActivity
        assertEquals(CourseDetailActivity::class.java.name, course.component!!.className)
        assertEquals("102", course.getStringExtra("id"))
    }

    @Test
    fun moreListsShowRecommendedPremiumAndLiveCourses() {
        // Each pair gives a list type and the item count expected for it: type 1 lists two and
        // type 2 lists one.
        for ((type, count) in listOf(1 to 2, 2 to 1)) {
            val more = Robolectric.buildActivity(RecommendListActivity::class.java,
                android.content.Intent().putExtra("type", type)).setup().get()
            TestEnv.waitFor("the type $type list") { more.findViewById<RecyclerView>(R.id.commonRecyclerView).adapter?.itemCount == count }
        }
        val live = Robolectric.buildActivity(LiveBroadCastActivity::class.java).setup().get()
        TestEnv.waitFor("the live list") { live.findViewById<RecyclerView>(R.id.commonRecyclerView).adapter?.itemCount == 1 }
    }

    @Test
    fun mineNeedsALoginAndBackTwiceLeaves() {
        val main = main()
        val tabs = main.findViewById<com.google.android.material.tabs.TabLayout>(R.id.bottomTabLayout)
        tabs.getTabAt(3)!!.select()
        // Mine without a login opens the login page, and the selection falls back to the first
        // tab.
        assertEquals(LoginActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        assertEquals(0, tabs.selectedTabPosition)
        tabs.getTabAt(2)!!.select()
        // The third tab shows the search layout.
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.searchLayout).visibility)

        main.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null)
        // The first back press leaves the page open; a second one right after finishes it.
        assertTrue(!main.isFinishing)
        main.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null)
        assertTrue(main.isFinishing)
    }
}
