/*
 * Shows the launch screen and then moves the user on to MainActivity. If the privacy policy is
 * agreed, control runs from onCreate through privacyPolice to mDownTimerStart, and its finish
 * calls initView. initView either shows a cached ad image under a three-second countdown in
 * mDownTimer, or goes straight to initData. initData restores a serialized LoginBean into
 * CommonConstant before opening MainActivity. Tapping the ad opens a page chosen from stored JSON,
 * and isJumpToHome makes onResume finish the flow when the user comes back.
 */
package com.ixtatix.telletec.activity

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.widget.Button
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.telletec.commom.bean.LoginBean
import com.telletec.commom.constant.CommonConstant
import com.ixtatix.telletec.R
import com.ixtatix.telletec.app.GZBApp
import com.ixtatix.telletec.utils.PrivacyAgreementHelper
import com.umeng.analytics.MobclickAgent
import java.io.File
import java.io.ObjectInputStream
import org.json.JSONObject

class SplashActivity : BaseActivity() {

    //启动页停留时间
    private val startTimeLength = 1000*1L   //毫秒
    /**
     * Set once the ad's target page is opened; onResume then calls mDownTimer.onFinish directly,
     * so coming back from that page goes on to MainActivity.
     */
    private var isJumpToHome = false

    //广告显示时间
    private val adShowTimeLength = 1000*3L

    private var sp : SharedPreferences? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When the launch only brings an existing task to the front, this copy closes at once and
        // the splash flow does not run again.
        if ((intent.flags and Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish()
            return
        }
        setContentView(R.layout.activity_splash)

        // Holds the splashBanner JSON that the ad click handler reads.
        sp = getSharedPreferences("sp_splash_ad_info", Context.MODE_PRIVATE)

        //未同意隐私政策时先进入隐私政策页
        privacyPolice()
    }

    override fun onResume() {
        super.onResume()
        if (PrivacyAgreementHelper.isAppSafePolicyAgreed(this)) {
            if (isJumpToHome) mDownTimer.onFinish()
            MobclickAgent.onResume(this)
        }
    }

    private fun initView() {

        if (sp != null){
            //有广告
            val filePath = "${externalCacheDir?.path}/ad_info_splash.jpg"
            val file = File(filePath)
            if (file.exists() && file.isFile){
                mDownTimer.start()
                // DiskCacheStrategy.NONE makes Glide read the file itself rather than a
                // disk-cached copy.
                Glide.with(this@SplashActivity).load(file).diskCacheStrategy(DiskCacheStrategy.NONE).into(findViewById<ImageView>(R.id.adImg))
                findViewById<ImageView>(R.id.adImg).setOnClickListener {

                    val result = sp?.getString("splashBanner", "")
                    val jsonObject = JSONObject(result)
                    // type selects the target page; courseId carries a course id for types 1 and 2
                    // and a URL for type 3.
                    val type = jsonObject.optInt("type", 0)
                    val courseId = jsonObject.optString("courseId", "")
                    val intent = Intent()
                    when(type) {
                        1 -> {
                            //课程包点击
                            intent.setClass(this@SplashActivity, CoursePackageActivity::class.java)
                            intent.putExtra("title", "")
                            intent.putExtra("id", courseId)
                        }

                        2 -> {
                            //课程点击
                            intent.setClass(this@SplashActivity, CourseDetailActivity::class.java)
                            intent.putExtra("title", "")
                            intent.putExtra("id", courseId)
                        }

                        3 -> {
                            //图书链接点击
                            intent.setClass(this@SplashActivity, BookMallWebViewActivity::class.java)
                            intent.putExtra("url", courseId)
                        }
                        // Other types name no page.
                        else -> return@setOnClickListener
                    }

                    //跳转
                    startActivity(intent)
                    isJumpToHome = true
                    // Cancelling stops the countdown from opening MainActivity while the ad page
                    // is in front.
                    mDownTimer.cancel()
                }
            }else{
                //进入首页
                entryLoginActivity()
            }
        }else{
            //进入首页
            entryLoginActivity()
        }

        //跳过按钮，点击后跳转首页
        findViewById<Button>(R.id.skipBtn).setOnClickListener {
            // Cancel first so the timer cannot reach entryLoginActivity again after the skip has
            // opened MainActivity.
            mDownTimer.cancel()
            initData()
        }
    }

    /***
     * 读取本地登录信息后进入首页
     */
    private fun initData() {
        val loginBean = load()// 本地读取登陆信息
        // Both branches open MainActivity and finish; a stored login only adds filling
        // CommonConstant's bean, user id and token first.
        if (loginBean != null) {
            CommonConstant.loginBean = loginBean
            CommonConstant.userId = loginBean.id
            CommonConstant.token = loginBean.token
            startActivity(Intent(this@SplashActivity, MainActivity::class.java))
            finish()
        } else {
            startActivity(Intent(this@SplashActivity, MainActivity::class.java))
            finish()
        }
    }

    // 读取本地保存的登录信息
    private fun load(): LoginBean? {
        val loginBean: LoginBean
        // 读
        try {
            // Any failure, such as a missing file or an unreadable object, ends in the catch and
            // yields null, as does a stored object that is null or not a LoginBean.
            val fis = GZBApp.context.openFileInput(CommonConstant.FILE_PREFERENCE_NAME)
            val ois = ObjectInputStream(fis)
            val obj = ois.readObject()
            ois.close()
            if (null == obj) {
                return null
            }
            if (obj is LoginBean) {
                loginBean = obj
            } else {
                return null
            }
        } catch (ex: Exception) {
            return null
        }

        return loginBean
    }

    private fun entryLoginActivity() {
        initData()
    }

    //等待倒计时 (广告展示终点)
    private val mDownTimer = object : CountDownTimer(adShowTimeLength, 1000) {
        override fun onTick(millisUntilFinished: Long) {
            // Shows whole seconds rounded up, e.g. 2998 ms left gives 2998/1000 + 1 = 3 and 998 ms
            // gives 1.
            findViewById<Button>(R.id.skipBtn).setText("跳过 ${millisUntilFinished / 1000 + 1}")
        }

        override fun onFinish() {
            // Reached both when the three seconds run out and directly from onResume after an ad
            // click.
            findViewById<Button>(R.id.skipBtn).setText("跳过 1")
            entryLoginActivity()
        }
    }

    //等待倒计时 （背景图展示终点)
    private val mDownTimerStart = object : CountDownTimer(startTimeLength, 1000) {
        override fun onTick(millisUntilFinished: Long) {

        }

        override fun onFinish() {
            initView()
            // The skip button appears only after the one-second wait, by which time initView has
            // attached its listener.
            findViewById<Button>(R.id.skipBtn).visibility = View.VISIBLE
        }
    }

    private fun privacyPolice() {
        // Without agreement the policy page replaces this one and no timer starts.
        if (PrivacyAgreementHelper.isAppSafePolicyAgreed(this)) {
            mDownTimerStart.start()

        } else {
            startActivity(Intent(this@SplashActivity, SafePolicyActivity::class.java))
            finish()
        }
    }

    override fun onPause() {
        super.onPause()
        if (PrivacyAgreementHelper.isAppSafePolicyAgreed(this)) {
            MobclickAgent.onPause(this)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Left with back, the page opens nothing later.
        mDownTimerStart.cancel()
        mDownTimer.cancel()
    }

}
