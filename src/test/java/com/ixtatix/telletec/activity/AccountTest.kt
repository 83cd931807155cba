/*
 * Drives the account screens under Robolectric against the test server from TestEnv. Each test
 * logs in its own phone number where it needs a user, builds the activity or fragment, types into
 * fields and clicks. It then checks toasts, started intents, the state kept in CommonConstant and
 * what the server recorded. Server replies arrive asynchronously, so results are awaited with
 * TestEnv.waitFor rather than asserted at once. setUp and tearDown bracket every test with
 * TestEnv.start and TestEnv.finish.
 */
package com.ixtatix.telletec.activity

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.ixtatix.telletec.R
import com.ixtatix.telletec.TestEnv
import com.ixtatix.telletec.fragment.MineFragment
import com.telletec.commom.constant.CommonConstant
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
import org.robolectric.shadows.ShadowToast
import java.io.File

/** Account jobs: J3 login, J4 invitation code, the "mine" hub, J5/J7/J11 profile, J49 feedback. */
@RunWith(RobolectricTestRunner::class)
class AccountTest {

    @Before
    fun setUp() = TestEnv.start()

    /**
     * Reads only the most recent toast Robolectric captured, so each check sees the latest message
     * and not an earlier one.
     */
    private fun toast() = ShadowToast.getTextOfLatestToast()

    @After
    fun tearDown() = TestEnv.finish()

    @Test
    fun loginChecksThePhoneThenLogsInAndANewUserGoesOnToTheCode() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<EditText>(R.id.phoneEd).setText("1380000")
        login.findViewById<EditText>(R.id.SMSCodeEd).setText("1234")
        login.findViewById<View>(R.id.loginBtn).performClick()
        // A seven-digit number fails the length check, and the toast is asserted with no wait, so
        // the refusal happens on the click itself.
        assertEquals("请输入11位手机号", toast())

        val phone = "13700000011"
        login.findViewById<EditText>(R.id.phoneEd).setText(phone)
        // Asking for a code makes the server hold one for this phone; the test waits for it and
        // types the server's own code.
        login.findViewById<View>(R.id.timeCode).performClick()
        TestEnv.waitFor("the SMS code") { TestEnv.server.codeFor(phone) != null }
        login.findViewById<EditText>(R.id.SMSCodeEd).setText(TestEnv.server.codeFor(phone))
        login.findViewById<View>(R.id.loginBtn).performClick()
        // With a valid phone and code but the privacy box unticked, login is still refused;
        // ticking agreeImg on the next line is what lets the same click go through.
        assertEquals("请同意隐私协议", toast())
        login.findViewById<View>(R.id.agreeImg).performClick()
        login.findViewById<View>(R.id.loginBtn).performClick()
        // The page finishes once the server's login reply is handled, so isFinishing is the signal
        // to check the results.
        TestEnv.waitFor("the login") { login.isFinishing }

        // The token kept in CommonConstant must equal the one the server issued for this phone.
        assertEquals(TestEnv.server.user(phone).token, CommonConstant.token)
        // Each nextStartedActivity call removes and returns the oldest started intent, so these
        // two lines also check order: the coupon page for a new user starts before MainActivity.
        assertEquals(ExchangeCouponActivity::class.java.name, shadowOf(login).nextStartedActivity.component!!.className)
        assertEquals(MainActivity::class.java.name, shadowOf(login).nextStartedActivity.component!!.className)
        // A non-empty preference file shows the login was written to disk and not only held in
        // memory.
        assertTrue(File(login.filesDir, CommonConstant.FILE_PREFERENCE_NAME).length() > 0)
    }

    @Test
    fun anInvitationCodeIsRedeemedOnce() {
        TestEnv.login("13700000012")
        val coupon = Robolectric.buildActivity(ExchangeCouponActivity::class.java).setup().get()
        coupon.findViewById<EditText>(R.id.phoneEd).setText("WRONG")
        coupon.findViewById<View>(R.id.registerBtn).performClick()
        // A wrong code is rejected by the server's answer, so the toast only appears after the
        // reply and has to be awaited.
        TestEnv.waitFor("the server's answer") { toast() == "邀请码无效" }
        coupon.findViewById<EditText>(R.id.phoneEd).setText("new2026")
        coupon.findViewById<View>(R.id.registerBtn).performClick()
        TestEnv.waitFor("the redeemed code") { coupon.isFinishing }
        assertEquals("注册成功", toast())
        // The code was typed in lower case, yet the server is expected to hold it in upper case.
        assertTrue(TestEnv.server.user("13700000012").coupons.contains("NEW2026"))
    }

    @Test
    fun mineShowsTheUserAndUnreadCountAndOpensItsScreens() {
        TestEnv.login("13700000013")
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // commitNow attaches the fragment synchronously, so its views can be looked up on the next
        // line.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, MineFragment()).commitNow()
        TestEnv.waitFor("the unread count") { host.findViewById<TextView>(R.id.unreadTv).text.toString() == "4" }
        // The nickname shown carries the last four digits of the logged-in phone.
        assertEquals("考生0013", host.findViewById<TextView>(R.id.nickNameTv).text.toString())
        val screens = mapOf(R.id.userLayout to MyActivity::class.java, R.id.mineOrderTv to OrderListActivity::class.java,
            R.id.mineCourseTv to MyCourseListActivity::class.java, R.id.mineMessageLayout to InformationActivity::class.java,
            R.id.mineCouponTv to CouponActivity::class.java, R.id.mineAddressTv to AddressActivity::class.java,
            R.id.mineDownloadTv to CommonActivity::class.java, R.id.mineRecommendTv to RecommendBookActivity::class.java,
            R.id.mineFeedbackTv to FeedBackActivity::class.java)
        // Each entry must start its own screen; since nextStartedActivity removes the intent it
        // returns, every click is matched to its own start.
        for ((id, screen) in screens) {
            host.findViewById<View>(id).performClick()
            assertEquals(screen.name, shadowOf(host).nextStartedActivity.component!!.className)
        }
    }

    @Test
    fun profileShowsTheUserAndANewNicknameReachesTheServer() {
        TestEnv.login("13700000014")
        val my = Robolectric.buildActivity(MyActivity::class.java).setup().get()
        assertEquals("考生0014", my.findViewById<TextView>(R.id.nickNameTipsTv).text.toString())
        assertEquals("MBA", my.findViewById<TextView>(R.id.zhuanshuoTipsTv).text.toString())
        // Each row is a finger's height and holds its value.
        TestEnv.layout(my.window.decorView)
        for (row in listOf(R.id.avatarLayout, R.id.nickNameLayout, R.id.accountLayout, R.id.examLayout, R.id.zhuanshuoLayout)) {
            // The floor is 48 dp turned into pixels by the screen density; at density 2.0 a row
            // must be at least 96 px tall.
            assertTrue(my.findViewById<View>(row).height >= 48 * my.resources.displayMetrics.density)
        }
        // The nickname value sits directly inside the row that is clicked next.
        assertEquals(my.findViewById<View>(R.id.nickNameLayout), my.findViewById<View>(R.id.nickNameTipsTv).parent)
        my.findViewById<View>(R.id.nickNameLayout).performClick()
        val intent = shadowOf(my).nextStartedActivity
        // The intent MyActivity started is replayed into CommonActivity, so the edit page gets
        // exactly the extras the profile page chose.
        val edit = Robolectric.buildActivity(CommonActivity::class.java, intent).setup().get()
        edit.findViewById<EditText>(R.id.nameEdt).setText("")
        edit.findViewById<View>(R.id.saveBtn).performClick()
        assertEquals("请添加姓名", toast())
        edit.findViewById<EditText>(R.id.nameEdt).setText("小王")
        edit.findViewById<View>(R.id.saveBtn).performClick()
        TestEnv.waitFor("the saved nickname") { edit.isFinishing }
        // The new nickname must reach both the server's record and the logged-in user kept in
        // CommonConstant.
        assertEquals("小王", TestEnv.server.user("13700000014").nickName)
        assertEquals("小王", CommonConstant.loginBean.nickName)
    }

    @Test
    fun logOutClearsTheSavedLogin() {
        TestEnv.login("13700000015")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val tabs = main.findViewById<com.google.android.material.tabs.TabLayout>(R.id.bottomTabLayout)
        tabs.getTabAt(3)!!.select()
        val my = Robolectric.buildActivity(MyActivity::class.java).setup().get()
        my.findViewById<View>(R.id.loginOutBtn).performClick()
        // Logging out clears the token at once and sends the user to the login page.
        assertNull(CommonConstant.token)
        assertEquals(LoginActivity::class.java.name, shadowOf(my).nextStartedActivity.component!!.className)
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // The home page has cached the launch ad by now, which stays 3 s.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(4, java.util.concurrent.TimeUnit.SECONDS)
        // Launching the splash page after logout must not bring the token back.
        assertNull(CommonConstant.token)
        assertTrue(splash.isFinishing)
        // Back on the home tab, 我的 asks for a login again.
        assertEquals(0, tabs.selectedTabPosition)
        tabs.getTabAt(3)!!.select()
        assertEquals(LoginActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }

    @Test
    fun feedbackCountsCharactersAndRefusesAnEmptyOne() {
        TestEnv.login("13700000016")
        val feedback = Robolectric.buildActivity(FeedBackActivity::class.java).setup().get()
        feedback.findViewById<View>(R.id.submitBtn).performClick()
        assertEquals("请添加问题和意见", toast())
        feedback.findViewById<EditText>(R.id.feedbackEdt).setText("视频加载慢")
        // The counter shows the text length against a limit of 200: the five characters typed give
        // 5/200.
        assertEquals("5/200", feedback.findViewById<TextView>(R.id.countTv).text.toString())
        feedback.findViewById<View>(R.id.submitBtn).performClick()
        TestEnv.waitFor("the feedback") { feedback.isFinishing }
        assertTrue(TestEnv.server.feedback().any { it.get("content").asString == "视频加载慢" })
        assertFalse(TestEnv.server.feedback().isEmpty())
    }
}
