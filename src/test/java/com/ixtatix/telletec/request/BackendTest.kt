/*
 * Runs NetRequest calls under Robolectric against the backend that TestEnv starts before each
 * test, and checks three flows: SMS-code login, the course categories, and adding then listing an
 * address. TestEnv.call passes the callback in as it and returns the answer, whose value or error
 * the test reads. Login state is set inside a test by TestEnv.login, which the address calls need.
 */
package com.ixtatix.telletec.request

import com.ixtatix.telletec.TestEnv
import com.ixtatix.telletec.TestEnv.call
import com.ixtatix.telletec.bean.AddressItemBean
import com.telletec.commom.bean.HomeTitleBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** NetRequest as the screens call it, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class BackendTest {

    @Before
    fun setUp() = TestEnv.start()

    @Test
    fun loginNeedsTheCodeThatWasSent() {
        // The code has to be requested first. A login with any other code is refused with the
        // server's message, 验证码错误.
        call<Any> { NetRequest.getIdentityCode("13800000001", it) }
        val wrong = TestEnv.loginCall("13800000001", "wrong")
        assertEquals("验证码错误", wrong.error)

        // The first login of a number reports isNewUser 1 with a non-empty token. A second login
        // of the same number reports 0.
        val first = TestEnv.login("13800000001")
        assertEquals(1, first.isNewUser)
        assertTrue(first.token.isNotEmpty())
        assertEquals(0, TestEnv.login("13800000001").isNewUser)
    }

    @Test
    fun courseCategoriesCarryTheExamCountdown() {
        val nav = call<ArrayList<HomeTitleBean>> { NetRequest.getCourseNav(it) }.value!!
        assertEquals("精选", nav[0].name)
        // The first category, 精选, must carry a day count that reads as a number above zero.
        assertTrue(nav[0].day.toInt() > 0)
    }

    @Test
    fun anAddedAddressIsListedAndNeedsALogin() {
        // Without a login the call is refused with 请先登录. After TestEnv.login the same call
        // succeeds, and the list then holds just that address, with isDefault 1 from the 1 passed.
        val anonymous = call<Any> { NetRequest.addAddress("北京市 北京市 海淀区", "张三", "13800000002", "中关村大街1号", 1, it) }
        assertEquals("请先登录", anonymous.error)

        TestEnv.login("13800000002")
        call<Any> { NetRequest.addAddress("北京市 北京市 海淀区", "张三", "13800000002", "中关村大街1号", 1, it) }
        val list = call<List<AddressItemBean>> { NetRequest.getUserAddressList(it) }.value!!
        assertEquals(1, list.size)
        assertEquals("张三", list[0].name)
        assertEquals(1, list[0].isDefault)
    }
}
