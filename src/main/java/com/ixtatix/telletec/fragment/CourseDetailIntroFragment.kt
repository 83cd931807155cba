/*
 * Shows a course introduction in a BridgeWebView. onViewCreated reads the "profile" argument, and
 * initView hands it to WebViewManger to set up the web view and then loads it. A value starting
 * with "http" loads as a page. Any other value is wrapped by getHtmlData into a full HTML document
 * and loaded as data. Like the handout page, it posts a ChangeViewPagerBean of (sum + 2) * 130
 * with its index when it becomes visible or resumes.
 */
package com.ixtatix.telletec.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.github.lzyzsd.jsbridge.BridgeWebView
import com.telletec.commom.Logger
import com.telletec.commom.bean.ChangeViewPagerBean
import com.ixtatix.telletec.R
import com.ixtatix.telletec.utils.WebViewManger
import org.greenrobot.eventbus.EventBus

class CourseDetailIntroFragment(var index: Int = 0) : BaseFragment() {

    private lateinit var inflate: View
    /**
     * Holds the "profile" argument, either a web address or an HTML body, and defaults to "" when
     * it is absent.
     */
    private var mUrl = ""
    /**
     * Stays at 5, so every post carries a height of 910.
     */
    private var sum = 5

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        inflate = inflater.inflate(R.layout.fragment_course_detail_intro_layout, container, false)
        return inflate
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mUrl = arguments?.getString("profile", "") ?: ""
        initData()
        initView()
    }

    private fun initData() {

    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            EventBus.getDefault().post(ChangeViewPagerBean((sum + 2) * 130, index))
        }
    }

    override fun onResume() {
        super.onResume()
        EventBus.getDefault().post(ChangeViewPagerBean((sum + 2) * 130, index))
    }

    private fun initView() {
        WebViewManger.getInstance().initView(activity, requireView().findViewById(R.id.mWebView), mUrl)
        // Depends on mUrl having been read in onViewCreated before initView runs.
        loadUrl(mUrl)
    }

    // Anything that isn't a web address is rendered as an HTML body fragment
    private fun loadUrl( url: String) {
        if (requireView().findViewById<View>(R.id.mWebView) != null) {
            Logger.e("url==$url")
            // An empty profile also takes this branch and loads a page with an empty body.
            if (!url.startsWith("http") && !url.startsWith("https")) {
                // With a null base URL and history URL, the generated HTML is loaded as UTF-8
                // text.
                requireView().findViewById<BridgeWebView>(R.id.mWebView).loadDataWithBaseURL(
                    null,
                    getHtmlData(url),
                    "text/html",
                    "utf-8",
                    null
                )
            } else {
                requireView().findViewById<BridgeWebView>(R.id.mWebView).loadUrl(url)
            }
        }
    }

    private fun getHtmlData(bodyHTML: String): String {
        // The viewport meta sizes the page to the device width and blocks zooming. The style caps
        // images at the view's width, so wide pictures in the body do not force horizontal
        // scrolling. bodyHTML is inserted as it stands.
        return "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> " +
                "<style>img{max-width: 100%; width:auto; height:auto!important;}</style></head>" +
                "<body>$bodyHTML</body></html>"
    }
}
