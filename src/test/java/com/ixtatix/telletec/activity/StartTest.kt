/*
 * Checks the launch path from the splash screen through the privacy policy to MainActivity,
 * starting from an environment where the policy has not been agreed. Agreement is read back from
 * the shared preferences the app writes. The splash screen's delayed jump is driven forward by
 * advancing the main looper's clock.
 */
package com.ixtatix.telletec.activity

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.ixtatix.telletec.R
import com.ixtatix.telletec.TestEnv
import com.ixtatix.telletec.app.GZBApp
import com.ixtatix.telletec.dialog.PolicySecondDialog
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.time.Duration

/** J1: the first launch goes through the privacy policy into MainActivity; later ones skip it. */
@RunWith(RobolectricTestRunner::class)
class StartTest {

    @Before
    fun setUp() = TestEnv.start(agree = false)

    /**
     * Null until the user agrees; expectMain checks that "1" is stored after agreeing.
     */
    private fun agreed() = GZBApp.context.getSharedPreferences("sp_splash_ad_info", Context.MODE_PRIVATE)
        .getString("hasSetPrivacyPolice", null)

    @After
    fun tearDown() = TestEnv.finish()

    private fun openPolicy(): SafePolicyActivity {
        // With no agreement stored, the splash starts the policy screen and finishes itself.
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(SafePolicyActivity::class.java.name, next.component!!.className)
        assertTrue(splash.isFinishing)
        return Robolectric.buildActivity(SafePolicyActivity::class.java, next).setup().get()
    }

    private fun expectMain(policy: SafePolicyActivity) {
        // The jump to MainActivity comes after a delay, so the clock is moved one second before
        // checking.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS)
        assertEquals("1", agreed())
        assertEquals(MainActivity::class.java.name, shadowOf(policy).nextStartedActivity.component!!.className)
    }

    @Test
    fun agreeingOpensMainAndLaterLaunchesSkipThePolicy() {
        val policy = openPolicy()
        assertTrue(policy.findViewById<TextView>(R.id.tv_content).text.contains("《隐私政策》"))
        policy.findViewById<View>(R.id.btn_sure).performClick()
        expectMain(policy)

        // With agreement now stored, a fresh splash goes straight to MainActivity once its second
        // has passed.
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS)
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)

        // Left with back during its first second, the splash opens nothing afterwards.
        val left = Robolectric.buildActivity(SplashActivity::class.java).setup()
        // Destroying the splash before its delay runs must cancel the jump; five seconds is well
        // past the delay.
        left.pause().stop().destroy()
        ShadowLooper.idleMainLooper(5, java.util.concurrent.TimeUnit.SECONDS)
        assertNull(shadowOf(left.get()).nextStartedActivity)
    }

    @Test
    fun refusingAsksAgainAndAgreeingThereGoesOn() {
        val policy = openPolicy()
        // Refusing leaves the flag unset and shows a second dialog.
        policy.findViewById<View>(R.id.btn_refuse).performClick()
        val dialog = ShadowDialog.getLatestDialog() as PolicySecondDialog
        assertNull(agreed())
        // Agreeing in that dialog stores the same flag and opens MainActivity, just as the first
        // button does.
        dialog.findViewById<View>(R.id.sure_policy).performClick()
        expectMain(policy)
    }
}
