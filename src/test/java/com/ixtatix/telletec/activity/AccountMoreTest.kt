/*
 * Robolectric tests for account screens. Each runs between TestEnv.start and TestEnv.finish, so no
 * request crosses from one test into the next. Most tests log in first with their own phone number
 * so that user records on the test server stay apart. Each then builds a screen, acts through
 * clicks and pickers, and checks both the views and the state the server stored.
 */
package com.ixtatix.telletec.activity

import android.Manifest
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixtatix.telletec.R
import com.ixtatix.telletec.TestEnv
import com.ixtatix.telletec.camera.ui.activity.CropperActivity
import com.ixtatix.telletec.camera.ui.activity.TakePhotoActivity
import com.telletec.commom.constant.CommonConstant
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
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

/** Account jobs: J6 picture, J8 phone, J9/J10 pickers, J12 cancel, J13 settings, J14 about, J47, J48, J34, J35. */
@RunWith(RobolectricTestRunner::class)
class AccountMoreTest {

    /**
     * Default start: the session fields are cleared and the privacy policy is agreed, so screens
     * open directly.
     */
    @Before
    fun setUp() = TestEnv.start()

    private fun my() = Robolectric.buildActivity(MyActivity::class.java).setup().get()

    @After
    fun tearDown() = TestEnv.finish()

    @Test
    fun accountPageShowsThePhone() {
        TestEnv.login("13600000001")
        // Extra type 2 is what makes CommonActivity show the account page whose title is checked
        // next.
        val account = Robolectric.buildActivity(CommonActivity::class.java, Intent().putExtra("type", 2)).setup().get()
        assertEquals("账号管理", account.findViewById<TextView>(R.id.commonTitleTv).text.toString())
        assertEquals("13600000001", account.findViewById<TextView>(R.id.nickNameTipsTv).text.toString())
    }

    @Test
    fun examTypeAndTargetSchoolArePickedAndSaved() {
        TestEnv.login("13600000002")
        val my = my()
        my.findViewById<View>(R.id.zhuanshuoLayout).performClick()
        // Sets the single wheel to position 2 and confirms; the server record must then hold the
        // same 2.
        TestEnv.pick(2)
        // The label changes only after the save round trip, so it is polled rather than read once.
        TestEnv.waitFor("the exam type") { my.findViewById<TextView>(R.id.zhuanshuoTipsTv).text.toString() == "MEM" }
        assertEquals(2, TestEnv.server.user("13600000002").examType)

        my.findViewById<View>(R.id.examLayout).performClick()
        // Two wheels, both set to position 1; the label joins the two choices with a hyphen, and
        // the server stores the same joined text.
        TestEnv.pick(1, 1)
        TestEnv.waitFor("the school") { my.findViewById<TextView>(R.id.yuanxiaoTipsTv).text.toString() == "上海-上海交通大学" }
        assertEquals("上海-上海交通大学", TestEnv.server.user("13600000002").examLocal)
    }

    @Test
    fun cancellingTheAccountLogsOut() {
        TestEnv.login("13600000003")
        val setting = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        setting.findViewById<View>(R.id.cancelAccountLayout).performClick()
        // Confirms the dialog that the row opened.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById<View>(R.id.dialog_sure_txv).performClick()
        TestEnv.waitFor("the cancelled account") { setting.isFinishing }
        // The account must be gone on the server, the local token cleared and the login screen
        // started.
        assertNull(TestEnv.server.user("13600000003"))
        assertNull(CommonConstant.token)
        assertEquals(LoginActivity::class.java.name, shadowOf(setting).nextStartedActivity.component!!.className)
    }

    @Test
    fun settingsShowTheCacheAndFlipTheToggles() {
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val setting = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        // A 3 MiB file gives the cache something to clear.
        File(setting.cacheDir, "big").writeBytes(ByteArray(3 * 1024 * 1024))
        setting.findViewById<View>(R.id.cacheLayout).performClick()
        // Safe calls: if no confirm dialog shows, nothing is clicked and the wait alone decides
        // the outcome.
        org.robolectric.shadows.ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.dialog_sure_txv)?.performClick()
        TestEnv.waitFor("the cleared cache") { !File(setting.cacheDir, "big").exists() }
        TestEnv.layout(setting.window.decorView)
        // The row must be at least 48 dp tall, converted to pixels with the screen density.
        assertTrue(setting.findViewById<View>(R.id.aboutLayout).height >= 48 * setting.resources.displayMetrics.density)
        setting.findViewById<View>(R.id.flowLayout).performClick()
        // A click flips the row's image to selected.
        assertTrue(setting.findViewById<View>(R.id.flowRightImg).isSelected)
        setting.findViewById<View>(R.id.aboutLayout).performClick()
        // Built from the intent the row started, so the check covers the real extras.
        val about = Robolectric.buildActivity(AboutActivity::class.java, shadowOf(setting).nextStartedActivity).setup().get()
        assertEquals("考研", about.findViewById<TextView>(R.id.appNameTv).text.toString())
        assertEquals("版本号：V1.0.0", about.findViewById<TextView>(R.id.appVersionTv).text.toString())
        about.findViewById<View>(R.id.privacyLayout).performClick()
        val page = shadowOf(about).nextStartedActivity
        assertEquals(NormalWebViewActivity::class.java.name, page.component!!.className)
        // Only has to set up without throwing.
        Robolectric.buildActivity(NormalWebViewActivity::class.java, page).setup()
    }

    @Test
    fun myCoursesListWhatWasSignedUpFor() {
        TestEnv.login("13600000004")
        // The sign-up goes straight to the server before the screen opens, so the list starts with
        // one course.
        TestEnv.call<Any> { com.ixtatix.telletec.request.NetRequest.signupCourse("101", 2, it) }
        val courses = Robolectric.buildActivity(MyCourseListActivity::class.java).setup().get()
        val list = courses.findViewById<RecyclerView>(R.id.commonRecyclerView)
        TestEnv.waitFor("my courses") { list.adapter?.itemCount == 1 }
        TestEnv.layout(list)
        list.getChildAt(0).performClick()
        // The row passes the course id as the id extra.
        assertEquals("101", shadowOf(courses).nextStartedActivity.getStringExtra("id"))
    }

    @Test
    fun messagesShowUnreadDotsAndOpenTheirTarget() {
        TestEnv.login("13600000005")
        val messages = Robolectric.buildActivity(InformationActivity::class.java).setup().get()
        val list = messages.findViewById<RecyclerView>(R.id.commonRecyclerView)
        // Four messages exist for this user; the taps below use rows 0, 2 and 3.
        TestEnv.waitFor("the messages") { list.adapter?.itemCount == 4 }
        TestEnv.layout(list)
        // The layout above creates the rows; the first message is still unread.
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById<ImageView>(R.id.redDotImg).visibility)
        list.getChildAt(0).performClick()
        assertEquals(CoursePackageActivity::class.java.name, shadowOf(messages).nextStartedActivity.component!!.className)
        list.getChildAt(2).performClick()
        assertEquals(BookMallActivity::class.java.name, shadowOf(messages).nextStartedActivity.component!!.className)
        // A notice names no page and opens nothing.
        list.getChildAt(3).performClick()
        // Each nextStartedActivity call removes the intent it returns, so the earlier starts are
        // already taken and null here means row 3 started nothing.
        assertNull(shadowOf(messages).nextStartedActivity)
    }

    @Test
    fun posterAndCouponsShow() {
        TestEnv.login("13600000006")
        val poster = Robolectric.buildActivity(RecommendBookActivity::class.java).setup().get()
        // The poster counts as loaded once its image view has a drawable.
        TestEnv.waitFor("the poster") { poster.findViewById<ImageView>(R.id.topBg).drawable != null }
        // Two coupons are claimed by code before the list opens, so the list holds two.
        TestEnv.call<Any> { com.ixtatix.telletec.request.NetRequest.receiveCoupon("NEW2026", it) }
        TestEnv.call<Any> { com.ixtatix.telletec.request.NetRequest.receiveCoupon("AUTUMN", it) }
        val coupons = Robolectric.buildActivity(CouponActivity::class.java).setup().get()
        val list = coupons.findViewById<RecyclerView>(R.id.commonRecyclerView)
        TestEnv.waitFor("the user's coupons") { list.adapter!!.itemCount == 2 }
        TestEnv.layout(list)
        assertEquals("新人礼包", list.getChildAt(0).findViewById<TextView>(R.id.titleTv).text.toString())
        // The expired coupon, and only it, shows the expired mark.
        assertEquals(listOf(false, true), (0..1).map { list.getChildAt(it).findViewById<View>(R.id.expiredImg).isShown })
    }

    @Test
    fun aNewPictureIsUploadedAndShownInTheProfile() {
        TestEnv.login("13600000007")
        // With the camera permission already held, the avatar row goes straight to the camera
        // screen.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        val my = my()
        my.findViewById<View>(R.id.avatarLayout).performClick()
        // peek waits without taking the intent; the next line takes it to check the class.
        TestEnv.waitFor("the camera screen") { shadowOf(my).peekNextStartedActivity() != null }
        assertEquals(TakePhotoActivity::class.java.name, shadowOf(my).nextStartedActivity.component!!.className)

        val photo = File(my.externalCacheDir, "photo.jpg")
        // A 60 x 40 picture, wider than it is tall.
        val bitmap = android.graphics.Bitmap.createBitmap(60, 40, android.graphics.Bitmap.Config.ARGB_8888)
        photo.outputStream().use { bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, it) }
        // Opened directly with the file path, skipping the camera.
        val crop = Robolectric.buildActivity(CropperActivity::class.java, Intent()
            .putExtra(TakePhotoActivity.PARAM_FILE_PATH, photo.path).putExtra("fromAlbum", true)).setup().get()
        // Turned once, the wide photo is uploaded upright.
        crop.findViewById<View>(R.id.btn_rotate).performClick()
        crop.findViewById<View>(R.id.btn_complete).performClick()
        // The crop screen finishing marks the end of the upload.
        TestEnv.waitFor("the uploaded picture") { crop.isFinishing }
        val avatar = TestEnv.server.user("13600000007").avatar
        assertTrue(avatar, avatar.contains("/telletec/avatar/"))
        // The upload key is the URL path between /telletec/ and any query, so
        // .../telletec/avatar/a.jpg?v=1 gives avatar/a.jpg.
        val uploaded = TestEnv.server.upload(avatar.substringAfter("/telletec/").substringBefore("?"))!!
        val picture = android.graphics.BitmapFactory.decodeByteArray(uploaded, 0, uploaded.size)
        // Height above width shows the turn was applied to the uploaded bytes.
        assertTrue("${picture.width}x${picture.height}", picture.height > picture.width)
        // The local session must hold the same URL as the server.
        assertEquals(avatar, CommonConstant.loginBean.avatar)
    }
}
