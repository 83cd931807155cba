/*
 * Shows a share banner fetched from the server and lets the user share or save it as an image.
 * getIntentParams sets the title and starts getShareInfo, which sends the screen height and width
 * and loads the returned banner URL into topBg with Glide. The three buttons each take topBg's
 * current drawable as a bitmap and hand it to ShareTool for WeChat, WeChat Moments, or saving to
 * local storage. The buttons do nothing while topBg has no drawable. shareLink instead builds a
 * link share whose channel list depends on whether WeChat is installed.
 */
package com.ixtatix.telletec.activity

import android.graphics.drawable.BitmapDrawable
import android.os.Bundle

import com.bumptech.glide.Glide
import com.telletec.commom.Logger
import com.telletec.net.bean.ClHttpException
import com.ixtatix.telletec.R
import com.ixtatix.telletec.app.GZBApp
import com.ixtatix.telletec.interfaces.NetCallback
import com.ixtatix.telletec.request.NetRequest
import com.telletec.commom.ScreenUtil
import com.ixtatix.telletec.utils.ToastUtil
import com.share.MyShareBean
import com.share.ShareTool
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.shareboard.SnsPlatform
import com.umeng.socialize.utils.ShareBoardlistener

import kotlinx.android.synthetic.main.activity_recommend_book_layout.*

class RecommendBookActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_recommend_book_layout)
        getIntentParams()
        initView()
        setOnClick()
    }

    private fun getIntentParams() {
        commonTitleTv.text = "推荐送书"

        getShareInfo()
    }

    private fun initView() {
        leftImg.setOnClickListener { finish() }

        // Every image button uses the same guard and cast: with no drawable yet, because the
        // banner hasn't loaded, a tap does nothing.
        wechatImg.setOnClickListener {
            if (topBg != null && topBg.drawable != null) {
                var drawable = topBg.drawable as BitmapDrawable
                var bitmap = drawable.bitmap

                ShareTool.nativeShareImg(this, bitmap, SHARE_MEDIA.WEIXIN, null)
            }
        }

        circleImg.setOnClickListener {
            if (topBg != null && topBg.drawable != null) {
                var drawable = topBg.drawable as BitmapDrawable
                var bitmap = drawable.bitmap

                ShareTool.nativeShareImg(this, bitmap, SHARE_MEDIA.WEIXIN_CIRCLE, null)
            }
        }

        localImg.setOnClickListener {
            if (topBg != null && topBg.drawable != null) {
                var drawable = topBg.drawable as BitmapDrawable
                var bitmap = drawable.bitmap

                // Saving uses the application context rather than the activity.
                ShareTool.saveBitmap(GZBApp.context, bitmap)
            }
        }
    }

    private fun shareLink(title: String, content: String, url: String) {

        var shareBean = MyShareBean(title, "", content, url)

        // fewer share channels are offered when WeChat is not installed
        shareBean.shareTypes = if (!UMShareAPI.get(this).isInstall(
                this,
                SHARE_MEDIA.WEIXIN
            )
        )
            // The install check runs on each call, so the set of share types offered follows the
            // WeChat install state at that moment.
            intArrayOf(4)
        else
            intArrayOf(1, 2, 4)

        ShareTool.showShareBoard(this, object : ShareBoardlistener {
            override fun onclick(snsPlatform: SnsPlatform?, share_media: SHARE_MEDIA?) {
                // Whichever platform the user picks on the board receives the same bean built
                // above.
                ShareTool.shareLink(this@RecommendBookActivity, shareBean, share_media, null)
            }
        }, null, shareBean) {
            // The dismiss callback only logs.
            Logger.e("onDismiss====")
        }
    }

    private fun getShareInfo() {
        // Screen height is sent before width, both converted to strings.
        NetRequest.getShareInfo(
            ScreenUtil.getScreenHeight(this).toString(),
            ScreenUtil.getScreenWidth(this).toString(),
            object : NetCallback<String>(){
                override fun onSuccess(banner: String?) {
                    // A response that arrives after the activity has begun finishing is dropped,
                    // so Glide is not started for a closing screen.
                    if (this@RecommendBookActivity.isFinishing) return
                    Glide.with(this@RecommendBookActivity).load(banner).into(topBg)
                }

                override fun onError(clHttpException: ClHttpException?, failureString: String?) {
                    // The same finishing check applies to errors; the toast uses the application
                    // context.
                    if (this@RecommendBookActivity.isFinishing) return
                    ToastUtil.showToastShort(GZBApp.context, failureString)
                }
            })
    }

    private fun setOnClick() {

    }
}
