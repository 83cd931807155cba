/*
 * Shows one course package. It loads the package's detail from the network using the id passed in
 * the intent. It then fills the header, the price and the sign-up bar, and builds a tab strip and
 * ViewPager whose tabs depend on courseAuth, the user's access to the course. With access, the
 * embedded player plays a video chosen by the intent's videoId, by the server's last-studied
 * position, or by Video events on EventBus, and createStudyLog reports progress when a video
 * completes, is switched or the screen pauses. Control runs onCreate → getIntentParams → initView,
 * which starts getCourseDetail, then initVideo, and the detail callback later runs initDatas and
 * then getCourseLastPosition. courseDetailBean is shared by the click handlers, tab builders and
 * event handler, and stays null until the detail request succeeds.
 */
package com.ixtatix.telletec.activity

import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager

import com.app.player.costomize_controller.DefinitionController
import com.app.player.listener.OnPlayerStateListener
import com.app.player.player.PlayerConfig
import com.bumptech.glide.Glide
import com.telletec.commom.GsonUtil
import com.telletec.commom.Logger
import com.telletec.commom.bean.ChangeViewPagerBean
import com.telletec.commom.bean.CommentSuccessBean
import com.telletec.commom.bean.CourseDetailBean
import com.telletec.commom.bean.HomeTitleBean
import com.telletec.commom.bean.Video
import com.telletec.commom.constant.CommonConstant
import com.telletec.net.bean.ClHttpException
import com.ixtatix.telletec.R
import com.ixtatix.telletec.adapter.HomePagerAdapter
import com.ixtatix.telletec.app.GZBApp
import com.ixtatix.telletec.bean.CourseLatestPositionBean
import com.ixtatix.telletec.dialog.DialogNewUtils
import com.ixtatix.telletec.fragment.BaseFragment
import com.ixtatix.telletec.fragment.CourseDetailCatalogFragment
import com.ixtatix.telletec.fragment.CourseDetailCommentFragment
import com.ixtatix.telletec.fragment.CourseDetailHandoutFragment
import com.ixtatix.telletec.fragment.CourseDetailIntroFragment
import com.ixtatix.telletec.interfaces.NetCallback
import com.ixtatix.telletec.manager.LibraryBookInfoDBBean
import com.ixtatix.telletec.manager.LibraryBookInfoDBHelper
import com.ixtatix.telletec.request.NetRequest
import com.telletec.commom.ScreenUtil
import com.ixtatix.telletec.utils.ToastUtil
import com.ixtatix.telletec.view.ColorTitleView

import java.io.Serializable
import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_course_detail.*

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CourseDetailActivity2 : BaseActivity() {
    /**
     * Tab titles for a user with access (courseAuth not 0): catalog, handout and comments, so
     * three tabs with comments at index 2.
     */
    private var titleBuyList = arrayOf("课程目录", "讲义", "评论")
    /**
     * Tab titles without access: an intro tab comes first, so four tabs with comments at index 3.
     */
    private var titleList = arrayOf("课程详情", "课程目录", "讲义", "评论")
    private val fragments = ArrayList<BaseFragment>()
    private lateinit var fragmentAdapter: HomePagerAdapter
    private var currentPosition = 0
    private lateinit var childFragment: BaseFragment
    private var packageId: String = ""
    /**
     * Video to start first; it comes from the intent and is replaced by the server's last-studied
     * video in getCourseLastPosition.
     */
    private var videoId: String? = ""
    /**
     * Video currently loaded in the player; createStudyLog reports progress against this id, so it
     * must change only after the previous video's progress has been sent.
     */
    private var currentVideoId: String? = ""
    /**
     * Null until getCourseDetail succeeds; the download, sign-up and tab logic all check it before
     * acting.
     */
    var courseDetailBean: CourseDetailBean? = null
        private set
    /**
     * Assigned only inside initViewPager, which runs after the detail arrives;
     * getCourseLastPosition calls notifys on it.
     */
    private lateinit var courseDetailCatalogFragment: CourseDetailCatalogFragment

    /**
     * One HomeTitleBean per tab, filled by initData and read by the navigator adapter and
     * initViewPager; entries are appended, never cleared.
     */
    val tabBeans = ArrayList<HomeTitleBean>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_course_detail)
        // Registered here and unregistered in onDestroy, so the @Subscribe methods receive events
        // for the activity's whole lifetime.
        EventBus.getDefault().register(this)
        getIntentParams()
        // initView starts the detail request, so the tabs and the player URL are set later, in the
        // network callback.
        initView()
        initVideo()
    }

    /**
     * Builds the player controller and attaches it to ijkVideoView; of the state callbacks, only
     * completion triggers any work.
     */
    private fun initVideo() {
        val controller = DefinitionController(this)
        controller.setPlayCompletedUnchangeStatus(true);
        controller.setPlayCompletedShowBack(true)
        controller.setOnVideoPositionShowListener { position, duration -> position - duration }
        controller.mobileBgConverImg.visibility = View.VISIBLE
        controller.mobileBgConverImg.setBackgroundResource(R.color.color_white)
        ijkVideoView.setPlayerConfig(PlayerConfig.Builder().savingProgressLocal().build())
        ijkVideoView.setVideoOrAudioController(controller)
        ijkVideoView.setOnPlayerStateLinstner(object : OnPlayerStateListener {
            override fun onComplete() {
                // On completion the progress is reported as 100 percent, with the full duration as
                // the position.
                createStudyLog(100,ijkVideoView.duration)
            }

            override fun onPlay() {

            }

            override fun onPause() {
            }

            override fun onResume() {
            }

            override fun onPercentChanged(percent: Double) {
            }

            override fun onPlayNext() {
            }

            override fun release() {
            }
        })
    }

    /**
     * Reads the launch extras; a missing videoId or id becomes an empty string, and the title is
     * shown in the toolbar and course title before the detail arrives.
     */
    private fun getIntentParams() {
        val title = intent.getStringExtra("title")
        videoId = intent.getStringExtra("videoId") ?: ""
        packageId = intent.getStringExtra("id") ?: ""
        commonTitleTv.text = title
        rightImg.visibility = View.VISIBLE
        rightImg.setImageResource(R.mipmap.course_download_video_icon)
        courseTitleTv.text = title
        // Strikes through the original price; initDatas sets the same flag again when it fills in
        // the price.
        originPriceTv.paintFlags = originPriceTv.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
    }

    private fun initView() {
        detailLayout.visibility = View.GONE
        leftImg.setOnClickListener { finish() }
        // Download button: records the course in the local library database once, then opens
        // CommonActivity with type 3 and the detail bean; it does nothing before the detail has
        // loaded.
        rightImg.setOnClickListener {
            courseDetailBean?.let { bean ->
                LibraryBookInfoDBHelper.queryIsDownload(bean.id) ?: run {
                    val mLibraryBookInfoDBBean = LibraryBookInfoDBBean()
                    mLibraryBookInfoDBBean.libBookId = bean.id
                    mLibraryBookInfoDBBean.title = bean.name
                    mLibraryBookInfoDBBean.studentId = CommonConstant.userId
                    mLibraryBookInfoDBBean.nowVersion = 1
                    mLibraryBookInfoDBBean.insertTime = System.currentTimeMillis().toString()
                    // The whole detail bean is stored as JSON in libBookPath.
                    mLibraryBookInfoDBBean.libBookPath = GsonUtil.gson().toJson(bean)
                    val chapterList = bean.chapterList

                    // sumNum counts every video across all chapters; chapters with 3 and 2 videos
                    // give "5", and a chapter with a null videoList adds 0.
                    var size = 0
                    chapterList?.forEach { bean ->
                        bean.videoList?.size?.let {
                            size += it
                        }
                    }
                    mLibraryBookInfoDBBean.sumNum = size.toString()
                    LibraryBookInfoDBHelper.cacheLibBookInfoToDB(mLibraryBookInfoDBBean)
                }
            }
            if (courseDetailBean != null) {
                startActivity(
                    Intent(this, CommonActivity::class.java)
                        .putExtra("type", 3)
                        .putExtra("courseDetailBean", courseDetailBean as Serializable?)
                        .putExtra("title", courseDetailBean?.name)
                        .putExtra("libraryId", courseDetailBean?.id)
                )
            }
        }
        // Publishing a comment needs a token, and without one the login screen opens; blank or
        // whitespace-only text shows a toast instead of sending.
        publishBtn.setOnClickListener {
            if (CommonConstant.token == null) {
                startActivity(Intent(this, LoginActivity::class.java))
            } else {
                val contentStr = commentEd.text.toString().trim()
                if (TextUtils.isEmpty(contentStr)) {
                    ToastUtil.showToastShort(GZBApp.context, "请输入评论")
                } else {
                    addComment(contentStr)
                }
            }
        }
        // Signing up also needs a token, and does nothing until the detail bean has loaded.
        signUpBtn.setOnClickListener {
            if (CommonConstant.token == null) {
                startActivity(Intent(this, LoginActivity::class.java))
            } else {
                courseDetailBean?.let {
                    // isFree 0 goes to the order page with goods type "2". Any other value signs
                    // up directly with type 2.
                    if (it.isFree == 0) {
                        // 跳转到订单页
                        val mIntent = Intent(this, OrderDetailActivity::class.java)
                        mIntent.putExtra("name", it.name)
                        mIntent.putExtra("price", it.price)
                        mIntent.putExtra("goodsId", packageId)
                        mIntent.putExtra("type", "2")
                        startActivity(mIntent)
                    } else {
                        // packageId is used as the goods id in both branches.
                        signupCourse(packageId, 2)
                    }

                }
            }
        }

        askTv.setOnClickListener { DialogNewUtils.getInstance().showContactService(this@CourseDetailActivity2) }

        // The detail request starts last, after every listener is in place.
        getCourseDetail()
    }

    /**
     * Turns the chosen title array into tabBeans, with each bean's type equal to its index, then
     * builds the tab strip and the pager.
     */
    private fun initData(titleList: Array<String>) {
        for (i in titleList.indices) {
            val bean = HomeTitleBean()
            bean.name = titleList[i]
            bean.setType(i)
            tabBeans.add(bean)
        }
        initTabLayout()
    }

    /**
     * Binds a CommonNavigator to courseDetailPager. The adapter draws one title per tabBean, and
     * tapping a title selects that page. The pager's scroll callbacks are forwarded to the
     * indicator so the line follows swipes.
     */
    private fun initTabLayout() {
        val commonNavigator = CommonNavigator(this)
        commonNavigator.adjustMode = true
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return tabBeans.size
            }

            override fun getTitleView(context: Context?, index: Int): IPagerTitleView {
                val simplePagerTitleView = object : ColorTitleView(this@CourseDetailActivity2) {
                    override fun onSelected(index: Int, totalCount: Int) {
                        super.onSelected(index, totalCount)
                        if (index == tabBeans.size - 1) {

                        }
                    }
                }
                simplePagerTitleView.text = tabBeans[index].name
                simplePagerTitleView.setTextAllBold(true)
                // Normal and selected colours are the same, so only the indicator line marks the
                // selected tab.
                simplePagerTitleView.normalColor = ContextCompat.getColor(
                    this@CourseDetailActivity2, R.color.color_262626
                )
                simplePagerTitleView.selectedColor = ContextCompat.getColor(
                    this@CourseDetailActivity2, R.color.color_262626
                )
                simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
                simplePagerTitleView.setOnClickListener {
                    courseDetailPager.currentItem = index

                }
                return simplePagerTitleView
            }

            override fun getIndicator(context: Context?): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                // MODE_EXACTLY draws the line at the fixed lineWidth of 20 dp rather than at the
                // title's width.
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                indicator.lineHeight = ScreenUtil.dip2px(context, 3f).toFloat()
                indicator.lineWidth = ScreenUtil.dip2px(context, 20f).toFloat()
                indicator.roundRadius = ScreenUtil.dip2px(context, 3f).toFloat()
                indicator.setColors(ContextCompat.getColor(this@CourseDetailActivity2, R.color.color_679EF3))
                indicator.yOffset = ScreenUtil.dip2px(context, 1f).toFloat()
                indicator.xOffset = ScreenUtil.dip2px(context, 4f).toFloat()
                // Separate start and end interpolators make the line's two edges move at different
                // rates during a swipe.
                indicator.startInterpolator = AccelerateInterpolator()
                indicator.endInterpolator = DecelerateInterpolator(2.0f)
                return indicator
            }
        }
        courseDetailIndicator.navigator = commonNavigator
        courseDetailPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
                courseDetailIndicator.onPageScrollStateChanged(state)

            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                courseDetailIndicator.onPageScrolled(
                    position,
                    positionOffset,
                    positionOffsetPixels
                )
            }

            // Shows the comment input only while the comments tab is selected.
            override fun onPageSelected(position: Int) {
                currentPosition = position
                courseDetailIndicator.onPageSelected(position)
                val commentLayout = findViewById<ConstraintLayout>(R.id.commentLayout)
                Logger.e("position==$position")
                // The comments tab is index 2 when courseAuth is non-zero or null (three tabs),
                // and index 3 when courseAuth is 0 (four tabs, intro first). With courseAuth 0,
                // position 3 shows commentLayout and position 2 hides it.
                if (position == if (courseDetailBean?.courseAuth?.let { it != 0 } != false)
                        2
                    else
                        3
                ) {
                    commentLayout.visibility = View.VISIBLE
                } else {
                    commentLayout.visibility = View.GONE
                }
            }

        })
        initViewPager()
    }

    /**
     * Creates one fragment per tab, in the same order as the titles in tabBeans: intro, catalog,
     * handout, comment when courseAuth is 0, and otherwise catalog, handout, comment.
     */
    private fun initViewPager() {
        fragments.clear()
        for (index in tabBeans.indices) {
            val typeBean = tabBeans[index]
            childFragment = if (index == 0) {
                if (courseDetailBean?.courseAuth == 0) {
                    CourseDetailIntroFragment(index)
                } else {
                    courseDetailCatalogFragment = CourseDetailCatalogFragment(index)
                    // The catalog gets the detail and its chapter list directly, on top of the
                    // arguments bundle.
                    courseDetailBean?.let { courseDetailCatalogFragment.setData(it, it.chapterList) }
                    courseDetailCatalogFragment
                }
            } else if (index == 1) {
                if (courseDetailBean?.courseAuth != 0) {
                    CourseDetailHandoutFragment(index)
                } else {
                    courseDetailCatalogFragment = CourseDetailCatalogFragment(index)
                    courseDetailBean?.let { courseDetailCatalogFragment.setData(it, it.chapterList) }
                    courseDetailCatalogFragment
                }
            } else if (index == 2) {
                if (courseDetailBean?.courseAuth != 0) {
                    CourseDetailCommentFragment(index)
                } else {
                    CourseDetailHandoutFragment(index)
                }
            } else if (index == 3) {
                // Index 3, and any index beyond it, gets a comment fragment.
                CourseDetailCommentFragment(index)
            } else {
                CourseDetailCommentFragment(index)
            }

            // Each fragment receives its tab index, the course profile, packageId, the starting
            // videoId and its tab bean as arguments.
            val bundle = Bundle()
            bundle.putInt("index", index)
            bundle.putString("profile", courseDetailBean?.profile)
            bundle.putString("packageId", packageId)
            bundle.putString("videoId", videoId)
            bundle.putSerializable("tabBean", typeBean)
            childFragment.setArguments(bundle)
            fragments.add(childFragment)
        }
        fragmentAdapter = HomePagerAdapter(supportFragmentManager, fragments)
        // There are at most four tabs, so a limit of 4 keeps every page alive while the user
        // switches tabs.
        courseDetailPager.offscreenPageLimit = 4
        courseDetailPager.adapter = fragmentAdapter
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: ChangeViewPagerBean) {

    }

    /**
     * Plays a video chosen elsewhere and posted on EventBus. Without a token the login screen
     * opens. Playback happens only when courseAuth is exactly 1; any other value ignores the
     * event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPlayVideoEvent(video: Video) {
        if (CommonConstant.token == null) {
            startActivity(Intent(this, LoginActivity::class.java))
        } else {
            if (courseDetailBean?.courseAuth != null && courseDetailBean?.courseAuth == 1) {
                Logger.e("url=${video.videoUrl}")
                // A playing video's progress is logged before currentVideoId changes, so the log
                // goes to the old video; a position of 30000 in a 120000 duration gives 25 percent
                // by integer division.
                if (ijkVideoView.isPlaying) {
                    createStudyLog(
                        ijkVideoView.currentPosition * 100 / ijkVideoView.duration,
                        ijkVideoView.currentPosition
                    )
                }
                currentVideoId = video.videoId
                ijkVideoView.setUrl(video.videoUrl)
                // After the new URL is set, a view that is still playing is restarted with retry,
                // and an idle one is started.
                if (ijkVideoView.isPlaying) {
                    ijkVideoView.retry()
                } else {
                    ijkVideoView.start()
                }
            }
        }
    }

    /**
     * Fetches the detail for packageId; both callbacks return early once the activity is
     * finishing, so no view is touched after finish.
     */
    private fun getCourseDetail() {
        NetRequest.getCourseDetail(packageId, object : NetCallback<CourseDetailBean>() {
            override fun onSuccess(bean: CourseDetailBean?) {
                if (isFinishing) {
                    return
                }
                refreshFinish()
                courseDetailBean = bean
                initDatas(courseDetailBean)
                // The last position is requested only after initDatas has built the tabs and the
                // catalog fragment, because its callback updates that fragment.
                getCourseLastPosition()
            }

            override fun onError(e: ClHttpException?, status: String?) {
                if (isFinishing) {
                    return
                }
                refreshFinish()
                ToastUtil.showToastShort(GZBApp.context, e?.message)
            }
        })
    }

    /**
     * Fills the screen from the detail; a null detail leaves the screen as it is and builds no
     * tabs.
     */
    private fun initDatas(detailBean: CourseDetailBean?) {
        if (detailBean != null) {
            timeTv.visibility = View.GONE
            nvTitleTv.text = detailBean.name
            courseTitleTv.text = detailBean.name
            introTv.text = detailBean.introduction
            nvIntroTv.text = detailBean.introduction
            // Shown as free when isFree is 1 or the price is an empty string; otherwise the
            // discount and the struck-through original price are shown.
            if (detailBean.isFree == 1 || detailBean.price == "") {
                priceTv.text = "免费"

            } else {
                priceTv.text = "¥" + detailBean.discount
                originPriceTv.text = "原价¥" + detailBean.price
                originPriceTv.paint.flags = originPriceTv.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
            }
            signUpTv.visibility = View.INVISIBLE
            val signUpLayout = findViewById<ConstraintLayout>(R.id.signUpLayout)
            // courseAuth not 0 shows the player, hides the sign-up bar and uses three tabs;
            // courseAuth 0 shows the cover image and the sign-up bar and uses four tabs.
            if (detailBean.courseAuth != 0) {
                thumbImg.visibility = View.GONE
                ijkVideoView.visibility = View.VISIBLE
                signUpLayout.visibility = View.GONE
                initData(titleBuyList)
            } else {
                thumbImg.visibility = View.VISIBLE
                ijkVideoView.visibility = View.GONE
                signUpLayout.visibility = View.VISIBLE
                Glide.with(this).load(detailBean.picUrl).into(thumbImg)
                initData(titleList)
                if (detailBean.isFree == 1 || detailBean.price == "") {
                    signUpBtn.text = "立即报名"
                } else {
                    signUpBtn.text = "立即购买"
                }
            }
            // liveType 1 shows the cover image instead of the player, whatever courseAuth chose
            // above.
            if (detailBean.liveType == 1) {
                thumbImg.visibility = View.VISIBLE
                ijkVideoView.visibility = View.GONE
                Glide.with(this).load(detailBean.picUrl).into(thumbImg)
            }
            // Starts the first video whose id equals videoId; return@breaking leaves both loops at
            // the first match.
            run breaking@{
                detailBean.chapterList?.forEach { bean ->
                    bean.videoList?.forEach {
                        if (videoId == it.videoId) {
                            Logger.e("url=${it.videoUrl}")
                            currentVideoId = it.videoId
                            ijkVideoView.setUrl(it.videoUrl)
                            ijkVideoView.start()
                            return@breaking
                        }
                    }
                }
            }
        }
    }

    /**
     * Sends the comment for packageId; on success it clears the input and posts
     * CommentSuccessBean(1, true) to any EventBus subscriber of that type.
     */
    private fun addComment(content: String) {
        NetRequest.addComment(content, packageId, object : NetCallback<Any>() {
            override fun onSuccess(bean: Any?) {
                if (isFinishing) {
                    return
                }
                refreshFinish()
                commentEd.setText("")
                EventBus.getDefault().post(CommentSuccessBean(1, true))
                ToastUtil.showToastShort(GZBApp.context, "发布成功")
            }

            override fun onError(e: ClHttpException?, status: String?) {
                if (isFinishing) {
                    return
                }
                refreshFinish()
                ToastUtil.showToastShort(GZBApp.context, e?.message)
            }
        })
    }

    /**
     * Signs up for the package. On success it opens SignUpSuccessActivity with the package id and
     * type 2, then closes this screen. On failure it only shows the error message.
     */
    private fun signupCourse(goodsId: String, type: Int?) {
        NetRequest.signupCourse(goodsId, type, object : NetCallback<Any>() {
            override fun onSuccess(bean: Any?) {
                if (isFinishing) {
                    return
                }
                val intent = Intent(
                    this@CourseDetailActivity2,
                    SignUpSuccessActivity::class.java
                )
                intent.putExtra("id", packageId)
                intent.putExtra("type", 2)
                startActivity(intent)
                finish()
            }

            override fun onError(e: ClHttpException?, status: String?) {
                if (isFinishing) {
                    return
                }
                ToastUtil.showToastShort(GZBApp.context, e?.message)
            }
        })
    }

    private fun refreshFinish() {

    }

    /**
     * Asks the server which video the user last studied and where, finds that video in the loaded
     * chapters, marks its study position in the catalog and resumes it there.
     */
    private fun getCourseLastPosition() {
        NetRequest.getCourseLastPosition(packageId, object : NetCallback<CourseLatestPositionBean>() {
            override fun onSuccess(latestPositionBean: CourseLatestPositionBean?) {
                // A null response or a finishing activity keeps the video started by initDatas; a
                // match below replaces it.
                if (isFinishing || latestPositionBean == null) {
                    return
                }
                latestPositionBean?.let {
                    videoId = it.videoId
                }
                run breaking@{
                    courseDetailBean?.chapterList?.forEach { bean ->
                        bean.videoList?.forEach {
                            if (it.videoId != null && it.videoId == latestPositionBean?.videoId) {
                                it.studyPosition = latestPositionBean?.studyPosition
                                // The catalog is given the chapter index and the video's index
                                // within that chapter, both found by indexOf on the same lists.
                                courseDetailCatalogFragment.notifys(it, courseDetailBean!!.chapterList!!.indexOf(bean), bean.videoList!!.indexOf(it))
                                Logger.e("url=${it.videoUrl}")
                                currentVideoId = it.videoId
                                ijkVideoView.setUrl(it.videoUrl)
                                ijkVideoView.start()
                                // The seek runs 600 ms after start, on the main thread, rather
                                // than right away; a null study position seeks to 0.
                                Observable.just("")
                                        .delay(600, TimeUnit.MILLISECONDS)
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe {
                                            ijkVideoView.seekTo(latestPositionBean?.studyPosition ?: 0)
                                        }
                                return@breaking
                            }
                        }
                    }
                }
            }

            override fun onError(e: ClHttpException?, status: String?) {

            }
        })
    }

    /**
     * Reports progress for currentVideoId within packageId; both the success and the error result
     * are ignored.
     */
    private fun createStudyLog(studyPercent: Long?, studyPosition: Long?) {
        NetRequest.createStudyLog(packageId, currentVideoId, studyPercent, studyPosition, object : NetCallback<Any>() {
            override fun onSuccess(bean: Any?) {

            }

            override fun onError(e: ClHttpException?, status: String?) {

            }
        })
    }

    override fun onResume() {
        super.onResume()
        ijkVideoView.resume()
    }

    /**
     * When paused mid-playback, the video is paused and its progress logged unless the integer
     * percent is 0; 500 of 120000 gives 0 and is not sent.
     */
    override fun onPause() {
        super.onPause()
        if (ijkVideoView != null) {
            if (ijkVideoView.isPlaying) {
                ijkVideoView.pause()
                val percent = ijkVideoView.currentPosition * 100 / ijkVideoView.duration
                if (percent > 0) {
                    createStudyLog(percent, ijkVideoView.currentPosition)
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the player, and unregisters from EventBus to match the registration in
        // onCreate.
        ijkVideoView.release()
        EventBus.getDefault().unregister(this)
    }

    override fun onBackPressed() {
        // The player handles the back press first; the activity handles it only when the player
        // returns false.
        if (!ijkVideoView.onBackPressed()) {
            super.onBackPressed()
        }
    }
}
