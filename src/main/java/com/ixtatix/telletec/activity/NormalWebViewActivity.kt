/*
 * Shows a web page in this screen: it reads a URL and title from the launching intent, fills the
 * title bar and back button, passes the web view to a shared setup helper, then loads the URL. The
 * lifecycle callbacks report to analytics and release the web view on exit.
 */
package com.ixtatix.telletec.activity

import android.os.Bundle
import android.view.View
import com.github.lzyzsd.jsbridge.DefaultHandler
import com.telletec.commom.Logger
import com.ixtatix.telletec.R
import com.ixtatix.telletec.utils.WebViewManger
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.activity_normal_web_view.*

class NormalWebViewActivity : BaseActivity() {

    private var url = ""
    private var title = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_normal_web_view)
        initView()
    }

    private fun initView(){
        // Missing extras fall back to empty strings instead of null.
        url = intent.getStringExtra("url")?:""
        title = intent.getStringExtra("title")?:""
        //设置标题
        commonTitleTv.text = title
        leftImg.visibility = View.VISIBLE
        leftImg.setOnClickListener {
            finish()
        }
        //默认的处理
        mWebView.setDefaultHandler(DefaultHandler())
        // The helper runs before loadUrl, so the first load happens after the view has been
        // configured.
        WebViewManger.getInstance().initView(this, mWebView, url)
        Logger.e("mUrl=$url")
        mWebView.loadUrl(url)
    }

    override fun onResume() {
        super.onResume()
        // Paired with the onPause call so analytics can measure time spent on this screen.
        MobclickAgent.onResume(this)
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
    }

    override fun onDestroy() {
        if (mWebView != null) {
            mWebView.stopLoading()
            mWebView.clearHistory()
            mWebView.clearCache(true)
            mWebView.loadUrl("about:blank")
            mWebView.freeMemory()
            mWebView.removeAllViews()
            mWebView.destroy()
        }
        super.onDestroy()
    }
}
