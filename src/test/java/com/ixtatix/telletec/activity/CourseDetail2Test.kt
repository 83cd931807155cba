/*
 * Plays an owned course in CourseDetailActivity2 under Robolectric. open() logs in, signs the user
 * up for course 101, records a study log at 30 s, then builds the page from the same extras its
 * intent carries. ShadowMediaPlayer is told the lesson lasts 100 s, and mobile-network playback is
 * switched off, so agreeToMobileNetwork must tap through the player's tip before anything plays.
 * The tests then check speeds, full screen and back, and how progress is saved locally and logged
 * to the server on pause or at the end.
 */
package com.ixtatix.telletec.activity

import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.app.player.util.PlayerConstants
import com.app.player.view.DefinitionIjkVideoView
import com.ixtatix.telletec.R
import com.ixtatix.telletec.TestEnv
import com.ixtatix.telletec.request.NetRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.time.Duration

/** CourseDetailActivity2: the course with its catalog, played by the in-house player. */
@RunWith(RobolectricTestRunner::class)
class CourseDetail2Test {
    /**
     * The lesson URL is the server's base address with its server/ segment replaced by
     * files/lesson.mp4. It is lazy so that it is first read in setUp, after TestEnv.start.
     */
    private val url by lazy { TestEnv.server.url().replace("server/", "files/lesson.mp4") }

    @Before
    fun setUp() {
        TestEnv.start()
        PlayerConstants.IS_PLAY_ON_MOBILE_NETWORK = false
        // Registers 100 000 ms of media for that URL, so playback resumed at 30 s has 70 s left.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), ShadowMediaPlayer.MediaInfo(100_000, 0))
    }

    @After
    fun tearDown() = TestEnv.finish()

    /** An owned course whose video 1011 was left at 30 s, opened as its intent does. */
    private fun open(phone: String): ActivityController<CourseDetailActivity2> {
        TestEnv.login(phone)
        TestEnv.call<Any> { NetRequest.signupCourse("101", 2, it) }
        // A study log at 30 000 ms gives the page a saved place to resume from.
        TestEnv.call<Any> { NetRequest.createStudyLog("101", "1011", 30, 30_000, it) }
        val controller = Robolectric.buildActivity(CourseDetailActivity2::class.java,
            Intent().putExtra("id", "101").putExtra("title", "管综")).setup()
        TestEnv.waitFor("the course") { controller.get().courseDetailBean != null }
        return controller
    }

    private fun player(detail: CourseDetailActivity2) = detail.findViewById<DefinitionIjkVideoView>(R.id.ijkVideoView)

    /** Leave to use the mobile network, as the status view asks for it off Wi-Fi; the video goes on from 30 s. */
    private fun agreeToMobileNetwork(detail: CourseDetailActivity2) {
        TestEnv.waitFor("the mobile network tip") {
            // Several status views can exist under the player, so every tv_status_message is
            // searched for the mobile-network tip text.
            TestEnv.all(player(detail), R.id.tv_status_message).any { (it as TextView).text == detail.getString(R.string.player_wifi_tip) }
        }
        TestEnv.all(player(detail), R.id.iv_status_icon)[0].performClick()
        // A position of at least 30 000 ms shows that playback resumed from the logged place and
        // not from zero.
        TestEnv.waitFor("the video at its saved position") { player(detail).isPlaying && player(detail).currentPosition >= 30_000 }
        // One more second lets the position move past the resume point.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    @Test
    fun theCatalogShowsAndTheSavedVideoPlaysAtItsSpeedAndKeepsItsProgress() {
        val controller = open("13500000021")
        val detail = controller.get()
        assertEquals(3, detail.findViewById<androidx.viewpager.widget.ViewPager>(R.id.courseDetailPager).adapter!!.count)
        agreeToMobileNetwork(detail)
        val player = player(detail)

        // no definitions are given, so only the speeds are offered
        assertEquals(View.GONE, detail.findViewById<View>(R.id.tv_multi_rate).visibility)
        detail.findViewById<View>(R.id.tv_speed).performClick()
        // Several layout_rate views may exist; the one that has been filled is the speed list, and
        // among its five entries 1.5X is at index 3.
        val speeds = TestEnv.all(player, R.id.layout_rate).first { (it as LinearLayout).childCount > 0 } as LinearLayout
        assertEquals(5, speeds.childCount)
        speeds.getChildAt(3).performClick()
        assertEquals("1.5X", detail.findViewById<TextView>(R.id.tv_speed).text.toString())

        // back leaves full screen before it leaves the page
        detail.findViewById<View>(R.id.fullscreen).performClick()
        assertTrue(player.isFullScreen)
        detail.onBackPressed()
        assertFalse(player.isFullScreen)
        assertFalse(detail.isFinishing)

        controller.pause()
        // Pausing saves the position under the video URL in player_progress; the server's
        // studyPosition must equal that same value.
        val saved = detail.getSharedPreferences("player_progress", Context.MODE_PRIVATE).getLong(url, 0)
        assertTrue(saved >= 30_000)
        TestEnv.waitFor("the study log") {
            TestEnv.server.user("13500000021").studyLogs["101"]!!.get("studyPosition").asLong == saved
        }
        controller.resume()
        // Resuming the page starts the video again.
        assertTrue(player.isPlaying)
    }

    @Test
    fun playingToTheEndLogsTheWholeVideoAndForgetsItsPlace() {
        val detail = open("13500000022").get()
        agreeToMobileNetwork(detail)
        // From at least 31 s, 80 more seconds run past the 100 s end of the media, so playback has
        // stopped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(80))
        assertFalse(player(detail).isPlaying)
        TestEnv.waitFor("the study log") {
            TestEnv.server.user("13500000022").studyLogs["101"]!!.get("studyPercent").asInt == 100
        }
        // Reaching the end removes the saved position for this URL from player_progress.
        assertFalse(detail.getSharedPreferences("player_progress", Context.MODE_PRIVATE).contains(url))
    }
}
