/*
 * Shows one course package: it reads a title and an id from the launching intent, sets up the
 * header, list and pull-to-refresh, then fetches the package details. On success the response is
 * saved in coursePackageItemBean, its courseList refills subjectBeans for the adapter, and
 * initData fills in the price, intro and sign-up views. The sign-up button sends users with no
 * token to login, calls signupCourse directly for packages not marked isFree == 0, and opens the
 * order screen for the rest. Sharing uses title and intro, which initData replaces with server
 * values after a load.
 */
package com.ixtatix.telletec.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.telletec.commom.Logger
import com.telletec.commom.constant.CommonConstant
import com.telletec.net.bean.ClHttpException
import com.ixtatix.telletec.R
import com.ixtatix.telletec.adapter.CoursePackageAdapter
import com.ixtatix.telletec.app.GZBApp
import com.ixtatix.telletec.bean.CoursePackageItemBean
import com.ixtatix.telletec.bean.PackageCourse
import com.ixtatix.telletec.interfaces.NetCallback
import com.ixtatix.telletec.request.NetRequest
import com.ixtatix.telletec.utils.ToastUtil
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.share.MyShareBean
import com.share.ShareTool
import com.umeng.analytics.MobclickAgent
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.shareboard.SnsPlatform
import com.umeng.socialize.utils.ShareBoardlistener
import kotlinx.android.synthetic.main.activity_course_pakage.*

class CoursePackageActivity : BaseActivity(),OnRefreshListener {

    // The adapter is given this list once and is never replaced, so a refresh changes the list in
    // place and then calls notifyDataSetChanged.
    private val subjectBeans = ArrayList<PackageCourse>()
    private lateinit var adapter: CoursePackageAdapter
    // Holds the last successful response. It stays null until the first load succeeds, and until
    // then the sign-up button only does its login check.
    private var coursePackageItemBean:CoursePackageItemBean? = null
    // Set to an empty string when the intent has no "id" extra, and sent as-is in the detail
    // request and the share URL.
    private var packageId = ""
    private var title: String? = ""
    private var shareUrl = "https://api.courseshare.example/course_share.html"
    // The default share text, used until initData replaces it with the package introduction, or
    // with an empty string if the introduction is null.
    private var intro = "管理类联考刷题神器"
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_course_pakage)
        getIntentParams()
        initView()
    }

    @SuppressLint("SetTextI18n")
    private fun getIntentParams() {
        title = intent.getStringExtra("title")?:""
        packageId = intent.getStringExtra("id")?:""
        commonTitleTv.text = title
        zhiboImg.visibility = View.GONE
        rightImg.visibility = View.VISIBLE
        rightImg.setImageResource(R.mipmap.titile_share_icon)
        courseTitleTv.text = title
        originPriceTv.paintFlags = originPriceTv.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
    }

    @SuppressLint("SetTextI18n")
    private fun initView(){
        mVideoView.visibility = View.GONE
        noVideoLayout.visibility = View.GONE
        thumbImg.visibility = View.VISIBLE
        leftImg.setOnClickListener {
            finish()
        }

        rightImg.setOnClickListener {
            // Builds the share URL from packageId. For example, id "12" gives shareUrl +
            // "?type=1&id=12".
            shareLink(title ?: "",intro,shareUrl+"?type=1"+"&id="+packageId)
        }

        coursePackageRecyclerView.layoutManager = LinearLayoutManager(GZBApp.context,RecyclerView.VERTICAL,false)
        adapter = CoursePackageAdapter(this,subjectBeans)
        coursePackageRecyclerView.adapter = adapter

        refreshLayout.setOnRefreshListener(this)
        // autoRefresh triggers onRefresh, so this is what starts the first detail request. Later
        // pulls repeat the same request.
        refreshLayout.autoRefresh()

        signUpBtn.setOnClickListener {
            // A null token means the user is not logged in. The login screen opens and no sign-up
            // or order happens.
            if (CommonConstant.token == null){
                startActivity(Intent(this,LoginActivity::class.java))
                return@setOnClickListener
            }

            coursePackageItemBean?.let {
                val free = it.isFree
                // A null isFree, or any value other than 0, goes straight to signup with type 1.
                // Only isFree == 0 opens OrderDetailActivity with the name, price and package id.
                if(free == null || free != 0){
                    //免费课程
                    signupCourse(it.packageId.toString(),1)
                }else{
                    //付费课程
                    val intent = Intent(this, OrderDetailActivity::class.java)

                    intent.putExtra("name", it.name)
                    intent.putExtra("price", it.price)
                    intent.putExtra("goodsId", it.packageId.toString())
                    intent.putExtra("type", "1")
                    startActivity(intent)
                }
            }

        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        getCoursePackageDetail()
    }

    private fun getCoursePackageDetail(){
        NetRequest.getCoursePackageDetail(packageId,object:NetCallback<CoursePackageItemBean>(){

            override fun onSuccess(t: CoursePackageItemBean?) {
                // The callback may arrive after the activity is closing, so view and state updates
                // are skipped in that case.
                if (!isFinishing){
                    refreshFinish()
                    coursePackageItemBean = t
                    // The old items are cleared first. If courseList is null, the list ends up
                    // empty rather than keeping stale courses.
                    subjectBeans.clear()
                    t?.courseList?.apply {
                        subjectBeans.addAll(this)
                    }
                    // The header views are filled before the list is notified. Both use the same
                    // response t.
                    initData(t)
                    adapter.notifyDataSetChanged()
                    Logger.json(t)
                }
            }

            override fun onError(clHttpException: ClHttpException?, failureString: String?) {
                if (!isFinishing){
                    refreshFinish()
                    ToastUtil.showToastShort(GZBApp.context,clHttpException?.message)
                }
            }
        })
    }

    @SuppressLint("SetTextI18n")
    private fun initData(t:CoursePackageItemBean?){
        t?.apply {
            title = this.name
            timeTv.visibility = View.GONE
            nvTitleTv.text = this.name
            courseTitleTv.text = this.name
            intro = this.introduction?:""
            introTv.text = this.introduction
            nvIntroTv.text = this.introduction
            Glide.with(this@CoursePackageActivity).load(this.picUrl).into(thumbImg)
            val free = t.isFree
            // Shows "free" when isFree == 1 or the price string is empty. Otherwise it shows the
            // discount as the price, with the original price struck through. For example, price
            // "99" with discount "49" shows "¥49" and "原价¥99".
            if(free != null && free == 1){
                //免费课程
                priceTv.text = "免费"
                signUpBtn.text = "立即报名"
            }else{
                if (this.price == ""){
                    priceTv.text = "免费"
                    signUpBtn.text = "立即报名"
                }else{
                    priceTv.text = "¥" + this.discount
                    originPriceTv.text = "原价¥" + this.price
                    originPriceTv.paint.flags = originPriceTv.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
                    signUpBtn.text = "立即购买"
                }
            }
            signUpTv.text = this.checkinCount.toString() + "人已报名"
            val courseAuth = t.courseAuth
            // The sign-up bar is visible only when courseAuth is exactly 0. It is hidden for null
            // or any other value.
            if (courseAuth != null && courseAuth == 0){
                signUpLayout.visibility = View.VISIBLE
            }else{
                signUpLayout.visibility = View.GONE
            }
            commonTitleTv.text = this.name
        }
    }

    private fun refreshFinish(){
        // Called from both the success and error callbacks, so the refresh spinner stops whatever
        // the result.
        refreshLayout.finishRefresh()
    }

    //报名课程
    private fun signupCourse(goodsId:String,type:Int?){
        // On success it opens SignUpSuccessActivity with packageId and type 1, not with the
        // goodsId argument, and then closes this screen.
        NetRequest.signupCourse(goodsId,type,object: NetCallback<Any>(){

            override fun onSuccess(t: Any?) {
                if (!isFinishing){
                    val intent = Intent(this@CoursePackageActivity, SignUpSuccessActivity::class.java)
                    intent.putExtra("id",packageId)
                    intent.putExtra("type",1)
                    startActivity(intent)
                    finish()
                }
            }

            override fun onError(clHttpException: ClHttpException?, failureString: String?) {
                if (!isFinishing){
                    ToastUtil.showToastShort(GZBApp.context,clHttpException?.message)
                }
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // Paired with MobclickAgent.onPause in onPause so the analytics can track the time spent
        // on this page.
        MobclickAgent.onResume(this)
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
    }

    /**
     * 分享
     */
    private fun shareLink(title: String, content: String, url: String) {

        val shareBean = MyShareBean(title,"", content, url)


        val api = UMShareAPI.get(this)
        // The share board opens only when WeChat is installed. Otherwise the share tap has no
        // visible effect.
        if (api.isInstall(this, SHARE_MEDIA.WEIXIN)) {
            shareBean.shareTypes = intArrayOf(1, 2)
            ShareTool.showShareBoard(this,object: ShareBoardlistener {
                override fun onclick(snsPlatform: SnsPlatform?, shareMedia: SHARE_MEDIA?) {
                    // Each platform picked on the board shares the same prepared shareBean, and no
                    // result callback is given.
                    ShareTool.shareLink(this@CoursePackageActivity,shareBean,shareMedia,null)
                }

            },close_listener = {

            },shareBean = shareBean)
        }
    }

}
