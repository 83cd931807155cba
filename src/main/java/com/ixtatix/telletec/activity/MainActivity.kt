/*
 * MainActivity hosts the bottom-tab screen. It builds an array of fragments and switches between
 * them with hide/show transactions, and it rewrites the shared title bar for each tab. It also
 * embeds a JS-bridge WebView whose question search is driven by the search text field, and it
 * reacts to EventBus messages that carry the exam-day count or report a logout. At startup it
 * fetches launch banner info, caches it as JSON in SharedPreferences, and downloads the banner
 * picture into the external cache. onCreate must run setContentView, EventBus registration and
 * initFragment before any tab change or event can touch the views or mFragments.
 */
package com.ixtatix.telletec.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.github.lzyzsd.jsbridge.BridgeHandler
import com.github.lzyzsd.jsbridge.CallBackFunction
import com.github.lzyzsd.jsbridge.DefaultHandler
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.telletec.commom.Logger
import com.telletec.commom.bean.HomeTitleBean
import com.telletec.commom.bean.LoginBean
import com.telletec.commom.bean.LoginOutSuccessBean
import com.telletec.commom.constant.CommonConstant
import com.telletec.net.bean.ClHttpException
import com.telletec.net.download.DownloadHelper
import com.telletec.net.download.DownloadListener
import com.ixtatix.telletec.R
import com.ixtatix.telletec.bean.SplashBanner
import com.ixtatix.telletec.fragment.BaseFragment
import com.ixtatix.telletec.interfaces.NetCallback
import com.ixtatix.telletec.manager.DataGenerator
import com.ixtatix.telletec.request.NetRequest
import com.telletec.commom.ScreenUtil
import com.ixtatix.telletec.utils.ToastUtil
import com.ixtatix.telletec.utils.WebViewManger
import com.umeng.analytics.MobclickAgent

import java.io.File

import kotlinx.android.synthetic.main.activity_main.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

class MainActivity : BaseActivity() {

    /**
     * Filled by DataGenerator.getFragments(); an array index is also a tab position, and the when
     * block in onTabItemSelected handles positions 0 to 3.
     */
    private lateinit var mFragments: Array<BaseFragment>

    /**
     * The fragment currently visible; onTabItemSelected hides it before the next one is shown.
     */
    private lateinit var currentFragment: BaseFragment

    /**
     * The last tab actually switched to; the rightImg click and the HomeTitleBean handler both
     * read it, and the login redirect for tab 3 never sets it to 3.
     */
    private var currentPosition:Int = 0

    /**
     * Time of the last back press that showed the exit toast; it starts at 0, so the first press
     * always shows the toast.
     */
    private var nowTime: Long = 0
    /**
     * Cached so that returning to tab 0 can rebuild the title; it is only updated by HomeTitleBean
     * while tab 0 is current.
     */
    private var day = "0" //账号首页显示距离考研的天数
    /**
     * Window in milliseconds in which a second back press closes the activity.
     */
    private val timeRange: Long = 2000
    /**
     * Gson serialises this to {"keyword":"..."}, which is the payload passed to the JS handler
     * "searchQuestion".
     */
    class Data{
        var keyword:String = ""// 关键字
    }
    /**
     * Trimmed text from searchEd; whether it is empty decides if tab 2 shows the WebView.
     */
    private var keyword = "" //搜题关键字

    private fun initFragment() {
        mFragments = DataGenerator.getFragments()
        // Index 1 is added first as the starting fragment, before any tab exists.
        currentFragment = mFragments[1]
        val transaction = supportFragmentManager.beginTransaction()
        transaction.add(R.id.container, currentFragment)
            .commitAllowingStateLoss()
        // The listener is attached before the tabs are added, so TabLayout's automatic selection
        // of the first added tab calls changeTab(0), which hides fragment 1 and adds fragment 0.
        bottomTabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {

            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {

            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab?.let {
                    val position = it.position
                    changeTab(position)
                }
            }

        })
        // One custom tab view per fragment. changeTab looks up homeTabImg and homeTabTv in each
        // view and assigns them to non-null types, so every tab view must contain both.
        for (i in mFragments.indices) {
            bottomTabLayout.addTab(
                bottomTabLayout.newTab().setCustomView(DataGenerator.getTabView(this, i))
            )
        }
    }

    @SuppressLint("WrongConstant")
    private fun changeTab(position: Int) {
        // Tab 3 needs a token. Without one, LoginActivity opens and tab 0 is selected, which
        // re-enters changeTab(0) through the listener; the return keeps fragment 3 from being
        // shown.
        if(position == 3 && CommonConstant.token == null){
            startActivity(Intent(this ,LoginActivity::class.java))
            bottomTabLayout.getTabAt(0)?.select()
            return
        }
        currentPosition = position
        /**
         * position :要显示的 fragment 的一个索引
         * currentFragment  :当前 fragment
         * nextFragment     :要显示的 fragment
         */
        val nextFragment = mFragments[position]
        // Must run before currentFragment is reassigned, because the old value is the fragment
        // that gets hidden.
        onTabItemSelected(position, currentFragment, nextFragment)
        currentFragment = nextFragment
        //改变选中状态
        val tabCount = bottomTabLayout.tabCount
        // Recolours every tab: only the tab at position gets the selected icon state and the
        // selected text colour, and all others are reset.
        for (i in 0 until tabCount) {
            val tabAt = bottomTabLayout.getTabAt(i)
            tabAt?.customView?.let {
                val mImageView: ImageView = it.findViewById(R.id.homeTabImg)
                val mTextView: TextView = it.findViewById(R.id.homeTabTv)
                if (i == position) {
                    mImageView.isSelected = true
                    mTextView.setTextColor(ContextCompat.getColor(this, R.color.color_679EF3))
                } else {
                    mTextView.setTextColor(ContextCompat.getColor(this,R.color.color_9AA6B2))
                    mImageView.isSelected = false
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Views must be inflated before initView and the synthetic view properties are used.
        // EventBus registration pairs with the unregister in onDestroy.
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        EventBus.getDefault().register(this)
        initView()
        initFragment()
        setClick()
        initEdit()
        getLaunchInfo()
    }

    private fun onTabItemSelected(
        position: Int,
        from: BaseFragment,
        to: BaseFragment
    ) {
        // A fragment not yet added is added on its first visit and simply shown afterwards.
        // commitAllowingStateLoss does not throw if the activity state has already been saved.
        if (!to.isAdded) {
            // 隐藏当前的fragment，add下一个到Activity中
            supportFragmentManager
                .beginTransaction()
                .hide(from)
                .add(R.id.container, to)
                .commitAllowingStateLoss()
        } else {
            // 隐藏当前的fragment，显示下一个
            supportFragmentManager
                .beginTransaction()
                .hide(from)
                .show(to)
                .commitAllowingStateLoss()
        }
        // The WebView is hidden on every switch; only tab 2 shows it again, and only when keyword
        // is non-empty, so search results appear only on the search tab.
        mWebView.visibility = View.GONE
        when (position) {
            0 -> {
                findViewById<ConstraintLayout>(R.id.searchLayout).visibility = View.GONE
                findViewById<View>(R.id.titleLayout).visibility = View.VISIBLE
                leftImg.visibility = View.INVISIBLE
                historyImg.visibility = View.VISIBLE
                // Uses the cached day, because HomeTitleBean updates are dropped while another tab
                // is current.
                commonTitleTv.text = "距考研${day}天"
                rightImg.visibility = View.INVISIBLE
            }
            1 -> {
                searchLayout.visibility = View.GONE
                findViewById<View>(R.id.titleLayout).visibility = View.VISIBLE
                leftImg.visibility = View.INVISIBLE
                historyImg.visibility = View.INVISIBLE
                rightImg.visibility = View.INVISIBLE
                commonTitleTv.text = "学习"
            }
            2 ->{
                searchLayout.visibility = View.VISIBLE
                findViewById<View>(R.id.titleLayout).visibility = View.INVISIBLE
                leftImg.visibility = View.INVISIBLE
                historyImg.visibility = View.INVISIBLE
                rightImg.visibility = View.INVISIBLE
                // keyword keeps the last typed search, so coming back to tab 2 restores the
                // results view.
                if(keyword.length > 0){
                    mWebView.visibility = View.VISIBLE
                }else{
                    mWebView.visibility = View.GONE
                }
            }
            // Tab 3 turns rightImg into the settings icon; its click handler opens SettingActivity
            // only while currentPosition is 3.
            3 -> {
                searchLayout.visibility = View.GONE
                findViewById<View>(R.id.titleLayout).visibility = View.VISIBLE
                leftImg.visibility = View.INVISIBLE
                historyImg.visibility = View.INVISIBLE
                rightImg.visibility = View.VISIBLE
                commonTitleTv.text = ""
                rightImg.setImageResource(R.mipmap.home_setting_icon)
            }
        }
    }

    private fun setClick() {
        leftImg.setOnClickListener {

        }

        searchCloseImg.setOnClickListener {
            // Clearing the text fires the TextWatcher, which sets keyword to empty and hides the
            // WebView.
            searchEd.text = ""
        }

        rightImg.setOnClickListener {
            if (currentPosition == 3) {
                startActivity(Intent(this, SettingActivity::class.java))
            }
        }
        // A tap on the search bar area itself opens the separate SearchWebViewActivity.
        searchLayout.setOnClickListener {
            startActivity(Intent(this, SearchWebViewActivity::class.java))
        }
    }

    private fun initView() {
        leftImg.visibility = View.INVISIBLE
        historyImg.visibility = View.VISIBLE
        commonTitleTv.text = ""
        // Watch history needs a login; a null token sends the user to LoginActivity.
        historyImg.setOnClickListener {
            if (CommonConstant.token == null) {
                startActivity(Intent(this, LoginActivity::class.java))
            } else {
                startActivity(Intent(this, WatchHistoryActivity::class.java))
            }
        }
    }

    override fun onKeyDown(keyCode: Int,
                           event: KeyEvent?
    ): Boolean {
        // Double-press exit. For example, a press at t=10000 shows the toast and sets nowTime to
        // 10000. A press at 11500 is 1500 ≤ 2000 after it, so the activity finishes; a press at
        // 12500 is 2500 after it, so the toast shows again. Returning true consumes the back key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //返回键
            if (System.currentTimeMillis() - nowTime > timeRange) {
                ToastUtil.showShortToast(this, "再按一次退出~")
                nowTime = System.currentTimeMillis()
            } else {
                finish()
            }
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    //接收主界面的eventBus消息
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: HomeTitleBean) {
        // Applied only on the home tab; otherwise both the title and day stay unchanged.
        if(currentPosition == 0){
            day = event.day
            commonTitleTv.text = "距考研${event.day}天"
        }
    }

    //接收退出成功的消息
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: LoginOutSuccessBean) {
        // Selecting tab 0 through the TabLayout switches the content and highlights to home.
        bottomTabLayout.getTabAt(0)?.select()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Matches the register call in onCreate so the bus keeps no reference after destroy.
        EventBus.getDefault().unregister(this)
    }

    private fun initEdit(){
        val loginBean: LoginBean? = CommonConstant.loginBean
        // If loginBean is null, the Kotlin template writes the text "null" as userId.
        val url = "https://api.app.example/searchList.html?userId=${loginBean?.id}"
        mWebView.setDefaultHandler(DefaultHandler())
        WebViewManger.getInstance().initView(this, mWebView, url)
        mWebView.loadUrl(url)
        // JS calls "clickDetail" with a JSON string holding id and type. optString yields "" for a
        // missing key, and JSONObject throws on data that is not JSON. The detail page loads into
        // the same WebView.
        mWebView.registerHandler("clickDetail", BridgeHandler { data, function ->
            Logger.e("clickDetail==${data}")
            val json = JSONObject(data)
            val id = json.optString("id")
            val type = json.optString("type")
            val url = "https://api.app.example/mistakesDetail.html?type=${type}&userId=${CommonConstant.userId}&id=${id}"
            Logger.e("url=${url}")
            mWebView.loadUrl(url)
        })

        searchEd.addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?,
                                           p1: Int,
                                           p2: Int,
                                           p3: Int
            ) {

            }

            override fun onTextChanged(p0: CharSequence?,
                                       p1: Int,
                                       p2: Int,
                                       p3: Int
            ) {
                // Reads searchEd directly rather than p0. Every change that leaves non-empty
                // trimmed text sends a new search, so typing "ab" sends "a" and then "ab".
                keyword = searchEd.text.toString().trim()
                if(keyword.length > 0){
                    searchQuestion()
                    mWebView.visibility = View.VISIBLE
                }else{
                    mWebView.visibility = View.GONE
                }

            }

            override fun afterTextChanged(p0: Editable?) {

            }

        })
    }

    /**
     * Pushes the current keyword to the page's "searchQuestion" handler; the page's reply is only
     * logged.
     */
    private fun searchQuestion(){
        val data = Data()
        data.keyword = keyword
        mWebView.callHandler("searchQuestion", Gson().toJson(data), object : CallBackFunction {
            override fun onCallBack(data: String?) {
                Logger.e("searchQuestion==")
                Logger.e("reponse data from js " + data)
            }
        })
    }

    private fun getLaunchInfo() {
        // The screen height and width are sent as strings so the server can pick a suitable
        // banner.
        val screenHeight = ScreenUtil.getScreenHeight(this)
        val screenWidth = ScreenUtil.getScreenWidth(this)
        NetRequest.getLaunchInfo(screenHeight.toString(), screenWidth.toString(), object : NetCallback<SplashBanner>(){
            override fun onSuccess(information: SplashBanner?) {
                // Skips all work if the activity is finishing by the time the response arrives.
                if (!isFinishing) {
                    if (information != null) {
                        @SuppressLint("WorldReadableFiles") val sp =
                            getSharedPreferences(
                                "sp_splash_ad_info",
                                Context.MODE_PRIVATE
                            )
                        val editor = sp.edit()
                        // The whole banner is stored as JSON under "splashBanner" in
                        // "sp_splash_ad_info", and a null pic becomes an empty URL.
                        val json: String = Gson().toJson(information)
                        editor.putString("splashBanner", json)
                        editor.apply()
                        val resUrl = information.pic ?: ""
                        downloadPic(sp, resUrl)
                    }
                }
            }

            override fun onError(e: ClHttpException?, type: String?) {
                if (!isFinishing) {
                }
            }
        })
    }

    /**
     * The picture file is kept under a fixed name in the external cache, and the preference
     * "resUrl" records which URL it came from.
     */
    private fun downloadPic(sp: SharedPreferences, resUrl: String) {
        val picFile = File(externalCacheDir?.path + "/ad_info_splash.jpg")
        var isDelete = false
        Logger.e("311")
        // If the file exists but was fetched from another URL, it is deleted and downloaded again;
        // if it is missing, it is downloaded. If it exists and the stored URL matches, nothing
        // happens. For example, with "a" stored and "b" received, the file is deleted and "b" is
        // downloaded.
        if (picFile.exists()) {
            if (resUrl != sp.getString("resUrl", "")) {
                isDelete = true
                // 删除
                picFile.delete()
                Logger.e("315")
            }
        } else {
            Logger.e("318")
            isDelete = true
        }
        if (isDelete || resUrl != sp.getString("resUrl", "")) {
            // 下载
            Logger.e("321")
            Logger.e("resUrl=$resUrl")
            val downloadHelper = DownloadHelper(object : DownloadListener {
                override fun onProgress(progress: Int) {
                    Logger.e("331----$progress")
                }

                override fun onStart(totalLength: Long) {

                }

                override fun onFinish(totalLength: Long) {
                    Logger.e("323")
                    // resUrl is saved only after a finished download, so a cancelled or failed
                    // download leaves the old value and the next launch tries again.
                    sp.edit().putString("resUrl", resUrl).apply()
                }

                override fun onCancel() {

                }

                override fun onError(ex: String?) {

                }

            })
            downloadHelper.download(resUrl, picFile)
        }
    }

    override fun onResume() {
        super.onResume()
        // Umeng session statistics need onResume and onPause to be reported in pairs.
        MobclickAgent.onResume(this)
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
    }

}
