/*
 * Shows one quiz web page inside a bridged X5 web view and adds native controls for the timer, the
 * answer card, collecting questions, sharing, snapshots and error reports. onCreate reads intent
 * extras into questionType, params and mUrl, shows or hides controls to match, sets up listeners
 * and loads the page. loadUrl registers the page-to-native bridge handlers, and "updateQuestionId"
 * from the page sets questionId, which the collect, share and report actions read. The native side
 * calls the page's "showAnswerCard" and "postAnswer" handlers. NetRequest answers come back
 * through NetCallback objects that leave the UI alone once the activity is finishing.
 */
package com.ixtatix.telletec.activity

import android.Manifest
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.KeyEvent
import android.view.View

import androidx.core.content.res.ResourcesCompat

import com.github.lzyzsd.jsbridge.DefaultHandler
import com.google.gson.Gson
import com.telletec.commom.Logger
import com.telletec.commom.constant.CommonConstant
import com.telletec.commom.permission.GZBPermission
import com.telletec.commom.permission.PermissionBean
import com.telletec.net.bean.ClHttpException
import com.ixtatix.telletec.R
import com.ixtatix.telletec.app.GZBApp
import com.ixtatix.telletec.dialog.DialogNewUtils
import com.ixtatix.telletec.interfaces.NetCallback
import com.ixtatix.telletec.request.NetRequest
import com.ixtatix.telletec.scratchpaper.MathScratchPaperActivity
import com.ixtatix.telletec.utils.CommonUtils
import com.telletec.commom.ScreenUtil
import com.ixtatix.telletec.utils.ToastUtil
import com.ixtatix.telletec.utils.WebViewManger
import com.ixtatix.telletec.view.AnswerSelectPopupWindow
import com.share.MyShareBean
import com.share.ShareTool
import com.tencent.smtt.sdk.QbSdk
import com.umeng.analytics.MobclickAgent
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.shareboard.SnsPlatform
import com.umeng.socialize.utils.ShareBoardlistener

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_web_view.*

import org.json.JSONObject

class WebViewActivity : BaseActivity() {
    /**
     * 0 means not collected and any other value shows the selected icon. getCollectionStatus
     * refreshes it from the server, and collectQuestion changes it only after a successful
     * request.
     */
    private var collectStatus = 0
    /**
     * Selects the base page: 0 and 1 also show the timer and the answer-card button, and 5 shows
     * the print and retry buttons.
     */
    private var questionType = 0
    /**
     * Each base URL ends with "?" so that appending params forms the query string. Types 2 and 4
     * load the same page.
     */
    private var pastPaperUrl = "https://api.quizhost.example/zhentishuati.html?"
    private var specialPaperUrl = "https://api.quizhost.example/zhuangxiangshuati.html?"
    private var categoryUrl = "https://api.quizhost.example/fenleishuati.html?"
    private var dailyUrl = "https://api.quizhost.example/meirishuati.html?"
    private var collectUrl = "https://api.quizhost.example/fenleishuati.html?"
    private var mistakesUrl = "https://api.quizhost.example/mistakes.html?"

    private var mUrl = ""
    /**
     * Raw "key=value&key=value" query text from the caller. It is appended to the URL and also
     * split again later to read pointId, type and wrongType.
     */
    private var params = ""
    /**
     * Stays empty until the page calls "updateQuestionId".
     */
    private var questionId = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web_view)
        // Runs after setContentView because it changes the visibility of timerCt and datikaImg. It
        // must also come before initView and initWebClient, which read mUrl, questionType and the
        // timer's visibility.
        getIntentParams()
        // Sets up the X5 environment before initView configures the web view. Any failure is only
        // printed.
        initX5()
        initView()
        loadUrl(mUrl)
    }

    private fun getIntentParams() {
        params = intent.getStringExtra("params") ?: ""
        questionType = intent.getIntExtra("questionType", 0)
        // Example: questionType 3 with params "pointId=7&type=2" gives dailyUrl followed by
        // "pointId=7&type=2". An unknown type leaves mUrl as params alone.
        mUrl = when(questionType){
            0 -> {
                timerCt.visibility = View.VISIBLE
                datikaImg.visibility = View.VISIBLE
                pastPaperUrl
            }
            1 -> {
                timerCt.visibility = View.VISIBLE
                datikaImg.visibility = View.VISIBLE
                specialPaperUrl
            }
            2 -> {
                categoryUrl
            }
            3 -> {
                dailyUrl
            }
            4 -> {
                collectUrl
            }
            5 -> {
                mistakesUrl
            }
            else -> {
                ""
            }
        }
        mUrl += params
    }

    private fun initView() {

        // Receives bridge messages from the page that name no registered handler.
        mWebView.defaultHandler = DefaultHandler()
        WebViewManger.getInstance().initView(this, mWebView, mUrl)
        initWebClient()
        leftImg.setOnClickListener {
            // Asks the page to submit its answers before the activity closes. The reply callback
            // only logs.
            postAnswer()
            finish()
        }
        caogaoImg.setOnClickListener {
            startActivity(Intent(this, MathScratchPaperActivity::class.java))
        }
        datikaImg.setOnClickListener {
            showAnswerCard()
        }
        collectImg.setOnClickListener {
            collectQuestion()
        }
        rightImg.setOnClickListener {
            showAnswerSelectDialog()
        }
        // Only the mistakes page offers print and retry at start. onKeyDown shows them again after
        // going back from a detail page.
        if(questionType == 5){
            printBtn.visibility = View.VISIBLE
            retryBtn.visibility = View.VISIBLE
        }
        printBtn.setOnClickListener {
            ToastUtil.showToastShort(GZBApp.context, "正在生成pdf")
            var pointId: String? = null
            var type: String? = null
            var wrongType: String? = null
            // Each piece's value is the piece with its "key=" prefix removed. The checks are
            // case-sensitive, so "pointId=7&type=2&wrongType=1" gives "7", "2" and "1", and the
            // "wrongType" piece does not match "type".
            params.split("&").forEach {
                if(it.contains("pointId")) pointId = it.replace("pointId=", "")
                if(it.contains("type")) type = it.replace("type=", "")
                if(it.contains("wrongType")) wrongType = it.replace("wrongType=", "")
            }
            // A missing or empty pointId is sent as "0". type and wrongType may be null.
            getPrintQuestionPDFFile(if (pointId.isNullOrEmpty()) "0" else pointId,type,wrongType)
        }
        retryBtn.setOnClickListener {
            var pointId: String? = null
            var type: String? = null
            var wrongType: String? = null
            params.split("&").forEach {
                if(it.contains("pointId")) pointId = it.replace("pointId=", "")
                if(it.contains("type")) type = it.replace("type=", "")
                if(it.contains("wrongType")) wrongType = it.replace("wrongType=", "")
            }
            // Builds a detail-page URL from the same parsed fields and the logged-in user's id.
            // The buttons are hidden because they belong to the list page.
            val detailUrl = "https://api.quizhost.example/mistakesDetail.html?type="+type+"&userId="+ CommonConstant.loginBean?.id+"&pointId="+pointId+"&wrongType="+wrongType
            loadUrl(detailUrl)
            printBtn.visibility = View.GONE
            retryBtn.visibility = View.GONE
        }
        timerCt.setOnClickListener {
            val nodeDimensionDP = 14f
            val nodeWidthDP = 12f
            // setCompoundDrawables draws using the drawable's own bounds, so the icon is given an
            // explicit size of 12dp wide by 14dp high.
            val height = ScreenUtil.dip2px(this, nodeDimensionDP)
            val width = ScreenUtil.dip2px(this, nodeWidthDP)
            // Pausing shows the selected clock icon, changes the text color, shows the timeTv
            // overlay and marks the web view unclickable. Resuming reverses each of these.
            if(timerCt.isStarted()){
                timerCt.stop()
                val clockIcon: Drawable? = ResourcesCompat.getDrawable(resources, R.mipmap.web_time_clock_selected_icon, null)
                clockIcon?.setBounds(0, 0, width, height)
                timerCt.setCompoundDrawables(clockIcon, null, null, null)
                timerCt.setTextColor(ResourcesCompat.getColor(resources, R.color.color_F25F49, null))
                timeTv.visibility = View.VISIBLE
                mWebView.isClickable = false
            }else{
                timerCt.start()
                val clockIcon: Drawable? = ResourcesCompat.getDrawable(resources, R.mipmap.web_time_clock_icon, null)
                clockIcon?.setBounds(0, 0, width, height)
                timerCt.setCompoundDrawables(clockIcon, null, null, null)
                timerCt.setTextColor(ResourcesCompat.getColor(resources, R.color.color_696F7B, null))
                timeTv.visibility = View.GONE
                mWebView.isClickable = true
            }
            // The text is set in both branches but is visible only in the paused state.
            timeTv.text = "暂停做题，休息一下\n点击上方时间继续做题"
        }
        timerCt.setTimeRunOut {
            timerCt.stop()
        }
        timeTv.setOnClickListener {

        }
    }


    private fun initWebClient() {
        // The timer is visible only for types 0 and 1, so this relies on getIntentParams having
        // run. After 4000 ms it resets the timer to 0 and starts it on the main thread.
        if(timerCt.visibility == View.VISIBLE) {
            Observable.just("")
                .delay(4000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    timerCt.initTime(0)
                    timerCt.start()
                }
        }
    }

    /**
     * Called from onCreate and from the retry button. Each call registers the three bridge
     * handlers again on the same web view.
     */
    fun loadUrl(url: String) {
        if (mWebView != null) {
            Logger.e("url==" + url)
            mWebView.loadUrl(url)
        }
        mWebView.registerHandler("updateQuestionId") { data, function ->
            Logger.e("updateQuestionId==" + data)
            // data must be a JSON object text, because JSONObject throws JSONException otherwise.
            // optString returns an empty string when the key is absent.
            val jsonObject = JSONObject(data)
            questionId = jsonObject.optString("questionId") ?: ""
            // Each time the page reports a new question, the collection status is fetched again so
            // the collect icon matches that question.
            getCollectionStatus()

        }
        mWebView.registerHandler("clickBack") { data, function ->
            Logger.e("clickBack==" + data)
            finish()
        }
        mWebView.registerHandler("clickDetail") { data, function ->
            Logger.e("clickDetail==" + data)
            val jsonObject = JSONObject(data)
            val id = jsonObject.optString("id") ?: ""
            val type = jsonObject.optString("type") ?: ""
            val nextUrl = "https://api.quizhost.example/mistakesDetail.html?type=$type&userId=${CommonConstant.userId}&id=$id"
            Logger.e("url=" + nextUrl)
            // Loads the page straight on the web view rather than through loadUrl, so the handlers
            // are not registered again.
            mWebView.loadUrl(nextUrl)
            printBtn.visibility = View.GONE
            retryBtn.visibility = View.GONE
        }
    }

    private fun showAnswerCard() {
        // Gson turns this into {"data":1} for the page's "showAnswerCard" handler. The reply is
        // only logged.
        val data = Data()
        data.data = 1
        mWebView.callHandler("showAnswerCard", Gson().toJson(data)
        ) { data -> // 这里是回调
            Logger.e("showAnswerCard==")
            Logger.e("reponse data from js $data")
        }
    }
    private fun postAnswer() {
        mWebView.callHandler("postAnswer","") { data -> // 这里是回调
            Logger.e("postAnswer==")
        }
    }

    /**
     * Back with page history goes back inside the web view and returns true to consume the key.
     * For type 5 it also shows print and retry again, since the detail page hid them.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
            mWebView.goBack()
            if(questionType == 5){
                printBtn.visibility = View.VISIBLE
                retryBtn.visibility = View.VISIBLE
            }
            return true
        }
        // Any key not consumed above first asks the page to post answers, then falls back to
        // default handling, which for back closes the activity.
        postAnswer()
        return super.onKeyDown(keyCode, event)
    }
    /**
     * Requests a PDF of the questions and, on success, shows a dialog whose cancel-text button
     * copies the URL and whose confirm button opens PDFViewActivity. The close icon does nothing
     * beyond the dialog.
     */
    private fun getPrintQuestionPDFFile(pointId:String?,type:String?,wrongType:String?){
        NetRequest.getPrintQuestionPDFFile(pointId,type,wrongType,object :NetCallback<String>(){
            override fun onSuccess(url: String) {
                // The answer can arrive after the activity starts closing, and then no dialog is
                // shown.
                if(!isFinishing) {
                    DialogNewUtils.getInstance()
                        .showDialogContent(
                            this@WebViewActivity,
                            "点击复制链接，在浏览器中打开即可下载或打印",
                            "复制链接", "预览", true, true
                        ) { view ->
                            val id = view?.id
                            when (id) {
                                R.id.iconCloseImg -> {
                                }
                                R.id.dialog_cancle_txv -> {
                                    CommonUtils.putTextIntoClip(this@WebViewActivity,url)
                                }
                                R.id.dialog_sure_txv -> {
                                    val intent = Intent()
                                    intent.setClass(
                                        this@WebViewActivity,
                                        PDFViewActivity::class.java
                                    )
                                    // A new random number text, such as "0.37…", is sent on each
                                    // preview.
                                    intent.putExtra("packageId", Math.random().toString())
                                    intent.putExtra("name", "")
                                    intent.putExtra("url", url)
                                    startActivity(intent)
                                }
                                else -> {
                                }
                            }
                        }
                }
            }

            override fun onError(app: ClHttpException?, msg: String?) {
                if(!isFinishing) {
                    ToastUtil.showToastShort(GZBApp.context, app?.message)
                }
            }
        })
    }
    /**
     * A null result leaves the previous status and icon unchanged, and errors are ignored.
     */
    private fun getCollectionStatus() {
        NetRequest.getCollectionStatus(questionId, object : NetCallback<Int>(){
            override fun onSuccess(result: Int?) {
                if(!isFinishing && result != null) {
                    collectStatus = result
                    collectImg.setImageResource(if (collectStatus == 0) R.mipmap.web_collect_normal_icon else R.mipmap.web_collect_selected_icon)
                }
            }

            override fun onError(app: ClHttpException?, msg: String?) {
            }
        })
    }

    private fun collectQuestion() {
        // Requests the opposite state: 0 becomes 1 (collect), and any other value becomes 0. A
        // failed request keeps the old status and icon.
        val status = if (collectStatus == 0) 1 else 0
        NetRequest.collectQuestion(
            questionId,
            status,
            object : NetCallback<Any>(){
                override fun onSuccess(`object`: Any?) {
                    if(!isFinishing) {
                        if (status == 1) {
                            collectStatus = 1
                            ToastUtil.showToastShort(GZBApp.context, "题目已收藏")
                        } else {
                            collectStatus = 0
                            ToastUtil.showToastShort(GZBApp.context, "题目已取消收藏")
                        }
                        collectImg.setImageResource(if (collectStatus == 0) R.mipmap.web_collect_normal_icon else R.mipmap.web_collect_selected_icon)
                    }
                }

                override fun onError(app: ClHttpException?, msg: String?) {
                    if(!isFinishing) {
                        ToastUtil.showToastShort(GZBApp.context, app?.message)
                    }
                }
            })
    }

    private fun showAnswerSelectDialog() {
        val answerSelectPopupWindow = AnswerSelectPopupWindow(this, object : AnswerSelectPopupWindow.DismissPop {
            // Menu positions: 0 shares, 1 saves a snapshot of the page, and 2 opens the report
            // page.
            override fun dismissPop(position: Int) {
                if (position == 0) {
                    //share
                    //分享错题
                    var type: String? = null
                    // Only type is read. Because the check is case-sensitive, a "wrongType" piece
                    // is skipped.
                    params.split("&").forEach {
                        if (it.contains("type")) type = it.replace("type=", "")
                    }
                    val shareUrl = "https://api.quizhost.example/mistakesDetail.html?type="+type+"&userId="+ CommonConstant.userId+"&id="+questionId+"&isShare=1"
                    Logger.e("shareUrl=" + shareUrl)
                    shareLink("管综宝—管理类联考刷题神器", "管综宝刷题", shareUrl)
                } else if (position == 1) {
                    //save a snapshot of the page
                    val permissionBeans: MutableList<PermissionBean> =
                        object : ArrayList<PermissionBean>() {
                            init {
                                add(
                                    PermissionBean(
                                        arrayOf(
                                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                            Manifest.permission.READ_EXTERNAL_STORAGE
                                        ),
                                        resources.getString(R.string.permission_write_external_storage),
                                        String.format(
                                            resources.getString(R.string.permission_to_apply_for),
                                            resources.getString(R.string.permission_write_external_storage)
                                        ),
                                        resources.getString(R.string.permission_save_picture)
                                    )
                                )
                            }
                        }
                    // On grant it captures and saves the page. The denial callback does nothing.
                    GZBPermission.requestPermission(
                        this@WebViewActivity, permissionBeans,
                        { captureWebView() },
                        { permissionBean, requestCode -> },
                        true,
                        true,
                        1
                    )
                } else if (position == 2) {
                    //report
                    var pointId = ""
                    var wrongType = ""
                    params.split("&").forEach {
                        if (it.contains("pointId")) pointId = it.replace("pointId=", "")
                        if (it.contains("wrongType")) wrongType = it.replace("wrongType=", "")
                    }
                    // The report page gets only the current questionId and the logged-in user's
                    // id.
                    val feedbackUrl = "https://api.quizhost.example/feedback.html?id=$questionId&userId=${CommonConstant.loginBean?.id}"
                    startActivity(
                        Intent(this@WebViewActivity, NormalWebViewActivity::class.java).putExtra(
                            "url",
                            feedbackUrl
                        ).putExtra("title", "题目报错")
                    )
                }
            }
        })
        // With both flags set, a touch outside the popup or the back key dismisses it.
        answerSelectPopupWindow.isOutsideTouchable = true
        answerSelectPopupWindow.isFocusable = true
        // Offsets are in pixels, relative to rightImg's lower-left corner.
        answerSelectPopupWindow.showAsDropDown(rightImg, -250, 50)
        // An empty timeTv overlay is shown while the popup is open and hidden again when the popup
        // is dismissed.
        timeTv.text = ""
        timeTv.visibility = View.VISIBLE
        answerSelectPopupWindow.setOnDismissListener {
            timeTv.visibility = View.GONE
        }
    }

    /**
     * Shows the share board only when the WEIXIN client is installed; otherwise nothing happens.
     * The chosen platform shares the link through ShareTool.
     */
    private fun shareLink(title: String, content: String, url: String) {
        val shareBean = MyShareBean(title, "", content, url)
        if (UMShareAPI.get(this).isInstall(this, SHARE_MEDIA.WEIXIN)) {
            shareBean.shareTypes = intArrayOf(1, 2)
            ShareTool.showShareBoard(this@WebViewActivity, object : ShareBoardlistener {
                override fun onclick(snsPlatform: SnsPlatform?, share_media: SHARE_MEDIA?) {
                    ShareTool.shareLink(this@WebViewActivity, shareBean, share_media,
                        null)
                }
            }, null, shareBean
            ) { }
        }
    }

    /**
     * Posts a feedback entry and shows either a success toast or the server's error message.
     */
    private fun addFeedback(
        contact: String,
        content: String,
        questionId: String,
        type: String,
        wrongType: String
    ) {
        NetRequest.addFeedback(contact,content,questionId,type,wrongType,object : NetCallback<Any>(){
            override fun onSuccess(result: Any?) {
                if(!isFinishing) {
                    ToastUtil.showToastShort(GZBApp.context, "反馈成功")
                }
            }
            override fun onError(app: ClHttpException?, msg: String?) {
                if(!isFinishing) {
                    ToastUtil.showToastShort(GZBApp.context, app?.message)
                }
            }
        })
    }

    /**
     * Payload for the "showAnswerCard" bridge call.
     */
    class Data {
        var data = 0
    }

    /**
     * Sizes the bitmap to the full scroll range and scales the canvas so the page content fills
     * it. For example, a range of 1080×5000 with content of 360×1667 gives a scale of about 3 on
     * both axes. ARGB_4444 uses two bytes per pixel. It returns null when there is no X5
     * extension, and otherwise saves the bitmap through ShareTool and returns it.
     */
    private fun captureWebView(): Bitmap? {
        val width = mWebView.computeHorizontalScrollRange()
        val height = mWebView.computeVerticalScrollRange()
        val picture = Bitmap.createBitmap(
            width,
            height, Bitmap.Config.ARGB_4444
        )
        val canvas = Canvas(picture)
        canvas.scale(
            width.toFloat() / mWebView.contentWidth.toFloat(),
            height.toFloat() / mWebView.contentHeight
        )
        if (mWebView.x5WebViewExtension == null) {
            Logger.e("mWebView.x5WebViewExtension == null")
            return null
        }
        mWebView.x5WebViewExtension.snapshotWholePage(canvas, false, false)
        ShareTool.saveBitmap(GZBApp.context, picture)
        Logger.e("bitmap======")
        return picture
    }

    private fun initX5() {
        try {
            // Both callbacks are empty, so the activity does not wait for initialization to
            // finish.
            QbSdk.initX5Environment(GZBApp.context, object : QbSdk.PreInitCallback {
                override fun onViewInitFinished(arg0: Boolean) {
                }

                override fun onCoreInitFinished() {}
            })

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onResume() {
        super.onResume()
        // Paired with MobclickAgent.onPause so the analytics SDK can time how long this page is
        // shown.
        MobclickAgent.onResume(this)
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
    }

    override fun onDestroy() {
        // Stops loading, clears state, swaps to a blank page and detaches child views before
        // destroy, and all of this runs before super.onDestroy.
        if (mWebView != null) {
            mWebView?.stopLoading()
            mWebView?.clearHistory()
            mWebView?.clearCache(true)
            mWebView?.loadUrl("about:blank")
            mWebView?.freeMemory()
            mWebView?.removeAllViews()
            mWebView?.destroy()
        }
        super.onDestroy()
    }

}
