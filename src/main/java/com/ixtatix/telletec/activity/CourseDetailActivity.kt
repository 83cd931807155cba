/*
 * Shows one course package: it fetches the course detail, fills the header, price and sign-up
 * area, builds a tab pager, and plays the course videos with progress reporting. The id from the
 * intent drives the detail request. Its success handler stores courseDetailBean and then syncs any
 * cached download copy, fills the views and tabs, and asks for the last study position. That
 * position picks, seeks and highlights the video to play; without it the first video plays.
 * Catalog taps arrive as Video events on EventBus, playback completion moves to the next video,
 * and pause, completion and video switches send study logs for currentVideoId.
 */
package com.ixtatix.telletec.activity

import android.Manifest
import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager

import com.bumptech.glide.Glide
import com.dueeeke.videocontroller.StandardVideoController
import com.dueeeke.videocontroller.component.CompleteView
import com.dueeeke.videocontroller.component.ErrorView
import com.dueeeke.videocontroller.component.GestureView
import com.dueeeke.videocontroller.component.PrepareView
import com.dueeeke.videocontroller.component.TitleView
import com.dueeeke.videocontroller.component.VodControlView
import com.dueeeke.videoplayer.player.VideoView
import com.dueeeke.videoplayer.util.L
import com.telletec.commom.GsonUtil
import com.telletec.commom.Logger
import com.telletec.commom.NetworkUtil
import com.telletec.commom.bean.ChangeViewPagerBean
import com.telletec.commom.bean.CommentSuccessBean
import com.telletec.commom.bean.CourseDetailBean
import com.telletec.commom.bean.HomeTitleBean
import com.telletec.commom.bean.Video
import com.telletec.commom.constant.CommonConstant
import com.telletec.commom.permission.GZBPermission
import com.telletec.commom.permission.GZBPermissionListDeniedCallback
import com.telletec.commom.permission.GZBPermissionListGrantedCallback
import com.telletec.commom.permission.PermissionBean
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
import com.ixtatix.telletec.utils.CommonUtils
import com.telletec.commom.ScreenUtil
import com.ixtatix.telletec.utils.ToastUtil
import com.ixtatix.telletec.view.ColorTitleView
import com.share.MyShareBean
import com.share.ShareTool
import com.umeng.analytics.MobclickAgent
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.shareboard.SnsPlatform
import com.umeng.socialize.utils.ShareBoardlistener

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

import java.io.Serializable

import java.util.concurrent.TimeUnit

import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CourseDetailActivity : BaseActivity() {

    /**
     * Created in initVideo and extended in initDatas with a PrepareView when the user may watch,
     * so initVideo must run before the detail response is handled.
     */
    private lateinit var controller: StandardVideoController
    /**
     * Time in ms of the last accepted Video event; onPlayVideoEvent ignores events that arrive
     * within 1000 ms of it.
     */
    private var lastTime = 0L
    private lateinit var vodControlView: VodControlView
    /**
     * Only set by a successful getCourseDetail response and null until then; every click handler
     * that needs it checks for null first.
     */
    var courseDetailBean: CourseDetailBean? = null
        private set
    /**
     * Assigned only while initViewPager builds the catalog tab, so playFirstVideo, autoNextVideo
     * and the last-position handler depend on the tabs having been built first.
     */
    private lateinit var courseDetailCatalogFragment: CourseDetailCatalogFragment

    private lateinit var fragmentAdapter: HomePagerAdapter

    /**
     * Index of the page selected in the pager, updated in onPageSelected.
     */
    private var currentPosition = 0
    /**
     * Working slot that initViewPager reuses for each tab; the lasting references are kept in
     * fragments.
     */
    private lateinit var childFragment: BaseFragment

    /**
     * Four tab titles used when courseAuth is 0; titleBuyList holds the three used otherwise,
     * without the first entry.
     */
    private var titleList = arrayOf("课程详情", "课程目录", "讲义", "评论")
    private var titleBuyList = arrayOf("课程目录", "讲义", "评论")
    private val fragments = ArrayList<BaseFragment>()
    /**
     * Filled by initData from one of the title arrays; its size is the tab count the navigator
     * adapter reports, and each entry is passed to its fragment as "tabBean".
     */
    internal val tabBeans: MutableList<HomeTitleBean> = ArrayList()
    /**
     * Seek target in milliseconds, set from the last study position, which is in seconds times
     * 1000. STATE_PREPARED seeks to it and then resets it to 0, so a later video starts from the
     * beginning.
     */
    private var resumePosition = 0L

    /**
     * The course id from the intent extra "id". It keys the detail, position, comment, sign-up and
     * study-log requests and the share link.
     */
    private var packageId = ""
    /**
     * Starts as the intent's "videoId", which initDatas uses to pick a video, and is replaced by
     * the server's last-studied video id.
     */
    private var videoId: String? = ""
    /**
     * Id of the video loaded into the player; createStudyLog reports progress under this id, so it
     * has to change only after the old video's progress has been logged.
     */
    private var currentVideoId: String? = ""

    private var shareUrl = "https://share.course-portal.example/course_share.html"
    /**
     * Starts as the intent title and is replaced by the course name in initDatas; used as the
     * share title.
     */
    private var title: String? = ""
    /**
     * Default share text, replaced in initDatas by the course introduction or by an empty string
     * when the introduction is null.
     */
    private var intro = "管理类联考刷题神器"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_course_detail_new)
        EventBus.getDefault().register(this)

        // getIntentParams has to run first because initView starts getCourseDetail, which reads
        // packageId. The response handlers then use controller and vodControlView, which initVideo
        // creates.
        getIntentParams()
        initView()
        initVideo()

    }

    /**
     * Builds the player controller from completion, error, title, VOD-control and gesture
     * components, lets the user drag to change position and sets 16:9 scaling. The state listener
     * seeks on prepare and moves to the next video on completion.
     */
    private fun initVideo() {
        controller = StandardVideoController(this)
        controller.setEnableOrientation(true)
        controller.addControlComponent(CompleteView(this))
        controller.addControlComponent(ErrorView(this))
        val titleView = TitleView(this)
        controller.addControlComponent(titleView)
        vodControlView = VodControlView(this)
        controller.addControlComponent(vodControlView)
        controller.addControlComponent(GestureView(this))
        controller.setCanChangePosition(true)
        titleView.setTitle("")

        // Cutout adaptation is turned off for this controller.
        controller.setAdaptCutout(false)

        findViewById<VideoView>(R.id.mVideoView).setVideoController(controller)
        findViewById<VideoView>(R.id.mVideoView).setScreenScaleType(VideoView.SCREEN_SCALE_16_9)

        // The listener looks the VideoView up again on every state change instead of keeping a
        // field.
        findViewById<VideoView>(R.id.mVideoView).addOnStateChangeListener(object : VideoView.SimpleOnStateChangeListener() {
            override fun onPlayStateChanged(playState: Int) {
                when (playState) {
                    VideoView.STATE_PLAYING -> {
                        //获取视频分辨率
                        val videoSize = findViewById<VideoView>(R.id.mVideoView)!!.videoSize
                        L.d("视频宽：" + videoSize[0])
                        L.d("视频高：" + videoSize[1])

                    }
                    // On completion the full duration is reported as 100 percent before
                    // autoNextVideo changes currentVideoId, so the log is filed under the video
                    // that just finished.
                    VideoView.STATE_PLAYBACK_COMPLETED -> {
                        createStudyLog(100, findViewById<VideoView>(R.id.mVideoView)!!.duration)
                        autoNextVideo()
                    }
                    // Seeks to the position resolved by getCourseLastPosition, for example 45 s
                    // stored as 45000 ms, and then clears it so the next prepared video starts at
                    // 0.
                    VideoView.STATE_PREPARED -> {
                        findViewById<VideoView>(R.id.mVideoView)?:return
                        findViewById<VideoView>(R.id.mVideoView)!!.seekTo(resumePosition)
                        resumePosition = 0
                    }
                }
            }

            override fun onPlayerStateChanged(playerState: Int) {

            }
        })
    }

    /**
     * Missing extras become empty strings. The intent title fills both title views until initDatas
     * replaces it with the course name.
     */
    private fun getIntentParams() {
        title = intent.getStringExtra("title") ?: ""
        videoId = intent.getStringExtra("videoId") ?: ""
        packageId = intent.getStringExtra("id") ?: ""

        findViewById<TextView>(R.id.commonTitleTv).text = title
        findViewById<ImageView>(R.id.rightImg).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.rightImg).setImageResource(R.mipmap.course_download_video_icon)
        findViewById<ImageView>(R.id.rightShareImg).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.rightShareImg).setImageResource(R.mipmap.titile_share_icon)
        findViewById<TextView>(R.id.courseTitleTv).text = title
        // Adds the strike-through flag to the original-price view without clearing its other paint
        // flags.
        findViewById<TextView>(R.id.originPriceTv).paintFlags =
          findViewById<TextView>(R.id.originPriceTv).paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
    }

    /**
     * Hides the detail layout, wires the header and bottom-bar buttons, and starts the detail
     * request. The download, comment and sign-up buttons send the user to LoginActivity while
     * CommonConstant.token is null.
     */
    private fun initView() {
        findViewById<ConstraintLayout>(R.id.detailLayout).visibility = View.GONE
        findViewById<ImageView>(R.id.leftImg).setOnClickListener {
            finish()
        }
        findViewById<ImageView>(R.id.rightShareImg).setOnClickListener {
            sharePermissionRequest()
        }
        // Downloading goes straight ahead on Wi-Fi. Otherwise a confirm dialog appears, and only
        // its sure button calls downloadVideo; the close and cancel ids do nothing.
        findViewById<ImageView>(R.id.rightImg).setOnClickListener {
            if (CommonConstant.token == null) {
                startActivity(Intent(this@CourseDetailActivity, LoginActivity::class.java))
            } else {
                if (!NetworkUtil.isWifi(this)) {
                    DialogNewUtils.getInstance().showDialogContent(this, "当前为非Wi-Fi状态", "取消",
                        "继续下载", true, true, View.OnClickListener {
                            when (it?.id) {
                                R.id.iconCloseImg -> {

                                }
                                R.id.dialog_cancle_txv -> {

                                }
                                R.id.dialog_sure_txv -> {
                                    downloadVideo()
                                }
                            }
                        })
                } else {
                    downloadVideo()
                }

            }

        }
        // The comment is trimmed before the empty check, so input made only of spaces shows the
        // prompt toast and sends no request.
        findViewById<Button>(R.id.publishBtn).setOnClickListener {
            if (CommonConstant.token == null) {
                startActivity(Intent(this@CourseDetailActivity, LoginActivity::class.java))
            } else {
                var content = findViewById<EditText>(R.id.commentEd).text.toString()
                content = content.trim()
                if (TextUtils.isEmpty(content)) {
                    ToastUtil.showToastShort(GZBApp.context, "请输入评论")
                    return@setOnClickListener
                }
                addComment(content)
            }
        }
        // Does nothing until the detail has loaded. When isFree is 0 it opens OrderDetailActivity
        // with name, price, goodsId and the string type "2"; any other isFree value signs up
        // directly through signupCourse with the integer type 2.
        findViewById<Button>(R.id.signUpBtn).setOnClickListener {
            if (CommonConstant.token == null) {
                startActivity(Intent(this@CourseDetailActivity, LoginActivity::class.java))
            } else {
                if (courseDetailBean != null) {
                    if (courseDetailBean!!.isFree == 0) {
                        val intent = Intent(this, OrderDetailActivity::class.java)
                        intent.putExtra("name", courseDetailBean!!.name)
                        intent.putExtra("price", courseDetailBean!!.price)
                        intent.putExtra("goodsId", packageId)
                        intent.putExtra("type", "2")
                        startActivity(intent)
                    } else {
                        signupCourse(packageId, 2)
                    }
                }

            }
        }
        findViewById<TextView>(R.id.askTv).setOnClickListener {
            DialogNewUtils.getInstance().showContactService(this)
        }
        // Only a toast is shown off Wi-Fi here; loading the detail does not wait on the network
        // type.
        getCourseDetail()
        if (!NetworkUtil.isWifi(this)) {
            ToastUtil.showToastLong(GZBApp.context, "当前为非Wi-Fi状态")
        }
    }

    /**
     * Refreshes the cached copy through updateQueryIsDownload, then shows the download dialog.
     * Confirming inserts or updates the local record and opens CommonActivity with type 3 and the
     * course bean.
     */
    private fun downloadVideo() {
        updateQueryIsDownload()
        // The dialog receives courseDetailBean as it is at this moment, which may still be null if
        // the detail request has not finished.
        DialogNewUtils.getInstance()
          .showDownloadDialog(this, "", courseDetailBean, object : View.OnClickListener {
              override fun onClick(v: View?) {
                  when (v?.id) {
                      R.id.dialog_sure_txv -> {
                          //存数据库
                          courseDetailBean?.run {
                              // A missing row creates a new record whose libBookPath holds the
                              // whole bean as JSON and whose nowVersion starts at 1. An existing
                              // row only has its JSON replaced.
                              if (LibraryBookInfoDBHelper.queryIsDownload(courseDetailBean!!.id) == null) {
                                  val libraryBookInfoDBBean = LibraryBookInfoDBBean()
                                  libraryBookInfoDBBean.libBookId = courseDetailBean!!.id
                                  libraryBookInfoDBBean.title = courseDetailBean!!.name
                                  libraryBookInfoDBBean.studentId = CommonConstant.userId
                                  libraryBookInfoDBBean.nowVersion = 1
                                  libraryBookInfoDBBean.insertTime = System.currentTimeMillis().toString()
                                  libraryBookInfoDBBean.libBookPath = (GsonUtil.gson().toJson(courseDetailBean))
                                  // Counts videos across all chapters, treating a null videoList
                                  // as 0; for example, chapters with 3 and 4 videos give sumNum
                                  // "7".
                                  var sum = 0
                                  courseDetailBean?.chapterList?.forEach {
                                      sum += it.videoList?.size ?: 0
                                  }
                                  libraryBookInfoDBBean.sumNum = sum.toString()
                                  LibraryBookInfoDBHelper.cacheLibBookInfoToDB(libraryBookInfoDBBean)
                              } else {
                                  LibraryBookInfoDBHelper.updateCourseDetailBean(
                                    courseDetailBean!!.id,
                                    GsonUtil.gson().toJson(courseDetailBean)
                                  )
                              }
                          }

                          // The bean is passed as Serializable, so CommonActivity receives a
                          // serialized copy in the intent extras.
                          if (courseDetailBean != null) {
                              startActivity(
                                Intent(this@CourseDetailActivity, CommonActivity::class.java)
                                  .putExtra("type", 3)
                                  .putExtra("courseDetailBean", courseDetailBean as Serializable)
                                  .putExtra("title", courseDetailBean?.name)
                                  .putExtra("libraryId", courseDetailBean?.id)
                              )
                          }
                      }
                  }
              }
          })
    }

    /**
     * Skips courses with courseAuth 0 and a null bean. When a cached row exists, its stored JSON
     * is parsed and passed with the current bean to CommonUtils.setCourseDetailBean, and the
     * current bean is written back as the row's new JSON.
     */
    private fun updateQueryIsDownload() {
        if (courseDetailBean == null || courseDetailBean!!.courseAuth == 0) {
            return
        }

        // queryIsDownload returns null when the course has no local row, and then nothing is
        // written.
        val queryIsDownload = LibraryBookInfoDBHelper.queryIsDownload(courseDetailBean?.id)
        if (queryIsDownload != null) {
            val json = queryIsDownload.libBookPath
            val courseDetail = GsonUtil.gson().fromJson(json, CourseDetailBean::class.java)
            CommonUtils.setCourseDetailBean(courseDetailBean, courseDetail)
            LibraryBookInfoDBHelper.updateCourseDetailBean(
              courseDetailBean?.id,
              GsonUtil.gson().toJson(courseDetailBean)
            )
        }
    }

    /**
     * Appends one HomeTitleBean per title, with type equal to its index, and then builds the tabs.
     * With titleList the types run 0 to 3; with titleBuyList they run 0 to 2.
     */
    private fun initData(titleList: Array<String>) {
        for (i in titleList.indices) {
            val titleBean = HomeTitleBean()
            titleBean.name = titleList[i]
            titleBean.type = i
            tabBeans.add(titleBean)
        }
        // initTabLayout builds the pager, so the tabs and fragments exist only after a detail
        // response has reached initDatas.
        initTabLayout()
    }

    /**
     * Creates a MagicIndicator navigator in adjust mode whose titles and count come from tabBeans,
     * binds it to the indicator, forwards pager scroll events to it, and then builds the pages.
     */
    private fun initTabLayout() {
        val navigator = CommonNavigator(this)
        navigator.isAdjustMode = true
        navigator.adapter = object : CommonNavigatorAdapter() {
            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val simplePagerTitleView: ColorTitleView = object : ColorTitleView(this@CourseDetailActivity) {
                    override fun onSelected(index: Int, totalCount: Int) {
                        super.onSelected(index, totalCount)
                        if (index == tabBeans.size - 1) {
                        }
                    }
                }
                simplePagerTitleView.text = tabBeans[index].name
                simplePagerTitleView.setTextAllBold(true)
                // Normal and selected colours are the same resource, so the selected tab is marked
                // by the line indicator and not by text colour.
                simplePagerTitleView.setNormalColor(
                  ContextCompat.getColor(
                    this@CourseDetailActivity,
                    R.color.color_262626
                  )

                )
                simplePagerTitleView.setSelectedColor(
                  ContextCompat.getColor(
                    this@CourseDetailActivity,
                    R.color.color_262626
                  )
                )
                simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
                simplePagerTitleView.setOnClickListener {
                    findViewById<ViewPager>(R.id.courseDetailPager).setCurrentItem(index)

                }
                return simplePagerTitleView
            }

            override fun getCount(): Int {
                return tabBeans.size
            }

            // Fixed-width line indicator 20 dp wide and 3 dp high with 3 dp corner radius, offset
            // 1 dp vertically and 4 dp horizontally. It accelerates at the start and decelerates
            // at the end of a move.
            override fun getIndicator(context: Context): IPagerIndicator? {

                val indicator = LinePagerIndicator(context)
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                indicator.setLineHeight(ScreenUtil.dip2px(context, 3f).toFloat())
                indicator.setLineWidth(ScreenUtil.dip2px(context, 20f).toFloat())
                indicator.setRoundRadius(ScreenUtil.dip2px(context, 3f).toFloat())
                indicator.setColors(
                  ContextCompat.getColor(
                    this@CourseDetailActivity,
                    R.color.color_679EF3
                  )
                )
                indicator.setYOffset(ScreenUtil.dip2px(context, 1f).toFloat())
                indicator.setXOffset(ScreenUtil.dip2px(context, 4f).toFloat())
                indicator.startInterpolator = AccelerateInterpolator()
                indicator.endInterpolator = DecelerateInterpolator(2.0f)
                return indicator
            }
        }
        //绑定指示器
        findViewById<MagicIndicator>(R.id.courseDetailIndicator).navigator = navigator
        // The pager does not update the indicator itself, so every scroll, selection and state
        // callback is forwarded to the MagicIndicator by hand.
        findViewById<ViewPager>(R.id.courseDetailPager).addOnPageChangeListener(object :
          ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
              position: Int,
              positionOffset: Float,
              positionOffsetPixels: Int
            ) {
                findViewById<MagicIndicator>(R.id.courseDetailIndicator).onPageScrolled(
                  position,
                  positionOffset, positionOffsetPixels
                )
            }

            // The comment input bar appears only on the comment tab. That tab is index 3 when
            // courseAuth is 0 (four tabs) and index 2 otherwise (three tabs).
            override fun onPageSelected(position: Int) {
                currentPosition = position
                findViewById<MagicIndicator>(R.id.courseDetailIndicator).onPageSelected(position)

                val commentLayout = findViewById<ConstraintLayout>(R.id.commentLayout)
                Logger.e("position==$position")
                // A null bean takes the else branch, so before the detail loads the bar follows
                // the three-tab layout.
                if (courseDetailBean != null && courseDetailBean!!.courseAuth == 0) {
                    if (position == 3) {
                        commentLayout.visibility = View.VISIBLE
                    } else {
                        commentLayout.visibility = View.GONE
                    }
                } else {
                    if (position == 2) {
                        commentLayout.visibility = View.VISIBLE
                    } else {
                        commentLayout.visibility = View.GONE
                    }
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
                findViewById<MagicIndicator>(R.id.courseDetailIndicator).onPageScrollStateChanged(
                  state
                )
            }
        })
        initViewPager()
    }

    /**
     * 初始化tab对应的数据
     */
    private fun initViewPager() {
        // Pages by index. When courseAuth is 0 they are intro, catalog, handout, comment;
        // otherwise they are catalog, handout, comment. Whichever page is the catalog is also
        // stored in courseDetailCatalogFragment and given the chapter list.
        fragments.clear()
        for (i in tabBeans.indices) {
            val titleBean = tabBeans[i]
            // Each index tests courseAuth again, so the page order has to stay in line with the
            // title array chosen in initDatas.
            if (i == 0) {
                childFragment =
                  if (courseDetailBean != null && courseDetailBean!!.courseAuth == 0)
                      CourseDetailIntroFragment(i)
                  else {
                      val courseDetailCatalogFragment = CourseDetailCatalogFragment(i)
                      this.courseDetailCatalogFragment = courseDetailCatalogFragment
                      if (courseDetailBean != null) {
                          courseDetailCatalogFragment.setData(
                            courseDetailBean!!,
                            courseDetailBean?.chapterList
                          )
                      }
                      courseDetailCatalogFragment
                  }
            } else if (i == 1) {
                childFragment =
                  if (courseDetailBean != null && courseDetailBean!!.courseAuth == 0) {
                      val courseDetailCatalogFragment = CourseDetailCatalogFragment(i)
                      this.courseDetailCatalogFragment = courseDetailCatalogFragment
                      if (courseDetailBean != null) {
                          courseDetailCatalogFragment.setData(
                            courseDetailBean!!,
                            courseDetailBean?.chapterList
                          )
                      }
                      courseDetailCatalogFragment
                  } else
                      CourseDetailHandoutFragment(i)
            } else if (i == 2) {
                childFragment =
                  if (courseDetailBean != null && courseDetailBean!!.courseAuth == 0)
                      CourseDetailHandoutFragment(i)
                  else
                      CourseDetailCommentFragment(i)
            } else {
                childFragment = CourseDetailCommentFragment(i)
            }
            // Every fragment receives the same course-level arguments plus its own index and tab
            // bean; profile is null if the detail has not loaded.
            val bundle = Bundle()
            bundle.putInt("index", i)
            bundle.putString("profile", courseDetailBean?.profile)
            bundle.putString("packageId", packageId)
            bundle.putString("videoId", videoId)

            bundle.putSerializable("tabBean", titleBean)
            childFragment.arguments = bundle
            fragments.add(childFragment)
        }

        fragmentAdapter = HomePagerAdapter(supportFragmentManager, fragments)
        // A limit of 4 covers every tab in both layouts, so no page is destroyed while the user
        // switches tabs.
        findViewById<ViewPager>(R.id.courseDetailPager).offscreenPageLimit = 4
        findViewById<ViewPager>(R.id.courseDetailPager).adapter = fragmentAdapter
    }

    /**
     * Subscribed on the main thread; the handler body is empty.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(changeViewPagerBean: ChangeViewPagerBean) {
    }

    /**
     * Handles a Video posted on EventBus. Nothing plays unless a token is present and courseAuth
     * is exactly 1; without a token LoginActivity opens instead.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPlayVideoEvent(video: Video) {

        if (CommonConstant.token == null) {
            startActivity(Intent(this@CourseDetailActivity, LoginActivity::class.java))
        } else {
            // A hidden or invisible player is swapped in for the thumbnail image before playback
            // starts.
            if (courseDetailBean != null && courseDetailBean!!.courseAuth == 1) {
                if (findViewById<VideoView>(R.id.mVideoView).visibility == View.GONE
                  || findViewById<VideoView>(R.id.mVideoView).visibility == View.INVISIBLE
                ) {
                    findViewById<ImageView>(R.id.thumbImg).visibility = View.GONE
                    findViewById<VideoView>(R.id.mVideoView).visibility = View.VISIBLE
                }

                // Debounce: events at 5000 ms and 5600 ms are 600 ms apart, which is not over
                // 1000, so the second is ignored.
                if (System.currentTimeMillis() - lastTime > 1000) {
                    lastTime = System.currentTimeMillis()
                    Logger.e("url=" + video.videoUrl)
                    // Logs the current video's progress before switching. For example, 30000 ms
                    // into a 120000 ms video gives 30000 * 100 / 120000 = 25 percent.
                    if (findViewById<VideoView>(R.id.mVideoView).isPlaying) {
                        val studyPercent =
                          findViewById<VideoView>(R.id.mVideoView).currentPosition * 100 / findViewById<VideoView>(
                            R.id.mVideoView
                          ).duration
                        createStudyLog(
                          studyPercent,
                          findViewById<VideoView>(R.id.mVideoView).currentPosition
                        )
                    }
                    // Assigned only after the log above, so that progress is filed under the
                    // previous video id. Both branches that follow release the player and start
                    // the new URL.
                    currentVideoId = video.videoId
                    if (findViewById<VideoView>(R.id.mVideoView).isPlaying) {
                        findViewById<VideoView>(R.id.mVideoView).release()
                        findViewById<VideoView>(R.id.mVideoView).setUrl(video.videoUrl)
                        findViewById<VideoView>(R.id.mVideoView).start()
                        vodControlView.setDefaultSpeedText()
                    } else {
                        findViewById<VideoView>(R.id.mVideoView).release()
                        findViewById<VideoView>(R.id.mVideoView).setUrl(video.videoUrl)
                        findViewById<VideoView>(R.id.mVideoView).start()
                        vodControlView.setDefaultSpeedText()
                    }
                }
            }
        }

    }


    private fun refreshFinish() {

    }

    /**
     * Drops the response once the activity is finishing. On success it stores the bean and then
     * runs, in this order, the cache sync, the view and tab setup, and the last-position lookup.
     */
    private fun getCourseDetail() {
        NetRequest.getCourseDetail(packageId, object : NetCallback<CourseDetailBean>() {
            override fun onSuccess(t: CourseDetailBean) {
                if (isFinishing) {
                    return
                }
                refreshFinish()
                // Set before updateQueryIsDownload and initDatas, since both read the field or its
                // contents.
                courseDetailBean = t
                updateQueryIsDownload()
                initDatas(courseDetailBean)
                getCourseLastPosition()
            }

            override fun onError(clHttpException: ClHttpException?, failureString: String?) {
                if (isFinishing) {
                    return
                }
                refreshFinish()
                ToastUtil.showToastShort(GZBApp.context, clHttpException?.message)
            }
        })
    }

    /**
     * Looks up the last-studied video across all chapters, counting chapter index i and video
     * index j. The first match sets resumePosition, marks its chapter selected, starts playback
     * and tells the catalog. Without a match, or on error, playFirstVideo runs instead.
     */
    private fun getCourseLastPosition() {
        NetRequest.getCourseLastPosition(
          packageId,
          object : NetCallback<CourseLatestPositionBean>() {
              override fun onSuccess(courseLatestPositionBean: CourseLatestPositionBean?) {
                  if (isFinishing) {
                      return
                  }

                  // A null position body falls through to playFirstVideo.
                  if (courseLatestPositionBean != null) {
                      videoId = courseLatestPositionBean.videoId
                      var i = 0
                      if (courseDetailBean != null && courseDetailBean!!.chapterList != null) {
                          run {
                              // forEach and run are inline, so the return below leaves onSuccess
                              // entirely. That skips playFirstVideo after a match.
                              courseDetailBean?.chapterList?.forEach { chapter ->
                                  var j = 0
                                  chapter.videoList?.forEach { video ->
                                      if (video.videoId != null && video.videoId == courseLatestPositionBean.videoId) {
                                          chapter.selected = true
                                          if (findViewById<VideoView>(R.id.mVideoView).visibility == View.GONE
                                            || findViewById<VideoView>(R.id.mVideoView).visibility == View.INVISIBLE
                                          ) {
                                              findViewById<ImageView>(R.id.thumbImg).visibility =
                                                View.GONE
                                              findViewById<VideoView>(R.id.mVideoView).visibility =
                                                View.VISIBLE
                                          }

                                          // The server position is in seconds and the player seeks
                                          // in milliseconds, so 45 becomes 45000; a null position
                                          // becomes 0.
                                          resumePosition = courseLatestPositionBean.studyPosition?:0
                                          resumePosition *= 1000

                                          video.studyPosition = resumePosition
                                          // i and j are the chapter index and the video's index
                                          // inside that chapter; j counts every video in the
                                          // chapter, not only matches.
                                          courseDetailCatalogFragment.notifys(video, i, j)
                                          Logger.e("studyPosition=" + courseLatestPositionBean.studyPosition + "\nurl=" + video.videoUrl)
                                          currentVideoId = video.videoId
                                          findViewById<VideoView>(R.id.mVideoView).release()
                                          findViewById<VideoView>(R.id.mVideoView).setUrl(video.videoUrl)
                                          findViewById<VideoView>(R.id.mVideoView).start()
                                          vodControlView.setDefaultSpeedText()

                                          val index = i
                                          val cIndex = j
                                          // Sends the same catalog notification again 600 ms later
                                          // on the main thread, skipping it if the VideoView
                                          // lookup returns null. index and cIndex keep the values
                                          // of i and j for that delayed call.
                                          Observable.just("")
                                            .delay(600, TimeUnit.MILLISECONDS)
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe {
                                                findViewById<VideoView>(R.id.mVideoView)
                                                  ?: return@subscribe
                                                courseDetailCatalogFragment.notifys(
                                                  video,
                                                  index,
                                                  cIndex
                                                )
                                            }
                                          // Non-local return from onSuccess, which also stops both
                                          // forEach loops after the first match.
                                          return
                                      }
                                      ++j
                                  }
                                  ++i
                              }
                          }
                      }
                  }
                  playFirstVideo()
              }

              override fun onError(clHttpException: ClHttpException?, failureString: String?) {
                  if (isFinishing) {
                      return
                  }
                  // A failed position request still starts playback from the beginning of the
                  // course.
                  playFirstVideo()
              }
          })
    }

    /**
     * Plays the first video of the first chapter and marks catalog position (0, 0). It does
     * nothing without a token, and it returns early when the user has no access (courseAuth 0 or
     * no bean), when there are no chapters or no videos, when the video's type is 1, or when the
     * URL is empty or lacks "http".
     */
    private fun playFirstVideo() {
        if (CommonConstant.token == null) {
        } else {
            if (courseDetailBean == null || courseDetailBean!!.courseAuth == 0) {
                return
            }
            // isNullOrEmpty treats a null chapter list and an empty one alike.
            if (courseDetailBean?.chapterList.isNullOrEmpty())
                return

            val videoList = courseDetailBean?.chapterList?.get(0)?.videoList
            if (videoList.isNullOrEmpty())
                return

            val video = videoList[0]
            if (video.type == 1)
                return

            if (TextUtils.isEmpty(video.videoUrl)
              || !video.videoUrl!!.contains("http")
            )
                return

            if (findViewById<VideoView>(R.id.mVideoView).visibility == View.GONE
              || findViewById<VideoView>(R.id.mVideoView).visibility == View.INVISIBLE
            ) {
                findViewById<ImageView>(R.id.thumbImg).visibility = View.GONE
                findViewById<VideoView>(R.id.mVideoView).visibility = View.VISIBLE
            }

            currentVideoId = video.videoId
            findViewById<VideoView>(R.id.mVideoView).setUrl(video.videoUrl)
            findViewById<VideoView>(R.id.mVideoView).start()
            vodControlView.setDefaultSpeedText()

            // Requires courseDetailCatalogFragment, which exists here because initDatas built the
            // pager before getCourseLastPosition was called.
            courseDetailCatalogFragment.notifys(video, 0, 0)
        }

    }


    /**
     * Fills the header, price and sign-up views from the bean and chooses the four-tab layout
     * (courseAuth 0) or the three-tab layout. Then it starts any video whose id equals the
     * intent's videoId.
     */
    private fun initDatas(courseDetailBean: CourseDetailBean?) {
        if (courseDetailBean == null) {
            return
        }
        title = courseDetailBean.name
        findViewById<TextView>(R.id.timeTv).visibility = View.GONE
        findViewById<TextView>(R.id.nvTitleTv).text = courseDetailBean.name
        findViewById<TextView>(R.id.courseTitleTv).text = courseDetailBean.name
        intro = courseDetailBean.introduction ?: ""
        findViewById<TextView>(R.id.introTv).text = courseDetailBean.introduction
        findViewById<TextView>(R.id.nvIntroTv).text = courseDetailBean.introduction


        // Free when isFree is 1 or the price is empty; otherwise the discount is shown as the
        // price and the original price is struck through.
        if (courseDetailBean.isFree == 1 || courseDetailBean.price == "") {
            findViewById<TextView>(R.id.priceTv).text = "免费"

        } else {
            findViewById<TextView>(R.id.priceTv).text = "¥" + courseDetailBean.discount
            findViewById<TextView>(R.id.originPriceTv).text = "原价¥" + courseDetailBean.price
            // Strike-through is added to the paint's own flags.
            findViewById<TextView>(R.id.originPriceTv).paint.flags =
              findViewById<TextView>(R.id.originPriceTv).paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
        }
        // The sign-up label is hidden in both branches.
        findViewById<TextView>(R.id.signUpTv).visibility = View.INVISIBLE
        val signUpLayout = findViewById<ConstraintLayout>(R.id.signUpLayout)
        // With courseAuth 0 only the thumbnail is shown, the sign-up bar is visible, and the
        // button text depends on whether the course is free. Any other value shows the player,
        // hides the bar and adds a PrepareView that has the cover loaded.
        if (courseDetailBean.courseAuth != null && courseDetailBean.courseAuth == 0) {
            findViewById<ImageView>(R.id.thumbImg).visibility = View.VISIBLE
            findViewById<VideoView>(R.id.mVideoView).visibility = View.GONE
            signUpLayout.visibility = View.VISIBLE
            Glide.with(this@CourseDetailActivity).load(courseDetailBean.picUrl)
              .into(findViewById<ImageView>(R.id.thumbImg))
            initData(titleList)
            if (courseDetailBean.isFree == 1 || courseDetailBean.price == "")
                findViewById<Button>(R.id.signUpBtn).text = "立即报名"
            else
                findViewById<Button>(R.id.signUpBtn).text = "立即购买"

        } else {
            findViewById<ImageView>(R.id.thumbImg).visibility = View.GONE
            findViewById<VideoView>(R.id.mVideoView).visibility = View.VISIBLE
            signUpLayout.visibility = View.GONE
            // The three-tab list has no intro tab, which is why onPageSelected puts the comment
            // tab at index 2 in this case.
            initData(titleBuyList)
            val prepareView = PrepareView(this)
            val thumb = prepareView.findViewById<ImageView>(R.id.thumb)
            Glide.with(this@CourseDetailActivity).load(courseDetailBean.picUrl).into(thumb)
            // The PrepareView is added on each call, so each detail response that reaches this
            // branch adds one more component.
            controller.addControlComponent(prepareView)
        }
        // liveType 1 brings back the thumbnail and hides the player after the branch above,
        // whichever courseAuth branch ran.
        if (courseDetailBean.liveType != null && courseDetailBean.liveType == 1) {
            findViewById<ImageView>(R.id.thumbImg).visibility = View.VISIBLE
            findViewById<VideoView>(R.id.mVideoView).visibility = View.GONE
            Glide.with(this@CourseDetailActivity).load(courseDetailBean.picUrl)
              .into(findViewById<ImageView>(R.id.thumbImg))
        }

            // return@run stops the search at the first video whose id equals videoId. Playback
            // here can be replaced shortly after by getCourseLastPosition.
            run {
                courseDetailBean.chapterList?.forEach {
                    it.videoList?.forEach {
                        if (it.videoId == videoId) {
                            Logger.e("url=" + it.videoUrl)
                            if (findViewById<VideoView>(R.id.mVideoView).visibility == View.GONE
                              || findViewById<VideoView>(R.id.mVideoView).visibility == View.INVISIBLE
                            ) {
                                findViewById<ImageView>(R.id.thumbImg).visibility = View.GONE
                                findViewById<VideoView>(R.id.mVideoView).visibility = View.VISIBLE
                            }

                            currentVideoId = it.videoId
                            findViewById<VideoView>(R.id.mVideoView).setUrl(it.videoUrl)
                            findViewById<VideoView>(R.id.mVideoView).start()
                            vodControlView.setDefaultSpeedText()
                            return@run
                        }

                    }
                }
            }


    }

    /**
     * On success it clears the input, posts CommentSuccessBean(1, true) on EventBus and shows a
     * toast; on failure it toasts the exception message. Both are dropped once the activity is
     * finishing.
     */
    private fun addComment(content: String) {
        NetRequest.addComment(
          content,
          packageId,
          object : NetCallback<Any>() {
              override fun onSuccess(t: Any) {
                  if (isFinishing) {
                      return
                  }
                  refreshFinish()
                  findViewById<EditText>(R.id.commentEd).setText("")
                  EventBus.getDefault().post(CommentSuccessBean(1, true))
                  ToastUtil.showToastShort(GZBApp.context, "发布成功")
              }

              override fun onError(clHttpException: ClHttpException?, failureString: String?) {
                  if (isFinishing) {
                      return
                  }
                  refreshFinish()
                  ToastUtil.showToastShort(GZBApp.context, clHttpException?.message)
              }
          })
    }

    /**
     * A successful sign-up opens SignUpSuccessActivity with this course id and type 2, then closes
     * this screen.
     */
    private fun signupCourse(goodsId: String, type: Int?) {
        NetRequest.signupCourse(goodsId, type, object : NetCallback<Any>() {
            override fun onSuccess(t: Any) {
                if (isFinishing) {
                    return
                }
                startActivity(
                  Intent(
                    this@CourseDetailActivity,
                    SignUpSuccessActivity::class.java
                  ).putExtra("id", packageId).putExtra("type", 2)
                )
                finish()
            }

            override fun onError(clHttpException: ClHttpException?, failureString: String?) {
                if (isFinishing) {
                    return
                }
                ToastUtil.showToastShort(GZBApp.context, clHttpException?.message)
            }
        })
    }

    /**
     * Resumes the player and reports the page resume to MobclickAgent.
     */
    override fun onResume() {
        super.onResume()
        findViewById<VideoView>(R.id.mVideoView).resume()
        MobclickAgent.onResume(this)
    }

    /**
     * A duration of 0 is replaced by 1 to avoid dividing by zero. At 45000 ms of 90000 ms the
     * percent is 50; at position 0 it is 0 and no log is sent. The player is paused afterward.
     */
    override fun onPause() {
        super.onPause()
        var studyPercent = 0L
        if (findViewById<VideoView>(R.id.mVideoView) != null) {
            var duration = findViewById<VideoView>(R.id.mVideoView)!!.duration
            if (duration == 0L) {
                duration = 1
            }
            studyPercent = findViewById<VideoView>(R.id.mVideoView)!!.currentPosition * 100 / duration

            if (studyPercent > 0L) {
                createStudyLog(
                    studyPercent,
                    findViewById<VideoView>(R.id.mVideoView)!!.currentPosition
                )
            }
            findViewById<VideoView>(R.id.mVideoView).pause()
        }
        MobclickAgent.onPause(this)
    }

    /**
     * Pauses again in onStop if playback is still running at that point.
     */
    override fun onStop() {
        super.onStop()
        if (findViewById<VideoView>(R.id.mVideoView) != null && findViewById<VideoView>(R.id.mVideoView).isPlaying()) {
            findViewById<VideoView>(R.id.mVideoView).pause()
        }
    }

    /**
     * Releases the player, unregisters from EventBus to match onCreate, and then calls
     * CommonUtils.openSpeaker.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (findViewById<VideoView>(R.id.mVideoView) != null) {
            findViewById<VideoView>(R.id.mVideoView).release()
        }
        EventBus.getDefault().unregister(this)
        CommonUtils.openSpeaker()
    }

    /**
     * The VideoView gets the back press first; the activity only goes back when the view returns
     * false.
     */
    override fun onBackPressed() {
        if (findViewById<VideoView>(R.id.mVideoView) == null
          || !findViewById<VideoView>(R.id.mVideoView).onBackPressed()
        ) {
            super.onBackPressed()
        }
    }

    /**
     * Asks for READ_EXTERNAL_STORAGE with labels from string resources. Only a grant leads to
     * sharing; denial or cancel does nothing.
     */
    private fun sharePermissionRequest() {
        GZBPermission.requestPermission(
            this,
            object : ArrayList<PermissionBean?>() {
                init {
                    add(
                        PermissionBean(
                            arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE),
                            resources.getString(R.string.permission_write_external_storage),
                            String.format(
                                resources.getString(R.string.permission_to_apply_for),
                                resources.getString(R.string.permission_write_external_storage)
                            ),
                            resources.getString(R.string.permission_wechat_share)
                        )
                    )
                }
            }, object : GZBPermissionListGrantedCallback {
                override fun call() {
                    // The shared link is shareUrl with type=2 and id set to packageId, using the
                    // course name and introduction that initDatas stored.
                    shareLink(title, intro, "$shareUrl?type=2&id=$packageId")
                }
            }, object : GZBPermissionListDeniedCallback {
                override fun call(
                    permissionBeans: List<PermissionBean?>?,
                    isCancel: Boolean
                ) {
                }
            },
            true,
            true,
            1
        )
    }

    /**
     * The share board opens only when UMShareAPI reports SHARE_MEDIA.WEIXIN as installed;
     * otherwise the call does nothing. The picked platform is passed to ShareTool.shareLink with
     * the same bean.
     */
    private fun shareLink(title: String?, content: String, shareUrl: String) {
        val shareBean = MyShareBean(
            title,
            "",
            content,
            shareUrl
        )
        if (UMShareAPI.get(this).isInstall(this, SHARE_MEDIA.WEIXIN)) {
            shareBean.shareTypes = intArrayOf(1, 2)
            ShareTool.showShareBoard(
                this,
                object : ShareBoardlistener {
                    override fun onclick(
                        snsPlatform: SnsPlatform?,
                        share_media: SHARE_MEDIA?
                    ) {
                        ShareTool.shareLink(
                            this@CourseDetailActivity,
                            shareBean,
                            share_media, null
                        )
                    }
                },
                null,
                shareBean
            ) {}
        }
    }

    /**
     * Sends a progress record for currentVideoId and ignores the result. A null position sends
     * nothing, and positions are converted from ms to seconds, so 45500 becomes 45.
     */
    private fun createStudyLog(studyPercent: Long?, studyPosition: Long?) {
        studyPosition ?: return
        NetRequest.createStudyLog(
            packageId,
            currentVideoId,
            studyPercent,
            studyPosition / 1000,
            object : NetCallback<Any>() {
                override fun onSuccess(t: Any) {
                }

                override fun onError(clHttpException: ClHttpException?, failureString: String?) {

                }
            })
    }

    /**
     * 自动点开下一节
     */
    private fun autoNextVideo() {
        // Finds the entry whose id equals currentVideoId, then plays the first later video with a
        // non-null id and type 2, which may be in a later chapter. If nothing qualifies, playback
        // stays stopped.
        var findPlay = false
        run breaks@{
            var i = 0
            courseDetailBean?.chapterList?.forEach { chapter ->
                var j = 0
                chapter.videoList?.forEach { video ->
                    if (video.videoId != null) {
                        // Tested before the findPlay flag is set for this video, so the current
                        // video is never chosen again; a later video of another type is skipped
                        // without breaking the search.
                        if (findPlay && 2 == video.type) {
                            if (findViewById<VideoView>(R.id.mVideoView).visibility == View.GONE
                              || findViewById<VideoView>(R.id.mVideoView).visibility == View.INVISIBLE
                            ) {
                                findViewById<ImageView>(R.id.thumbImg).visibility = View.GONE
                                findViewById<VideoView>(R.id.mVideoView).visibility = View.VISIBLE
                            }

                            chapter.selected = true

                            currentVideoId = video.videoId
                            findViewById<VideoView>(R.id.mVideoView).release()
                            findViewById<VideoView>(R.id.mVideoView).setUrl(video.videoUrl)
                            findViewById<VideoView>(R.id.mVideoView).start()
                            vodControlView.setDefaultSpeedText()

                            // i is the chapter index and j the index inside that chapter, counted
                            // over every video including those with a null id.
                            courseDetailCatalogFragment.notifys(video, i, j)
                            return@breaks
                        }

                        if (currentVideoId == video.videoId) {
                            findPlay = true
                        }
                    }
                    j++
                }
                i++
            }
        }
    }

}
