/*
 * Shows a book detail page in a WebView with a buy bar, or any page passed as a plain "url" extra.
 * getIntentParams must run first. It takes mUrl from the serialized BookItemBean's detail field,
 * or from the "url" extra when no bean was passed. initView reads both mUrl and bookItemBean to
 * set up the WebView and to decide whether the buy bar is visible. loadUrl then loads either an
 * address or, for other text, an HTML fragment wrapped by getHtmlData. The back key walks the
 * WebView history before it closes the page.
 */
package com.ixtatix.telletec.activity

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import com.telletec.commom.Logger
import com.telletec.commom.constant.CommonConstant
import com.ixtatix.telletec.R
import com.ixtatix.telletec.bean.BookItemBean
import com.ixtatix.telletec.dialog.DialogNewUtils
import com.ixtatix.telletec.utils.WebViewManger
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.activity_book_mall_web_view.*

class BookMallWebViewActivity : BaseActivity() {

    private var mUrl = ""
    // Non-null only when the intent carried a book; it decides whether the buy bar shows and what
    // the order page receives.
    private var bookItemBean:BookItemBean?=null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_book_mall_web_view)
        getIntentParams()
        initView()
        loadUrl(mUrl)
    }

    private fun getIntentParams() {
        (intent.getSerializableExtra("bookItemBean") as BookItemBean?)?.let {
            bookItemBean = it
            mUrl =  bookItemBean?.detail ?: ""
            commonTitleTv.text = it.title
        }
        if (bookItemBean == null){
            mUrl = intent.getStringExtra("url") ?: ""
        }
    }

    private fun initView() {
        WebViewManger.getInstance().initView(this, mWebView, mUrl)
        leftImg.setOnClickListener { finish() }
        if (bookItemBean == null){
            bookBuyLayout.visibility = View.GONE
        }else{
            bookBuyLayout.visibility = View.VISIBLE
        }
        signUpBtn.text = "立即购买";
        signUpBtn.setOnClickListener {
            // With no token the user is sent to the login screen instead of the order page.
            if (CommonConstant.token == null) {
                startActivity(Intent(this, LoginActivity::class.java))
            }else{
                  // Forwards title, price and id to the order page with type "3". It does nothing
                  // without a bean, and in that case the bar holding this button is hidden anyway.
                  bookItemBean?.let {
                      val intent = Intent(this,OrderDetailActivity::class.java)
                      intent.putExtra("name",bookItemBean?.title)
                      intent.putExtra("price",bookItemBean?.price)
                      intent.putExtra("goodsId",bookItemBean?.id )
                      intent.putExtra("type","3" )
                      startActivity(intent)
                  }
            }
        }
        askTv.setOnClickListener {
            DialogNewUtils.getInstance().showContactService(this)
        }
    }

    private fun loadUrl(url: String?) {
        url?.let {
            if (mWebView != null) {
                Logger.e("url==$url")
                // Text without an "http" prefix, such as "<p>intro</p>", is treated as HTML body
                // markup and rendered inline. Both http and https addresses load directly.
                if (!it.startsWith("http") && !it.startsWith("https")) {
                    mWebView.loadDataWithBaseURL(null, getHtmlData(it), "text/html", "utf-8", null)
                } else {
                    mWebView.loadUrl(it)
                }
            }
        }
    }

    /**
     * 将html的body内容进行处理
     * 使其宽度充满屏幕，不会出现太大或者太小等问题
     */
    private fun getHtmlData(bodyHTML: String): String {
        // The viewport locks page width to the device and disables zoom. The image rule caps
        // pictures at 100% width with auto height, so wide images shrink without distortion.
        val head =
            "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> <style>img{max-width: 100%; width:auto; height:auto!important;}</style></head><body>"
        return "$head$bodyHTML</body></html>"
    }

    //重写父类的
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Returning true consumes the back key while the WebView has history. Only on its first
        // page does the default back handling close the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //返回上个页面
            if(mWebView.canGoBack()) {
                mWebView.goBack()
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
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
