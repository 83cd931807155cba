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
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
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

    private fun layout(view: View) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 1080, 1920)
    }

    @Test
    fun launchAdIsFetchedThenShownAndOpensItsCourse() {
        val main = main()
        val ad = File(main.externalCacheDir, "ad_info_splash.jpg")
        val sp = main.getSharedPreferences("sp_splash_ad_info", Context.MODE_PRIVATE)
        TestEnv.waitFor("the launch picture") { ad.exists() && sp.getString("resUrl", "") != "" }

        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertEquals(View.VISIBLE, splash.findViewById<View>(R.id.skipBtn).visibility)
        splash.findViewById<View>(R.id.adImg).performClick()
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(CourseDetailActivity::class.java.name, next.component!!.className)
        assertEquals("101", next.getStringExtra("id"))
    }

    @Test
    fun categoriesAndTheExamCountdownComeFromTheServer() {
        val main = main()
        TestEnv.waitFor("the category tabs") { main.findViewById<ViewPager>(R.id.homeViewPager)?.adapter?.count == 3 }
        assertTrue(main.findViewById<TextView>(R.id.commonTitleTv).text.matches(Regex("距考研\\d+天")))
        assertEquals(View.GONE, main.findViewById<Button>(R.id.refreshHomeBtn).visibility)
    }

    @Test
    fun aFailedLoadOffersTheRefreshButton() {
        System.setProperty(BcmptInitor.SERVER_PROPERTY, "http://127.0.0.1:9/server/")
        APIObj.clear()
        val main = main()
        val refresh = main.findViewById<Button>(R.id.refreshHomeBtn)
        TestEnv.waitFor("the refresh button") { refresh.visibility == View.VISIBLE }

        System.setProperty(BcmptInitor.SERVER_PROPERTY, TestEnv.server.url())
        APIObj.clear()
        refresh.performClick()
        TestEnv.waitFor("the category tabs") { main.findViewById<ViewPager>(R.id.homeViewPager)?.adapter?.count == 3 }
    }

    @Test
    fun featuredPageShowsItsRowsAndABannerAsksForLogin() {
        val main = main()
        val list = { main.findViewById<RecyclerView>(R.id.subjectRecyclerView) }
        TestEnv.waitFor("the featured rows") { list()?.adapter?.itemCount == 5 }
        val recycler = list()
        layout(recycler)
        val rows = (0 until recycler.childCount).map { recycler.getChildAt(it) }
        assertTrue(rows.size >= 3)
        val live = rows.mapNotNull { it.findViewById<TextView>(R.id.title) }.map { it.text.toString() }
        assertTrue(live.toString(), live.contains("近期直播"))
        val banner = rows[0].findViewById<ViewPager>(R.id.bannerViewPager)
        layout(banner)
        banner.getChildAt(0).performClick()
        assertEquals(LoginActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }
}
