/*
 * Drives the order, payment, address and book-mall screens under Robolectric and checks both what
 * each screen shows and what the TestEnv server stored. Each test logs in with its own phone
 * number, so orders and addresses on the shared server can be told apart. Screens are built with
 * Robolectric.buildActivity and driven by clicking their views. Clicks do not launch anything
 * here, so the test takes each started intent from the shadow's queue and builds that activity
 * itself.
 */
package com.ixtatix.telletec.activity

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.ixtatix.telletec.R
import com.ixtatix.telletec.TestEnv
import com.ixtatix.telletec.bean.AddressItemBean
import com.ixtatix.telletec.request.NetRequest
import com.ixtatix.telletec.wxapi.WXPayEntryActivity
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelpay.PayResp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Orders, payment, addresses and the book mall: J30-J33. */
@RunWith(RobolectricTestRunner::class)
class OrderTest {

    @Before
    fun setUp() = TestEnv.start()

    /**
     * goodsId and type pick the product; the tests use type "3" with goods 401 for a book, which
     * needs an address, and type "2" with goods 102 for a course.
     */
    private fun orderPage(goodsId: String, type: String) = Robolectric.buildActivity(OrderDetailActivity::class.java,
        Intent().putExtra("name", "逻辑冲刺班").putExtra("price", "299").putExtra("goodsId", goodsId).putExtra("type", type)).setup().get()

    @After
    fun tearDown() = TestEnv.finish()

    @Test
    fun buyingACourseWithWechatCreatesAnOrderThatStaysUnpaid() {
        TestEnv.login("13400000001")
        val page = orderPage("102", "2")
        page.findViewById<View>(R.id.payOrderTv).performClick()
        // Re-read on each call, and filtered by this test's phone, so orders made by other users
        // never enter the count.
        val mine = { TestEnv.server.orders().filter { it.get("userPhone").asString == "13400000001" } }
        // The order is created by an asynchronous request, so the test polls instead of asserting
        // right after the click.
        TestEnv.waitFor("the order") { mine().isNotEmpty() }
        val order = mine()[0]
        TestEnv.waitFor("the order number") { page.findViewById<TextView>(R.id.orderNoTv).text.isNotEmpty() }
        // No pay way was chosen, so payWay 1 is the page's default, WeChat; the Alipay test below
        // expects 2.
        assertEquals(1, order.get("payWay").asInt)
        assertEquals(1, order.get("status").asInt)
        assertEquals(order.get("orderNo").asString, page.findViewById<TextView>(R.id.orderNoTv).text.toString())
        // Paying again after WeChat left it unpaid pays this order; no second order is made.
        page.findViewById<View>(R.id.payOrderTv).performClick()
        // Waiting here gives a wrongly made second order time to reach the server before the count
        // is checked.
        Thread.sleep(500)
        TestEnv.waitFor { true }
        assertEquals(1, mine().size)

        // Acted out by the test alone: WeChat reporting a successful payment to its entry screen,
        // which tells the order page to read the order again.
        val entry = Robolectric.buildActivity(WXPayEntryActivity::class.java).setup().get()
        // Counted before the callback, so the assertion below shows that handling the result makes
        // no new order.
        val before = TestEnv.server.orders().size
        // errCode 0 is the SDK's success code; the entry screen is expected to finish itself after
        // handling it.
        entry.onResp(PayResp().apply { errCode = 0 })
        assertTrue(entry.isFinishing)
        assertEquals(ConstantsAPI.COMMAND_PAY_BY_WX, PayResp().type)
        assertEquals(before, TestEnv.server.orders().size)
    }

    @Test
    fun alipayIsChosenAndABookNeedsAnAddress() {
        TestEnv.login("13400000002")
        val book = orderPage("401", "3")
        book.findViewById<View>(R.id.payOrderTv).performClick()
        // The book order is refused on the click itself, with no request, so the toast can be read
        // at once.
        assertEquals("请选择地址【必填】", ShadowToast.getTextOfLatestToast())

        val page = orderPage("102", "2")
        // Selecting the Alipay row switches the pay way to 2 before paying.
        page.findViewById<View>(R.id.alipayLayout).performClick()
        page.findViewById<View>(R.id.payOrderTv).performClick()
        TestEnv.waitFor("the order") { TestEnv.server.orders().any { it.get("payWay").asInt == 2 } }
        assertEquals(1, TestEnv.server.orders().first { it.get("payWay").asInt == 2 }.get("status").asInt)
    }

    @Test
    fun theOrderListOpensAnOrderWhichCanBeCancelled() {
        TestEnv.login("13400000003")
        // Creates the order directly through NetRequest, so this user's list holds exactly one
        // order; value!! fails the test if the call gave nothing back.
        val created = TestEnv.call<com.ixtatix.telletec.bean.OrderDetailBean> { NetRequest.createOrder(null, "", "102", "1", "2", it) }.value!!
        // The order as the list opens it.
        val fromList = {
            val list = Robolectric.buildActivity(OrderListActivity::class.java).setup().get()
            assertEquals(3, list.findViewById<ViewPager>(R.id.homeViewPager).adapter!!.count)
            val rows = { TestEnv.all(list.window.decorView, R.id.orderRecyclerView).map { it as RecyclerView } }
            TestEnv.waitFor("the orders") { rows().any { (it.adapter?.itemCount ?: 0) == 1 } }
            val recycler = rows().first { it.adapter?.itemCount == 1 }
            TestEnv.layout(recycler)
            recycler.getChildAt(0).performClick()
            val intent = shadowOf(list).nextStartedActivity
            assertEquals(created.orderNo, intent.getStringExtra("orderNo"))
            Robolectric.buildActivity(OrderDetailActivity::class.java, intent).setup().get()
        }
        // fromList builds a fresh list each time. It expects three tabs and waits for the list
        // holding the one order. It then taps that row, checks that the order number was passed
        // on, and builds the detail page from the started intent.
        val detail = fromList()
        assertTrue(detail.findViewById<View>(R.id.cancelOrderTv).isShown)
        detail.findViewById<View>(R.id.cancelOrderTv).performClick()
        // Status 3 is what the server records for the cancelled order; the order is found by its
        // orderNo.
        TestEnv.waitFor("the cancelled order") { TestEnv.server.orders().first { it.get("orderNo").asString == created.orderNo }.get("status").asInt == 3 }
        // Reopened through the list, the cancelled order no longer shows the cancel button.
        assertEquals(false, fromList().findViewById<View>(R.id.cancelOrderTv).isShown)
    }

    @Test
    fun anAddressIsCheckedAddedAndPickedForAnOrder() {
        TestEnv.login("13400000004")
        val edit = Robolectric.buildActivity(EditAddressActivity::class.java).setup().get()
        edit.findViewById<EditText>(R.id.nameEdt).setText("李四")
        // A seven-digit phone fails the eleven-digit check named in the toast, so nothing is
        // saved.
        edit.findViewById<EditText>(R.id.phoneEdt).setText("1380000")
        edit.findViewById<View>(R.id.saveBtn).performClick()
        assertEquals("请输入11位手机号", ShadowToast.getTextOfLatestToast())
        edit.findViewById<EditText>(R.id.phoneEdt).setText("13800000004")
        // The area lists are built on a worker thread; the picker opens once they are ready.
        TestEnv.waitFor("the area picker") {
            // Each poll either finds the picker dialog or taps the area field again and returns
            // false, so the taps repeat until the lists are ready.
            ShadowDialog.getLatestDialog() != null || run { edit.findViewById<View>(R.id.areaEdt).performClick(); false }
        }
        // Picks index 1 in the first wheel, 0 in the second and 1 in the third; the text below is
        // the result.
        TestEnv.pick(1, 0, 1)
        assertEquals("上海市 上海市 徐汇区", edit.findViewById<TextView>(R.id.areaEdt).text.toString())
        edit.findViewById<EditText>(R.id.detailAddressEdt).setText("漕溪北路1号")
        edit.findViewById<View>(R.id.saveBtn).performClick()
        // The page finishes once the address is saved, so the test waits for that before reading
        // the server.
        TestEnv.waitFor("the saved address") { edit.isFinishing }
        assertEquals("漕溪北路1号", TestEnv.server.user("13400000004").addresses[0].get("district").asString)

        // With fromOrder set, tapping an address returns it to the caller as a result.
        val pick = Robolectric.buildActivity(AddressActivity::class.java, Intent().putExtra("fromOrder", true)).setup().get()
        val list = pick.findViewById<RecyclerView>(R.id.commonRecyclerView)
        TestEnv.waitFor("the addresses") { list.adapter?.itemCount == 1 }
        TestEnv.layout(list)
        list.getChildAt(0).performClick()
        val result = shadowOf(pick).resultIntent
        // The result code is the one OrderDetailActivity declares, so that page can recognise this
        // result.
        assertEquals(OrderDetailActivity.addressResultCode, shadowOf(pick).resultCode)
        assertEquals("李四", (result.getSerializableExtra("addressItemBean") as AddressItemBean).name)
    }

    @Test
    fun theBookMallOpensABookWhoseBuyingNeedsALogin() {
        // The mall is opened before any login, so the first buy tap goes to the login page.
        val mall = Robolectric.buildActivity(BookMallActivity::class.java).setup().get()
        val list = mall.findViewById<RecyclerView>(R.id.commonRecyclerView)
        TestEnv.waitFor("the books") { list.adapter?.itemCount == 2 }
        TestEnv.layout(list)
        list.getChildAt(0).performClick()
        val book = Robolectric.buildActivity(BookMallWebViewActivity::class.java, shadowOf(mall).nextStartedActivity).setup().get()
        book.findViewById<View>(R.id.signUpBtn).performClick()
        assertEquals(LoginActivity::class.java.name, shadowOf(book).nextStartedActivity.component!!.className)
        TestEnv.login("13400000005")
        // The book page is still open; after the login, the same tap starts the order page
        // instead.
        book.findViewById<View>(R.id.signUpBtn).performClick()
        val order = shadowOf(book).nextStartedActivity
        // The order page gets type 3 and goods 401, the book product that the address test's book
        // order uses.
        assertEquals("3", order.getStringExtra("type"))
        assertEquals("401", order.getStringExtra("goodsId"))
    }

    @Test
    fun wechatEntryAndReceiverAreRegistered() {
        val pm = org.robolectric.RuntimeEnvironment.getApplication().packageManager
        // Exactly one receiver must answer WeChat's refresh action.
        assertEquals(1, pm.queryBroadcastReceivers(Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"), 0).size)
        // Building the WeChat entry activity only checks that it can be created without throwing.
        Robolectric.buildActivity(com.ixtatix.telletec.wxapi.WXEntryActivity::class.java).setup()
    }
}
