/*
 * Checks ParamsInterceptor on a plain OkHttpClient against a MockWebServer. The common params are
 * added to GET queries and to POST form bodies, a name the request already has keeps the request's
 * value, and repeated names keep every value.
 */
package com.ixtatix.telletec.request

import com.telletec.net.interceptor.ParamsInterceptor
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Test

class ParamsInterceptorTest {

    @Test
    fun commonParamsReachGetAndPostWithoutOverridingTheRequestOwn() {
        val server = MockWebServer()
        server.start()
        // Four responses are queued, one for each request below.
        repeat(4) { server.enqueue(MockResponse().setBody("{}")) }
        val client = OkHttpClient.Builder()
            .addInterceptor(ParamsInterceptor(mapOf("channel" to "app", "type" to "0")))
            .build()

        // The URL's type=2 stays, and only channel=app is added.
        client.newCall(Request.Builder().url(server.url("/server/a?type=2")).build()).execute().close()
        val get = server.takeRequest().requestUrl!!
        assertEquals("app", get.queryParameter("channel"))
        assertEquals("2", get.queryParameter("type"))

        val form = FormBody.Builder().add("type", "3").build()
        client.newCall(Request.Builder().url(server.url("/server/b")).post(form).build()).execute().close()
        // The body is compared as a set because the order of the pairs is not checked. The form's
        // type=3 wins over the common type=0.
        val body = server.takeRequest().body.readUtf8().split("&").toSet()
        assertEquals(setOf("channel=app", "type=3"), body)

        // The repeated GET query keeps id=1 and id=2 in order. With no type in the POST form,
        // type=0 is added next to both id values.
        client.newCall(Request.Builder().url(server.url("/server/c?id=1&id=2")).build()).execute().close()
        assertEquals(listOf("1", "2"), server.takeRequest().requestUrl!!.queryParameterValues("id"))
        val repeated = FormBody.Builder().add("id", "1").add("id", "2").build()
        client.newCall(Request.Builder().url(server.url("/server/d")).post(repeated).build()).execute().close()
        assertEquals(setOf("channel=app", "type=0", "id=1", "id=2"), server.takeRequest().body.readUtf8().split("&").toSet())
        server.shutdown()
    }
}
