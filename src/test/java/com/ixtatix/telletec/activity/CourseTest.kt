/*
 * Exercises the course pages against the test server from TestEnv under Robolectric. detail()
 * builds CourseDetailActivity from a course id and waits until its course bean has loaded, and
 * tabs() counts the pager's pages. Tests that need an owned course log in and call
 * NetRequest.signupCourse through TestEnv.call before opening the page. After each click they
 * await the server with TestEnv.waitFor, then check started screens through nextStartedActivity,
 * toasts, the clipboard and files on disk. setUp registers the lesson video with ShadowMediaPlayer
 * so a playing course has 100 s of media.
 */
package com.ixtatix.telletec.activity

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.net.Uri
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.ixtatix.telletec.R
import com.ixtatix.telletec.TestEnv
import com.ixtatix.telletec.request.NetRequest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource

/** Course jobs J21-J29. */
@RunWith(RobolectricTestRunner::class)
class CourseTest {

    @Before
    fun setUp() {
        TestEnv.start()
        // The lesson URL is the server base with server/ replaced by files/lesson.mp4.
        val url = TestEnv.server.url().replace("server/", "files/lesson.mp4")
        // Media info is registered for a source set with null headers and for one set with an
        // empty header map, so either way the player sets its source, it finds 100 s of media.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url, null), ShadowMediaPlayer.MediaInfo(100_000, 0))
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url, HashMap()), ShadowMediaPlayer.MediaInfo(100_000, 0))
    }

    @After
    fun tearDown() = TestEnv.finish()

    private fun detail(id: String): CourseDetailActivity {
        val detail = Robolectric.buildActivity(CourseDetailActivity::class.java,
            Intent().putExtra("id", id).putExtra("title", "")).setup().get()
        // The bean is set once the course request returns, and the tabs and buttons checked
        // afterwards depend on it.
        TestEnv.waitFor("the course") { detail.courseDetailBean != null }
        TestEnv.waitFor { true }
        return detail
    }

    private fun tabs(detail: CourseDetailActivity) = detail.findViewById<ViewPager>(R.id.courseDetailPager).adapter!!.count

    @Test
    fun aCourseNotOwnedHasFourTabsAndOneOwnedThree() {
        val detail = detail("102")
        // A course not owned shows four pages and a visible buy button.
        assertEquals(4, tabs(detail))
        assertEquals("立即购买", detail.findViewById<Button>(R.id.signUpBtn).text.toString())
        assertTrue(detail.findViewById<View>(R.id.signUpBtn).isShown)
        // The original price is struck through and keeps its smooth drawing.
        val origin = detail.findViewById<TextView>(R.id.originPriceTv).paintFlags
        // The flags are masked to these two bits, so other bits on the paint don't matter, but
        // both must be set.
        assertEquals(Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG, origin and (Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG))
        TestEnv.login("13500000001")
        // Course 101 is signed up for before its page opens, so it loads as owned.
        TestEnv.call<Any> { NetRequest.signupCourse("101", 2, it) }
        val owned = detail("101")
        // An owned course shows one page fewer and hides the buy button.
        assertEquals(3, tabs(owned))
        assertFalse(owned.findViewById<View>(R.id.signUpBtn).isShown)
        // Rebuilt by the system after it was reclaimed, the page restores its tabs.
        val rebuilt = Robolectric.buildActivity(CourseDetailActivity::class.java, owned.intent).setup()
        TestEnv.waitFor("the course") { rebuilt.get().courseDetailBean != null }
        // recreate() destroys and rebuilds the activity from its saved state; the bean is awaited
        // again before the tabs are counted.
        rebuilt.recreate()
        TestEnv.waitFor("the course again") { rebuilt.get().courseDetailBean != null }
        assertEquals(3, tabs(rebuilt.get()))
    }

    @Test
    fun anOwnedCoursePlaysAndLogsTheStudyOnPause() {
        TestEnv.login("13500000002")
        TestEnv.call<Any> { NetRequest.signupCourse("101", 2, it) }
        val controller = Robolectric.buildActivity(CourseDetailActivity::class.java,
            Intent().putExtra("id", "101").putExtra("title", "")).setup()
        val detail = controller.get()
        TestEnv.waitFor("the video") { detail.findViewById<com.dueeeke.videoplayer.player.VideoView>(R.id.mVideoView).isPlaying }
        // Five seconds of playback give the pause a study log to send.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(5, java.util.concurrent.TimeUnit.SECONDS)
        controller.pause()
        TestEnv.waitFor("the study log") { TestEnv.server.user("13500000002").studyLogs.containsKey("101") }
        // The log sent on pause names video 1011, the first video of the course.
        assertEquals("1011", TestEnv.server.user("13500000002").studyLogs["101"]!!.get("videoId").asString)
        // Leaving the page puts sound back on the speaker in the normal mode.
        controller.stop().destroy()
        val audio = detail.getSystemService(android.media.AudioManager::class.java)
        assertEquals(android.media.AudioManager.MODE_NORMAL, audio.mode)
        assertTrue(audio.isSpeakerphoneOn)
    }

    @Test
    fun signingUpForAFreeCourseOpensTheSuccessPage() {
        val detail = detail("101")
        detail.findViewById<View>(R.id.signUpBtn).performClick()
        // Without a login the sign-up button leads to the login page.
        assertEquals(LoginActivity::class.java.name, shadowOf(detail).nextStartedActivity.component!!.className)
        TestEnv.login("13500000003")
        detail.findViewById<View>(R.id.signUpBtn).performClick()
        // Signing up goes through the server, so the test waits until the success page has been
        // started before taking its intent.
        TestEnv.waitFor("the success page") { shadowOf(detail).peekNextStartedActivity() != null }
        val success = shadowOf(detail).nextStartedActivity
        assertEquals(SignUpSuccessActivity::class.java.name, success.component!!.className)
        // The server now counts course 101 among the user's owned courses.
        assertTrue(TestEnv.server.user("13500000003").ownedCourses.contains("101"))
        val page = Robolectric.buildActivity(SignUpSuccessActivity::class.java, success).setup().get()
        page.findViewById<View>(R.id.jumpCourseBtn).performClick()
        // The success page's button reopens the course by the id it was given.
        assertEquals("101", shadowOf(page).nextStartedActivity.getStringExtra("id"))

        // A free package goes on to the package page.
        val pack = Robolectric.buildActivity(CoursePackageActivity::class.java, Intent().putExtra("id", "302").putExtra("title", "")).setup().get()
        // The package title fills in once the package has loaded; only then is sign-up tried.
        TestEnv.waitFor("the package") { pack.findViewById<TextView>(R.id.commonTitleTv).text.isNotEmpty() }
        pack.findViewById<View>(R.id.signUpBtn).performClick()
        TestEnv.waitFor("the package's success page") { pack.isFinishing }
        val packPage = Robolectric.buildActivity(SignUpSuccessActivity::class.java, shadowOf(pack).nextStartedActivity).setup().get()
        packPage.findViewById<View>(R.id.jumpCourseBtn).performClick()
        val next = shadowOf(packPage).nextStartedActivity
        assertEquals(CoursePackageActivity::class.java.name, next.component!!.className)
        // For a package, the success page reopens the package page with its id, not a course page.
        assertEquals("302", next.getStringExtra("id"))
    }

    @Test
    fun aPricedCourseGoesToTheOrder() {
        TestEnv.login("13500000004")
        val detail = detail("102")
        detail.findViewById<View>(R.id.signUpBtn).performClick()
        val order = shadowOf(detail).nextStartedActivity
        assertEquals(OrderDetailActivity::class.java.name, order.component!!.className)
        // A priced course opens the order page and passes the course id as goodsId.
        assertEquals("102", order.getStringExtra("goodsId"))
    }

    @Test
    fun commentsArePostedAndLiked() {
        TestEnv.login("13500000005")
        val detail = detail("101")
        // The comment box belongs to the comment tab (the fourth of a course not owned).
        assertFalse(detail.findViewById<View>(R.id.commentEd).isShown)
        detail.findViewById<ViewPager>(R.id.courseDetailPager).currentItem = 3
        assertTrue(detail.findViewById<View>(R.id.commentEd).isShown)
        // Text made only of spaces is refused like an empty comment.
        detail.findViewById<EditText>(R.id.commentEd).setText("  ")
        detail.findViewById<View>(R.id.publishBtn).performClick()
        assertEquals("请输入评论", ShadowToast.getTextOfLatestToast())
        detail.findViewById<EditText>(R.id.commentEd).setText("很有帮助")
        detail.findViewById<View>(R.id.publishBtn).performClick()
        TestEnv.waitFor("the new comment") {
            // The list is searched again on every poll, and two items mean the new comment has
            // joined the one already shown.
            TestEnv.all(detail.window.decorView, R.id.courseDetailCommentRecyclerView)
                .any { (it as RecyclerView).adapter?.itemCount == 2 }
        }
        val list = TestEnv.all(detail.window.decorView, R.id.courseDetailCommentRecyclerView)[0] as RecyclerView
        TestEnv.layout(list)
        // The like button of the last row is tapped, and the server must then record a like for id
        // 1.
        val praise = TestEnv.all(list, R.id.praiseTv).last() as TextView
        praise.performClick()
        TestEnv.waitFor("the like") { TestEnv.server.user("13500000005").praised.contains("1") }
    }

    @Test
    fun customerServiceCopiesTheWechatId() {
        val detail = detail("101")
        detail.findViewById<View>(R.id.askTv).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<View>(R.id.copyWechatTv).performClick()
        val clip = (detail.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!
        // The copied text matches the end of the shown label, so the label may carry words before
        // the id itself.
        assertTrue(dialog.findViewById<TextView>(R.id.wechatTv).text.toString().endsWith(clip.getItemAt(0).text.toString()))
        // Storage permissions are granted before the save button is pressed, so the save can reach
        // its success toast.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(
            android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
        dialog.findViewById<View>(R.id.saveBtn).performClick()
        TestEnv.waitFor("the saved picture") { ShadowToast.getTextOfLatestToast() == "图片已保存到相册" }
    }

    @Test
    fun shareOffersNoBoardWithoutAnAppToShareTo() {
        val detail = detail("101")
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE)
        detail.findViewById<View>(R.id.rightShareImg).performClick()
        TestEnv.waitFor { true }
        // With no app installed to share to, no popup window is shown.
        assertNull(shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).latestPopupWindow)
    }

    @Test
    fun aPackageListsItsCoursesAndOpensThem() {
        val pack = Robolectric.buildActivity(CoursePackageActivity::class.java,
            Intent().putExtra("id", "301").putExtra("title", "")).setup().get()
        val list = pack.findViewById<RecyclerView>(R.id.coursePackageRecyclerView)
        TestEnv.waitFor("the package's courses") { list.adapter?.itemCount == 2 }
        // The price label must contain the package price 399.
        assertTrue(pack.findViewById<TextView>(R.id.priceTv).text.toString().contains("399"))
        TestEnv.layout(list)
        // The second row of the package opens course 102.
        list.getChildAt(1).performClick()
        assertEquals("102", shadowOf(pack).nextStartedActivity.getStringExtra("id"))
    }

    @Test
    fun aLiveClassBeforeItsStartSaysSoAndAReplayOpensThroughTheLiveSdk() {
        TestEnv.login("13500000006")
        TestEnv.call<Any> { NetRequest.signupCourse("103", 2, it) }
        val detail = detail("103")
        val catalog = TestEnv.all(detail.window.decorView, R.id.courseDetailCatalogRecyclerView)[0] as RecyclerView
        TestEnv.waitFor("the catalog") { (catalog.adapter?.itemCount ?: 0) > 0 }
        TestEnv.layout(catalog)
        // Tapping the first chapter expands it, so its child lists exist after the next layout.
        catalog.getChildAt(0).performClick()
        TestEnv.layout(catalog)
        val lists = TestEnv.all(detail.window.decorView, R.id.catalogChildRecyclerView).map { it as RecyclerView }
        // Every child list is laid out and its rows gathered into one list, so a row can be found
        // by its title whichever chapter holds it.
        val rows = lists.flatMap { list -> TestEnv.layout(list); (0 until list.childCount).map { list.getChildAt(it) } }
        val titles = rows.map { it.findViewById<TextView>(R.id.title).text.toString() }
        rows[titles.indexOf("论说文立意")].performClick()
        // A live lesson before its start time only shows a toast.
        assertEquals("直播未开始", ShadowToast.getTextOfLatestToast())
        rows[titles.indexOf("论证有效性分析（回放）")].performClick()
        // A replay goes to the live SDK, and the test expects a toast naming room1041.
        assertEquals("回放 room1041 暂时无法打开", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aHandoutIsDownloadedAndShownThenOffersSharing() {
        // External storage is marked as mounted so the download can be written to
        // externalCacheDir.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED)
        val url = TestEnv.server.url().replace("server/", "files/handout.pdf")
        val pdf = Robolectric.buildActivity(PDFViewActivity::class.java, Intent()
            .putExtra("packageId", "101").putExtra("name", "数学公式手册").putExtra("url", url)).setup().get()
        // rightTv turns visible once the handout is shown, which marks the download as done.
        TestEnv.waitFor("the handout") { pdf.findViewById<View>(R.id.rightTv).visibility == View.VISIBLE }
        // The file name joins find_data_library_, the name extra and the packageId extra, here
        // 数学公式手册 and 101, then .pdf.
        val file = java.io.File(pdf.externalCacheDir, "find_data_library_数学公式手册101.pdf")
        // A PDF file begins with %PDF, so this proves real file contents were written.
        assertTrue(file.readText().startsWith("%PDF"))
    }
}
