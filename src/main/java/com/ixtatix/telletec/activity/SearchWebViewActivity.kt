/*
 * Hosts a search page in a JS-bridge WebView and forwards each edit of the native search box to
 * it. initView loads the search URL with the logged-in user's id and then registers the bridge
 * handlers. "clickBack" closes the activity, and "clickDetail" loads a detail page built from the
 * id and type in its JSON payload. Each text change stores the trimmed text in keyword and calls
 * the page's "searchQuestion" handler with it. A back press steps back through WebView history
 * first and resends the keyword after a delay.
 */
package com.ixtatix.telletec.activity

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView

import com.github.lzyzsd.jsbridge.BridgeWebView
import com.github.lzyzsd.jsbridge.DefaultHandler
import com.google.gson.Gson
import com.telletec.commom.Logger
import com.telletec.commom.constant.CommonConstant
import com.ixtatix.telletec.R
import com.ixtatix.telletec.utils.WebViewManger
import com.umeng.analytics.MobclickAgent

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

import java.util.concurrent.TimeUnit

import org.json.JSONObject

class SearchWebViewActivity : BaseActivity() {
    /**
     * Latest trimmed search text; both the text watcher and the delayed resend after a back press
     * send it through searchQuestion.
     */
    private var keyword: String = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search_web_view)
        val searchEd = findViewById<EditText>(R.id.searchEd)
        // Focuses the search box and keeps the soft keyboard visible when the page opens.
        showSoftInputFromWindow(searchEd)
        initView()
    }

    private fun initView() {
        findViewById<ImageView>(R.id.searchCloseImg).setOnClickListener { finish() }

        val loginBean = CommonConstant.loginBean;
        var mUrl =
            "https://api.sample-host.example/searchList.html?userId=" + loginBean?.id
        // Handles messages the page sends without naming a registered handler.
        findViewById<BridgeWebView>(R.id.mWebView).setDefaultHandler(DefaultHandler())
        WebViewManger.getInstance().initView(
            this, findViewById<BridgeWebView>(R.id.mWebView), mUrl
        )
        Logger.e("mUrl=" + mUrl)

        findViewById<BridgeWebView>(R.id.mWebView).loadUrl(mUrl)
        registerHandler()
    }


    fun registerHandler() {
        //返回
        findViewById<BridgeWebView>(R.id.mWebView).registerHandler(
            "clickBack"
        ) { data, function ->
            Logger.e("clickBack==" + data)
            finish()
        }

        findViewById<BridgeWebView>(R.id.mWebView).registerHandler(
            "clickDetail"
        ) { data, function ->
            Logger.e("clickDetail==" + data)
            // Expects a payload like {"id":"5","type":"2"}; a missing key gives an empty string
            // from optString, and a payload that is not JSON makes JSONObject throw.
            val jsonObject = JSONObject(data)
            val id = jsonObject.optString("id") ?: ""
            val type = jsonObject.optString("type") ?: ""
            val url =
                "https://api.sample-host.example/mistakesDetail.html?type=" + type + "&userId=" + CommonConstant.userId + "&id=" + id
            Logger.e("url=" + url)
            findViewById<BridgeWebView>(R.id.mWebView).loadUrl(url)
        }


        findViewById<EditText>(R.id.searchEd).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Reads the box's whole current content, not just the change in s. Every edit,
                // deletions included, sends a search, so typing "abc" sends three calls.
                keyword = findViewById<EditText>(R.id.searchEd).text.toString().trim()
                searchQuestion()
            }

            override fun afterTextChanged(s: Editable?) {
            }

        })
    }


    private fun searchQuestion() {
        // Wrapped in Data so Gson produces {"keyword":"abc"}, the shape the page receives.
        val data = Data()
        data.keyword = keyword
        Logger.e("keyword="+keyword)
        Logger.e(Gson().toJson(data))
        // The reply callback only logs; the page displays the results itself.
        findViewById<BridgeWebView>(R.id.mWebView).callHandler(
            "searchQuestion", Gson().toJson(data)
        ) { data ->
            Logger.e("searchQuestion==")
            Logger.e("reponse data from js " + data)
        }
    }


    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && findViewById<BridgeWebView>(R.id.mWebView).canGoBack()) {
            findViewById<BridgeWebView>(R.id.mWebView).goBack()
            // The search is sent again 500 ms after goBack, on the main thread, so the earlier
            // page has had that long to load first.
            Observable.just("")
                .delay(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    searchQuestion()
                }
            // Returning true consumes the key, so the activity stays open while the WebView still
            // has history.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Gson takes the JSON key from the property name, so renaming keyword changes what the page
     * receives.
     */
    class Data {
        var keyword = ""
    }


    fun showSoftInputFromWindow(editText: EditText) {
        editText.setFocusable(true)
        editText.setFocusableInTouchMode(true)
        editText.requestFocus()
        //设置显示模式
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this)
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
    }
}
