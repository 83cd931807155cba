/*
 * One scripted first-run walk through the app that saves a screenshot at each stop. screen()
 * settles the main looper, lays the window out at a fixed 1080 x 1920 and draws it into a PNG
 * named in capture order. next() takes an activity the previous one launched, checks its class and
 * builds it from that intent. The order of steps matters: the policy screen appears because start
 * runs with agree = false, and the fourth tab opens the login first because no session exists yet.
 */
package com.ixtatix.telletec

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.View
import android.widget.EditText
import com.google.android.material.tabs.TabLayout
import com.ixtatix.telletec.activity.LoginActivity
import com.ixtatix.telletec.activity.MainActivity
import com.ixtatix.telletec.activity.SafePolicyActivity
import com.ixtatix.telletec.activity.SplashActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.TimeUnit

/**
 * The start command (see README): runs the app as a phone would, on Robolectric, against the
 * backend stand-in: GZBApp, the launcher SplashActivity, the privacy policy, MainActivity and each
 * of its tabs (logging in on the way to "mine"), writing a PNG of every screen to target/screens/.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {
    private val dir = File("target/screens").apply { mkdirs() }
    private var shot = 0

    private fun screen(activity: Activity, name: String) {
        // A condition that is already true still idles the main looper once; then 500 ms more of
        // posted work runs.
        TestEnv.waitFor { true }
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS)
        val root = activity.window.decorView
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 1920)
        val bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)
        // A new bitmap is transparent; white keeps unpainted areas readable in the PNG.
        bitmap.eraseColor(Color.WHITE)
        root.draw(Canvas(bitmap))
        // The counter is raised first, so the first file is 01-splash.png.
        val file = File(dir, String.format("%02d-%s.png", ++shot, name))
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screen: ${file.absolutePath}")
    }

    private fun <T : Activity> next(from: Activity, type: Class<T>): T {
        // Lets starts posted with up to a second's delay happen before an intent is taken off the
        // recorded list.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        val intent: Intent = shadowOf(from).nextStartedActivity
        // A different activity fails the run, with the intent in the message.
        check(intent.component!!.className == type.name) { "expected ${type.simpleName}, got $intent" }
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    @Test
    fun start() {
        TestEnv.start(agree = false)
        println("stub server: ${TestEnv.server.url()}")
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        screen(splash, "splash")
        val policy = next(splash, SafePolicyActivity::class.java)
        screen(policy, "privacy-policy")
        policy.findViewById<View>(R.id.btn_sure).performClick()
        val main = next(policy, MainActivity::class.java)
        TestEnv.waitFor("the home tabs") { main.findViewById<View>(R.id.homeViewPager) != null }
        // Gives delayed work on the home screen two more seconds before the shot.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        screen(main, "home")

        val tabs = main.findViewById<TabLayout>(R.id.bottomTabLayout)
        tabs.getTabAt(1)!!.select()
        screen(main, "study")
        tabs.getTabAt(2)!!.select()
        screen(main, "question-bank")

        tabs.getTabAt(3)!!.select()
        val login = next(main, LoginActivity::class.java)
        screen(login, "login")
        val phone = "13900000000"
        login.findViewById<EditText>(R.id.phoneEd).setText(phone)
        // The server makes a code for this number, and the test reads it back from the server
        // instead of from an SMS.
        login.findViewById<View>(R.id.timeCode).performClick()
        TestEnv.waitFor("the SMS code") { TestEnv.server.codeFor(phone) != null }
        login.findViewById<EditText>(R.id.SMSCodeEd).setText(TestEnv.server.codeFor(phone))
        login.findViewById<View>(R.id.agreeImg).performClick()
        login.findViewById<View>(R.id.loginBtn).performClick()
        // The login screen finishing is the sign that the login went through.
        TestEnv.waitFor("the login") { login.isFinishing }

        // Selected again now that a session exists, so the tab shows the mine page instead of
        // opening the login.
        tabs.getTabAt(3)!!.select()
        screen(main, "mine")
        println("screens written to ${dir.absolutePath}")
    }
}
