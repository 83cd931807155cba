/*
 * Shows the app's about screen: it sets the title, draws the launcher icon with rounded corners,
 * and shows the app label and version name. It also wires row taps to the app-market page or to a
 * web view screen. onCreate runs the helpers only after the layout is set, and the MobclickAgent
 * calls are paired across onResume and onPause.
 */
package com.ixtatix.telletec.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.Toast

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.ixtatix.telletec.R
import com.ixtatix.telletec.utils.CommonUtils
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.activity_about.*

class AboutActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must come first because the synthetic view properties used by the helpers look up
        // views in this inflated layout.
        setContentView(R.layout.activity_about)

        getIntentParams()

        initView()

        setOnClick()
    }

    private fun getIntentParams() {
        commonTitleTv.text = "关于管综宝"
    }

    private fun initView() {
        leftImg.setOnClickListener {
            finish()
        }
        // Glide applies CenterCrop first and then RoundedCorners with a radius of 30 pixels, so
        // the corners are cut on the already-cropped bitmap.
        Glide.with(this)
            .load(R.mipmap.ic_launcher)
            .apply(RequestOptions().transform(CenterCrop(), RoundedCorners(30)))
            .into(logoImg)
        // labelRes is the manifest label's string resource id. It is 0 when the label is a literal
        // string, and getString then throws.
        appNameTv.text = getString(applicationInfo.labelRes)
        appVersionTv.text = "版本号：V"+ CommonUtils.getAppVersionName(this)

    }

    private fun setOnClick() {
        // Opens the app's page in the installed app market
        cacheLayout.setOnClickListener {
            val uri = Uri.parse("market://details?id=${packageName}")
            val intent = Intent(Intent.ACTION_VIEW, uri)
            // resolveActivity returns null when no installed app handles the market URI. Calling
            // startActivity in that case would throw ActivityNotFoundException.
            if (intent.resolveActivity(packageManager) != null) {
                startActivity(intent)
            } else {
                Toast.makeText(this,"您的系统中没有安装应用市场",Toast.LENGTH_SHORT).show()
            }
        }
        rateLayout.setOnClickListener {

        }
        aboutLayout.setOnClickListener {
            // The page address and screen title are passed as the "url" and "title" extras.
            startActivity(
                Intent(this,NormalWebViewActivity::class.java)
                    .putExtra("url","http://www.appsite.example/privacy_android.html")
                    .putExtra("title","用户协议")
            )
        }
        privacyLayout.setOnClickListener {
            startActivity(
                Intent(this,NormalWebViewActivity::class.java)
                    .putExtra("url","http://www.appsite.example/privacy_android.html")
                    .putExtra("title","隐私政策")
            )
        }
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
