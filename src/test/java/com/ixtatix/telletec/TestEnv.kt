package com.ixtatix.telletec

import android.content.Context
import android.os.Looper
import com.ixtatix.telletec.app.GZBApp
import com.ixtatix.telletec.base.BcmptInitor
import com.ixtatix.telletec.interfaces.NetCallback
import com.ixtatix.telletec.request.APIObj
import com.ixtatix.telletec.request.NetRequest
import com.telletec.commom.bean.LoginBean
import com.telletec.commom.constant.CommonConstant
import com.telletec.net.bean.ClHttpException
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer
import java.nio.file.Paths

/**
 * Shared test set-up: the backend stand-in in-process, the app pointed at it, the privacy policy
 * agreed as SafePolicyActivity does it, and helpers that wait for the network and the main looper.
 */
object TestEnv {
    val server: StubServer by lazy { StubServer(Paths.get("stubs/server")).start(0) }

    fun start(agree: Boolean = true) {
        System.setProperty(BcmptInitor.SERVER_PROPERTY, server.url())
        APIObj.clear()
        CommonConstant.token = null
        CommonConstant.userId = null
        CommonConstant.loginBean = null
        if (agree) {
            GZBApp.context.getSharedPreferences("sp_splash_ad_info", Context.MODE_PRIVATE)
                .edit().putString("hasSetPrivacyPolice", "1").commit()
            GZBApp.instance.agreePrivacy()
        }
    }

    /**
     * Lets the requests and callbacks that a test started end inside that test, so that none of
     * them reaches the next one.
     */
    fun finish() {
        val end = System.currentTimeMillis() + 5_000
        val client = com.telletec.net.NetBusinessHelper.getOkHttpClient()
        do {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        } while (client != null && client.dispatcher.runningCallsCount() > 0 && System.currentTimeMillis() < end)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Runs the main looper at least once, then until done() holds (10 s at most). */
    fun waitFor(message: String = "condition", done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        do {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        } while (!done() && System.currentTimeMillis() < end)
        assertTrue("timed out waiting for $message", done())
    }

    /** Lays a view out on a 1080 x 1920 screen so that lists create their rows. */
    fun layout(view: android.view.View) {
        view.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
            android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 1080, 1920)
    }

    /** Every view under root with the given id. */
    fun all(root: android.view.View, id: Int): List<android.view.View> {
        val found = ArrayList<android.view.View>()
        if (root.id == id) found.add(root)
        if (root is android.view.ViewGroup) (0 until root.childCount).forEach { found.addAll(all(root.getChildAt(it), id)) }
        return found
    }

    /** Every view of class type under root. */
    fun <T : android.view.View> ofType(root: android.view.View, type: Class<T>): List<T> {
        val found = ArrayList<T>()
        if (type.isInstance(root)) found.add(type.cast(root)!!)
        if (root is android.view.ViewGroup) (0 until root.childCount).forEach { found.addAll(ofType(root.getChildAt(it), type)) }
        return found
    }

    /** Picks the given positions in the picker dialog that is showing and confirms. */
    fun pick(vararg positions: Int) {
        val dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog()
        val root = dialog.window!!.decorView
        val wheels = ofType(root, android.widget.NumberPicker::class.java)
        positions.forEachIndexed { i, p -> wheels[i].value = p; }
        ofType(root, android.widget.Button::class.java).first { it.text == "确定" }.performClick()
    }

    /** Result of a NetRequest call, delivered as the screens receive it. */
    class Result<T> : NetCallback<T>() {
        var value: T? = null
        var error: String? = null
        var done = false
        override fun onSuccess(res: T) { value = res; done = true }
        override fun onError(cl: ClHttpException, msg: String?) { error = cl.message; done = true }
    }

    fun <T> call(request: (Result<T>) -> Unit): Result<T> {
        val result = Result<T>()
        request(result)
        waitFor("the server's answer") { result.done }
        return result
    }

    /** NetRequest.login with that code, answered as the screens receive it. */
    fun loginCall(phone: String, code: String): Result<LoginBean> = call { r ->
        NetRequest.login(phone, code, object : com.ixtatix.telletec.interfaces.NetDialogCallback<LoginBean>() {
            override fun onSuccess(res: LoginBean) = r.onSuccess(res)
            override fun onError(cl: ClHttpException, msg: String?) = r.onError(cl, msg)
        })
    }

    /** Logs in as LoginActivity does and keeps the session in CommonConstant. */
    fun login(phone: String): LoginBean {
        call<Any> { NetRequest.getIdentityCode(phone, it) }
        val bean = loginCall(phone, server.codeFor(phone)).value!!
        CommonConstant.loginBean = bean
        CommonConstant.token = bean.token
        CommonConstant.userId = bean.id
        return bean
    }
}
