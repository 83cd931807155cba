/*
 * Tests the request layer under Robolectric with a MockWebServer in place of the backend. setUp
 * passes the server's /server/ URL to BcmptInitor through a system property before init, and
 * resets APIObj and the token. Each Api call runs through NetHelper with a LoadingNetSubscriber
 * that reports into a Result. call pumps the main looper until that Result is done or ten seconds
 * pass. Other tests reach DiskCacheManager, the offline cache path of NetHelper's OkHttp client,
 * the throwable consumer for local-first requests, and SslCheckHelper's pinned-key check.
 */
package com.ixtatix.telletec.request

import android.app.Application
import android.net.ConnectivityManager
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.ixtatix.telletec.base.BcmptInitor
import com.ixtatix.telletec.bean.BaseResponse
import com.ixtatix.telletec.bean.CourseLatestPositionBean
import com.ixtatix.telletec.interfaces.NetCallback
import com.telletec.commom.PreferenceUtil
import com.telletec.commom.SystemUtil
import com.telletec.commom.constant.CommonConstant
import com.telletec.commom.ecryption.MD5Utils
import com.telletec.net.NetHelper
import com.telletec.net.bean.ClHttpException
import com.telletec.net.cache.DiskCacheManager
import com.telletec.net.https.SslCheckHelper
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import okhttp3.Request
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.tls.HeldCertificate
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.IOException
import java.security.cert.CertificateException
import java.util.concurrent.TimeUnit

/**
 * The request layer as NetRequest uses it: Api through APIObj/BcmptInitor's Retrofit, answered by
 * LoadingNetSubscriber into a NetCallback.
 */
@RunWith(RobolectricTestRunner::class)
class NetLayerTest {
    private val server = MockWebServer()
    private val app: Application = ApplicationProvider.getApplicationContext()

    /**
     * value starts as NOTHING rather than null, so a success that delivers null can be told apart
     * from no success. Either callback sets done, which ends the wait in call.
     */
    private class Result<T> : NetCallback<T>() {
        var value: Any? = NOTHING
        var error: String? = null
        var done = false
        override fun onSuccess(res: T) { value = res; done = true }
        // The tests compare the exception's message; msg is not kept.
        override fun onError(cl: ClHttpException, msg: String) { error = cl.message; done = true }
    }

    @Before
    fun setUp() {
        server.start()
        // The property is set before init. The tests rely on this for requests to land on this
        // server.
        System.setProperty(BcmptInitor.SERVER_PROPERTY, server.url("/server/").toString())
        BcmptInitor.getInstance().init(app, 0)
        // APIObj is cleared and the token reset so each test starts without the previous test's
        // state.
        APIObj.clear()
        CommonConstant.token = null
    }

    @After
    fun tearDown() {
        // The property is cleared so other test classes do not see this run's server URL.
        System.clearProperty(BcmptInitor.SERVER_PROPERTY)
        server.shutdown()
    }

    /**
     * The tests expect requests made through this instance at the mock server, as set in setUp,
     * not at the URL written here.
     */
    private fun api() = APIObj.getInstance(Api::class.java, "https://api.exam-app.example/server/")

    private fun <T> call(flowable: Flowable<BaseResponse<T>>): Result<T> {
        val result = Result<T>()
        NetHelper.getInstance().request(flowable, object : LoadingNetSubscriber<BaseResponse<T>, T>(result) {})
        // Idling the main looper lets callbacks posted to it run. The loop repeats every 10 ms
        // until done or ten seconds pass, and the assert turns a hang into the failure "no
        // answer".
        val end = System.currentTimeMillis() + 10_000
        while (!result.done && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertTrue("no answer", result.done)
        return result
    }

    /**
     * Each call queues one response, and the server hands them out in order, one per request.
     */
    private fun answer(body: String, status: Int = 200) =
        server.enqueue(MockResponse().setResponseCode(status).setBody(body))

    @Test
    fun successCodeDeliversResultData() {
        // Code "1" is success, so result_data is parsed into the bean. The GET carries courseId as
        // its query.
        answer("""{"code":"1","message":"","result_data":{"videoId":"v2","studyPosition":42}}""")
        val result = call(api().getCourseLastPosition("c1"))
        val bean = result.value as CourseLatestPositionBean
        assertEquals("v2", bean.videoId)
        val request = server.takeRequest(1, TimeUnit.SECONDS)!!
        assertEquals("/server/courseLog/getCourseLastPosition?courseId=c1", request.path)
    }

    @Test
    fun otherCodesAndTransportFailuresReachOnErrorWithTheirMessage() {
        // Code "0" passes its message on. Code "01" with an empty message gives
        // MESSAGE_SERVER_ERROR. HTTP 400 uses the body's message, but HTTP 500 ignores it for
        // SERVER_ERROR's message. A truncated JSON body ends as PARAMS_ERROR.
        answer("""{"code":"0","message":"验证码错误","result_data":null}""")
        assertEquals("验证码错误", call(api().getIdentityCode("1")).error)

        answer("""{"code":"01","message":"","result_data":null}""")
        assertEquals(HttpError.MESSAGE_SERVER_ERROR, call(api().getIdentityCode("1")).error)

        answer("""{"message":"手机号格式不正确"}""", 400)
        assertEquals("手机号格式不正确", call(api().getIdentityCode("1")).error)

        answer("""{"message":"ignored"}""", 500)
        assertEquals(HttpErrorEnum.SERVER_ERROR.message, call(api().getIdentityCode("1")).error)

        answer("""{"code":"1","result_data":""")
        assertEquals(HttpErrorEnum.PARAMS_ERROR.message, call(api().getIdentityCode("1")).error)
    }

    @Test
    fun tokenAndFormFieldsReachTheServer() {
        // The token set here must arrive as the "token" header. The form is POSTed with UTF-8
        // percent-encoding, so 好 becomes %E5%A5%BD.
        CommonConstant.token = "t-1"
        answer("""{"code":"1","message":"","result_data":{}}""")
        call(api().addFeedback("me", "好", "", "2", ""))
        val request = server.takeRequest(1, TimeUnit.SECONDS)!!
        assertEquals("t-1", request.getHeader("token"))
        assertEquals("POST", request.method)
        assertTrue(request.body.readUtf8().contains("content=%E5%A5%BD"))
    }

    @Test
    fun diskCacheStoresAndRemovesAResponse() {
        val cache = DiskCacheManager.getInstance()
        // The stored text is "time#content". getCacheContent and getCacheTime split it, here into
        // {"a":1} and 123. A key never stored gives null.
        cache.putCache("k1", "123#{\"a\":1}")
        val stored = cache.getCache("k1")
        assertEquals("{\"a\":1}", cache.getCacheContent(stored))
        assertEquals(123L, cache.getCacheTime(stored))
        assertNull(cache.getCache("missing"))
    }

    @Test
    fun offlineRequestIsAnsweredFromItsFreshCacheAndSameKeyWritesDoNotCollide() {
        PreferenceUtil.getInstance(app)
        val cache = DiskCacheManager.getInstance()
        val url = server.url("/server/course/list")
        // An editor is opened on the MD5 of "busy" and never committed, so the next putCache for
        // "busy" meets an entry already in edit. Going by the test's name, that write must not
        // fail.
        val lru = DiskCacheManager::class.java.getDeclaredField("mDiskLruCache").apply { isAccessible = true }.get(cache)
        lru.javaClass.getMethod("edit", String::class.java).invoke(lru, MD5Utils.encodeMD5("busy"))
        cache.putCache("busy", "1#{}")

        // The key is the URL plus the device UUID. It is stamped with the current time, so it is
        // still fresh under max-age=60.
        cache.putCache(url.toString() + SystemUtil.getDeviceUUID(app), "${System.currentTimeMillis()}#{\"a\":1}")
        // With no active network, the client must answer from the cache: the body is {"a":1} and
        // the server sees no request.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        val request = Request.Builder().url(url).header("Cache-Control", "max-age=60").build()
        NetHelper.getOkHttpClient().newCall(request).execute().use { assertEquals("{\"a\":1}", it.body!!.string()) }
        assertEquals(0, server.requestCount)
    }

    @Test
    fun failedLocalFirstRequestReachesTheErrorHandler() {
        val handled = mutableListOf<Throwable>()
        val unhandled = mutableListOf<Throwable>()
        // The failed Flowable's error must reach the consumer set on NetHelper and not
        // RxJavaPlugins' global handler. The finally block resets both.
        RxJavaPlugins.setErrorHandler { unhandled.add(it) }
        NetHelper.getInstance().setThrowableConsumer { handled.add(it) }
        try {
            NetHelper.getInstance().requestLocalFirst("k", String::class.java, Flowable.error<String>(IOException("offline")), {}, {})
            val end = System.currentTimeMillis() + 5_000
            while (handled.isEmpty() && unhandled.isEmpty() && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(10)
            }
            assertEquals("offline", handled.single().message)
            assertTrue(unhandled.isEmpty())
        } finally {
            RxJavaPlugins.reset()
            NetHelper.getInstance().setThrowableConsumer { it.printStackTrace() }
        }
    }

    @Test
    fun pinnedKeyTrustsOnlyChainsItSigned() {
        // pinned is a CA with path length 0, and leaf is signed by it, while forged signs itself.
        // The chain from leaf passes. The forged chain throws even with the pinned certificate
        // appended, and allTrustManager also throws for forged alone.
        val pinned = HeldCertificate.Builder().certificateAuthority(0).build()
        val leaf = HeldCertificate.Builder().signedBy(pinned).build()
        val forged = HeldCertificate.Builder().build()
        val helper = SslCheckHelper()
        helper.addPk(pinned.certificate.publicKey.encoded)
        helper.trustManager.checkServerTrusted(arrayOf(leaf.certificate, pinned.certificate), "RSA")
        assertThrows(CertificateException::class.java) {
            helper.trustManager.checkServerTrusted(arrayOf(forged.certificate, pinned.certificate), "RSA")
        }
        assertThrows(CertificateException::class.java) {
            helper.allTrustManager.checkServerTrusted(arrayOf(forged.certificate), "RSA")
        }
    }

    private companion object {
        val NOTHING = Any()
    }
}
