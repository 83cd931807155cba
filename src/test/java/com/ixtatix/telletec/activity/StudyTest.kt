/*
 * Covers MainActivity's study tab and the download screens: the lesson calendar, recent-study
 * history with resumed playback, the download database table and offline playback of downloaded
 * videos. Tests log in with their own numbers and prepare server data through NetRequest before
 * opening screens. Playback runs on ShadowMediaPlayer, which must have each data source registered
 * with its duration before a player can prepare it. The downloader's service is bound in-process,
 * so downloads finish within the test.
 */
package com.ixtatix.telletec.activity

import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.haibin.calendarview.CalendarView
import com.ixtatix.telletec.R
import com.ixtatix.telletec.TestEnv
import com.ixtatix.telletec.manager.BaseDao
import com.ixtatix.telletec.manager.LibraryBookInfoDBBean
import com.ixtatix.telletec.request.NetRequest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import java.io.File
import java.util.Calendar
import java.util.concurrent.TimeUnit

/** Study tab: J36 calendar, J37 recent study, J38/J39 downloads. */
@RunWith(RobolectricTestRunner::class)
class StudyTest {

    @Before
    fun setUp() = TestEnv.start()

    /**
     * The default builds a new MainActivity; a test passes its own controller when it must drive
     * the lifecycle later. Tab 1 is the study tab.
     */
    private fun studyTab(controller: ActivityController<MainActivity> = Robolectric.buildActivity(MainActivity::class.java).setup()): MainActivity {
        val main = controller.get()
        main.findViewById<TabLayout>(R.id.bottomTabLayout).getTabAt(1)!!.select()
        TestEnv.waitFor { true }
        return main
    }

    @After
    fun tearDown() = TestEnv.finish()

    /** Taps a day of the shown month, as a finger would. */
    private fun tap(calendar: CalendarView, day: Int) {
        TestEnv.layout(calendar)
        val month = calendar.getChildAt(0)
        val first = Calendar.getInstance().apply { set(Calendar.DAY_OF_MONTH, 1) }
        // Counts cells from the grid's first cell, with weeks starting on Sunday. DAY_OF_WEEK is 1
        // for Sunday, so if the 1st is a Wednesday (4), day 10 sits at index 3 + 9 = 12, which is
        // row 1, column 5.
        val index = first.get(Calendar.DAY_OF_WEEK) - 1 + day - 1
        // Aims at the centre of the cell, with seven columns and six rows sharing the month view's
        // size.
        val x = (index % 7 + 0.5f) * month.width / 7
        val y = (index / 7 + 0.5f) * month.height / 6
        val t = SystemClock.uptimeMillis()
        // A down and an up at the same point, 50 ms apart, are read by the calendar as a tap.
        month.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        month.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0))
    }

    @Test
    fun theCalendarListsADaysLessonsAndTheirLiveButton() {
        TestEnv.login("13300000001")
        // Signing up to course 103 gives tomorrow a lesson in the calendar.
        TestEnv.call<Any> { NetRequest.signupCourse("103", 2, it) }
        val tomorrow = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, 1) }
        val main = studyTab()
        val list = main.findViewById<RecyclerView>(R.id.studyCalendarRecyclerView)
        // Today has no lesson, so the list starts empty.
        TestEnv.waitFor("today's empty list") { main.findViewById<View>(R.id.emptyTv).visibility == View.VISIBLE }
        // Tomorrow can only be tapped while it is in the shown month, so this part is skipped on a
        // month's last day.
        if (tomorrow.get(Calendar.MONTH) == Calendar.getInstance().get(Calendar.MONTH)) {
            tap(main.findViewById(R.id.mCalendarView), tomorrow.get(Calendar.DAY_OF_MONTH))
            TestEnv.waitFor("tomorrow's lesson") { list.adapter?.itemCount == 1 }
            TestEnv.layout(list)
            list.getChildAt(0).findViewById<View>(R.id.listenerCourseTv).performClick()
            // The lesson is tomorrow, so its live button only shows a toast.
            assertEquals("直播未开始", ShadowToast.getTextOfLatestToast())
        }
        main.findViewById<View>(R.id.emptyTv).performClick()
        TestEnv.waitFor { true }
    }

    @Test
    fun recentStudyNeedsALoginAndResumesACourseAtItsVideo() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val main = studyTab(controller)
        // Page 1 of the study pager is recent study, which asks for a login.
        main.findViewById<androidx.viewpager.widget.ViewPager>(R.id.studyViewPager).currentItem = 1
        TestEnv.waitFor { true }
        assertEquals(LoginActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        // Back from the login page without logging in, the page does not open it again.
        controller.pause().resume()
        TestEnv.waitFor { true }
        assertNull(shadowOf(main).nextStartedActivity)

        TestEnv.login("13300000002")
        // Saves a study log for course 101, video 1012; the last number, 30, is the position the
        // video later resumes at.
        TestEnv.call<Any> { NetRequest.createStudyLog("101", "1012", 40, 30, it) }
        val history = Robolectric.buildActivity(WatchHistoryActivity::class.java).setup().get()
        val list = history.findViewById<RecyclerView>(R.id.commonRecyclerView)
        TestEnv.waitFor("the history") { list.adapter?.itemCount == 1 }
        TestEnv.layout(list)
        list.getChildAt(0).performClick()
        val next = shadowOf(history).nextStartedActivity
        assertEquals("101", next.getStringExtra("id"))
        assertEquals("1012", next.getStringExtra("videoId"))
        // A network video takes a moment to prepare; the page resumes it at the saved 30 s.
        val url = TestEnv.server.url().replace("server/", "files/lesson.mp4")
        // Registers 100 s of media with a 1 s preparation delay for this URL with an empty header
        // map, so the shadow player can prepare it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url, HashMap()), ShadowMediaPlayer.MediaInfo(100_000, 1000))
        val detail = Robolectric.buildActivity(CourseDetailActivity::class.java, next).setup().get()
        val video = detail.findViewById<com.dueeeke.videoplayer.player.VideoView>(R.id.mVideoView)
        // Advancing the clock in 100 ms steps lets the 1 s preparation finish and playback begin.
        TestEnv.waitFor("the resumed video") { ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); video.isPlaying }
        assertTrue(video.currentPosition >= 30_000)
    }

    @Test
    fun downloadRecordsAreDeletedAsAList() {
        // Creates the table only when it is missing, since the app may already have made it.
        val dao = BaseDao<LibraryBookInfoDBBean, Long>(LibraryBookInfoDBBean::class.java)
        if (!dao.isTableExists) dao.createTable()
        assertTrue(dao.transactionInsert(listOf("101", "102").map { LibraryBookInfoDBBean().apply { libBookId = it } }))
        // Deletes the rows just read back in one transaction; afterwards the table must be empty.
        assertTrue(dao.transactionDelete(dao.queryAll()))
        assertEquals(0, dao.queryAll().size)
    }

    @Test
    fun chosenVideosAreDownloadedListedAndPlayedOffline() {
        // The device's download service, bound in-process as Android would.
        val app = org.robolectric.RuntimeEnvironment.getApplication()
        // Registering this service's binder makes the downloader's bindService connect in-process;
        // otherwise the download would not start here.
        val service = Robolectric.buildService(com.liulishuo.filedownloader.services.FileDownloadService.SeparateProcessService::class.java).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(
            android.content.ComponentName(app, com.liulishuo.filedownloader.services.FileDownloadService.SeparateProcessService::class.java),
            service.onBind(Intent()))
        TestEnv.login("13300000003")
        TestEnv.call<Any> { NetRequest.signupCourse("101", 2, it) }
        val detail = Robolectric.buildActivity(CourseDetailActivity::class.java, Intent().putExtra("id", "101").putExtra("title", "")).setup().get()
        // Waits for the course detail, since the download dialogs are built from it.
        TestEnv.waitFor("the course") { detail.courseDetailBean != null }
        detail.findViewById<View>(R.id.rightImg).performClick()
        // Confirming the first dialog opens the chapter dialog, which then becomes the latest
        // dialog.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.dialog_sure_txv).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        val chapters = dialog.findViewById<RecyclerView>(R.id.downloadRecyclerView)
        TestEnv.layout(chapters)
        val videos = chapters.getChildAt(0).findViewById<RecyclerView>(R.id.catalogChildRecyclerView)
        TestEnv.layout(videos)
        // Selects the first video of the first chapter, then confirms so the download screen
        // opens.
        videos.getChildAt(0).performClick()
        dialog.findViewById<View>(R.id.dialog_sure_txv).performClick()
        val download = Robolectric.buildActivity(CommonActivity::class.java, shadowOf(detail).nextStartedActivity).setup().get()
        val folder = File(com.ixtatix.telletec.manager.DownloadManager2.getInstance().mSaveFolder, "101-1011")
        // The app asks FileDownloader to post its messages 10 ms late, so the clock moves while waiting.
        TestEnv.waitFor("the finished row") {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS)
            // A row whose time view is shown marks a finished download.
            TestEnv.all(download.window.decorView, R.id.timeTv).any { it.isShown }
        }
        assertTrue(folder.listFiles()!!.any { it.name == "lesson.mp4" && it.length() > 0 })
        assertTrue(download.findViewById<TextView>(R.id.commonTitleTv).text.isNotEmpty())

        // type 4 opens the list of downloaded courses.
        val parent = Robolectric.buildActivity(CommonActivity::class.java, Intent().putExtra("type", 4)).setup().get()
        val courses = parent.findViewById<RecyclerView>(R.id.commonRecyclerView)
        TestEnv.layout(courses)
        // The course row shows the video count asserted here.
        assertEquals("3个视频", courses.getChildAt(0).findViewById<TextView>(R.id.timeTv).text.toString())
        courses.getChildAt(0).performClick()
        val course = Robolectric.buildActivity(CommonActivity::class.java, shadowOf(parent).nextStartedActivity).setup().get()
        val chapter = TestEnv.all(course.window.decorView, R.id.downloadCatalogRecyclerView)[0] as RecyclerView
        TestEnv.layout(chapter)
        val rows = chapter.getChildAt(0).findViewById<RecyclerView>(R.id.catalogChildRecyclerView)
        TestEnv.layout(rows)
        rows.getChildAt(0).performClick()
        val play = shadowOf(course).nextStartedActivity
        assertEquals(VideoActivity::class.java.name, play.component!!.className)
        // The play intent carries a local file path, which must exist on disk.
        assertTrue(File(play.getStringExtra("videoUrl")!!).exists())
        val path = play.getStringExtra("videoUrl")!!
        // Registered both with no headers and with an empty map, so the shadow player can prepare
        // this path whichever of the two is passed to it.
        for (headers in listOf(null, HashMap<String, String>())) {
            org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(org.robolectric.shadows.util.DataSource.toDataSource(path, headers),
                org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(30_000, 0))
        }
        val video = Robolectric.buildActivity(VideoActivity::class.java, play).setup().get()
        // Playback must start from the local file alone.
        TestEnv.waitFor("the offline video") { video.findViewById<com.dueeeke.videoplayer.player.VideoView>(R.id.mVideoView).isPlaying }

    }
}
