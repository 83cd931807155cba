/*
 * Shows a success screen after sign-up and sends the user on to the item that was signed up for.
 * The id and type come from the launching intent; type picks between the package screen and the
 * course detail screen in jumpToCourse. Both the button and the back image lead there. Long
 * presses save a QR image or copy a contact id to the clipboard.
 */
package com.ixtatix.telletec.activity

import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle

import androidx.core.content.res.ResourcesCompat

import com.bumptech.glide.Glide
import com.ixtatix.telletec.R
import com.ixtatix.telletec.app.GZBApp
import com.ixtatix.telletec.utils.CommonUtils
import com.ixtatix.telletec.utils.ToastUtil
import com.share.ShareTool
import com.umeng.analytics.MobclickAgent

import kotlinx.android.synthetic.main.activity_sign_up_success.*

class SignUpSuccessActivity : BaseActivity() {
    // 课程或套餐的id
    private var packageId: String = ""
    // 1 means a package and any other value means a course; it stays 1 when the intent has no
    // "type" extra.
    private var type: Int = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sign_up_success)
        getIntentParams()
        initView()
        setOnClick()
    }

    private fun getIntentParams() {
        // A missing "id" extra becomes "", and that value is still passed on in jumpToCourse.
        packageId = intent.getStringExtra("id") ?: ""
        type = intent.getIntExtra("type", 1)
    }

    /**
     * 初始化view
     */
    private fun initView() {
        leftImg.setOnClickListener {
            finish()
        }
        Glide.with(this)
            .load(R.mipmap.sign_success_icon)
            .into(topImg)
    }

    private fun setOnClick() {
        // 跳转课程
        jumpCourseBtn.setOnClickListener {
            jumpToCourse()
        }
        // setOnClick runs after initView, so this listener replaces the plain finish() set there
        // and back also opens the course.
        leftImg.setOnClickListener {
            jumpToCourse()
        }
        // 长按保存微信二维码
        wechatImg.setOnLongClickListener {
            // The QR image is read from app resources, not from the view, so the saved bitmap does
            // not depend on what wechatImg shows.
            val drawable = ResourcesCompat.getDrawable(resources, R.mipmap.service_qr_icon, null) as BitmapDrawable?
            val bitmap = drawable!!.bitmap
            ShareTool.saveBitmap(GZBApp.context, bitmap)
            // Returning false reports the long press as not consumed.
            false
        }
        // 长按复制微信号
        serviceName.setOnLongClickListener {
            CommonUtils.putTextIntoClip(this, "demo_wechat_id")
            ToastUtil.showToastShort(GZBApp.context, "已复制微信号")
            false
        }
    }

    /**
     * 跳转到课程
     */
    private fun jumpToCourse() {
        val intent = Intent()
        // 1：套餐，其他：课程
        if (type == 1) {
            intent.setClass(this, CoursePackageActivity::class.java)
        } else {
            intent.setClass(this, CourseDetailActivity::class.java)
        }
        // The target screen gets an empty title and only the id to look its data up.
        intent.putExtra("title", "")
        intent.putExtra("id", packageId)
        startActivity(intent)
        // This screen finishes after navigating, so back from the course screen does not return
        // here.
        finish()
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
