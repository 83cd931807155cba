/*
 * Sets up the application object and keeps it in a companion field so other code can reach it
 * through GZBApp.instance. At startup it installs MultiDex. It then runs agreePrivacy only if
 * PrivacyAgreementHelper reports that the safe-policy agreement was accepted. agreePrivacy
 * initializes the player, sharing, X5 web, download and video SDKs in a fixed sequence. It is
 * public, so other code can run the same setup when it was skipped at startup.
 */
package com.ixtatix.telletec.app

import android.app.Application
import android.content.Context

import androidx.multidex.MultiDex

import com.baijiayun.BJYPlayerSDK
import com.dueeeke.videoplayer.ijk.IjkPlayerFactory
import com.dueeeke.videoplayer.player.VideoViewConfig
import com.dueeeke.videoplayer.player.VideoViewManager
import com.telletec.commom.PreferenceUtil
import com.liulishuo.filedownloader.FileDownloader
import com.liulishuo.filedownloader.connection.FileDownloadUrlConnection
import com.ixtatix.telletec.base.BcmptInitor
import com.ixtatix.telletec.constant.ClConfig
import com.ixtatix.telletec.utils.PrivacyAgreementHelper
import com.share.ShareTool
import com.tencent.smtt.sdk.QbSdk


class GZBApp : Application() {


    companion object {
        /** The running application, set in onCreate. */
        val instance: GZBApp
            get() = context as GZBApp

        lateinit var context: Application

    }


    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // Installing here, before onCreate, lets classes in secondary dex files load during the
        // rest of startup.
        MultiDex.install(this)

    }


    override fun onCreate() {
        super.onCreate()
        context = this
        MultiDex.install(context)
        // Without a recorded agreement, none of the SDKs in agreePrivacy are initialized, so code
        // using them must not run until agreePrivacy has been called.
        val isPrivacyAgreed = PrivacyAgreementHelper.isAppSafePolicyAgreed(this)
        if (isPrivacyAgreed) {
            agreePrivacy()
        }
    }


    fun agreePrivacy() {
        // The Baijiayun player SDK is built first, ahead of the preference, share and X5 setup.
        initBaijiaYun()
        //SDK初始化
        PreferenceUtil.getInstance(context)
        BcmptInitor.getInstance().init(context, 0)
        ClConfig.init(3)
        ShareTool.init(context)
        initX5()
        initFileDownload()
        initVideoCore()
    }

    /**
     * 视频核芯初始化
     */
    private fun initVideoCore() {
        // Sets a process-wide default for VideoViewManager: IJK decoding with logging off.
        VideoViewManager.setConfig(VideoViewConfig.newBuilder()
            .setLogEnabled(false)
            .setPlayerFactory(IjkPlayerFactory.create())
            .build())
    }


    /**
     * 百家云 SDK 初始化
     */
    private fun initBaijiaYun() {
        /**
         * setDevelopMode  是否开发模式 上线时设置为false
         *
         * setCustomDomain 商户id
         *
         * setEncrypt 是否加密参数
         */
        BJYPlayerSDK.Builder(context)
            .setDevelopMode(false)
            .setCustomDomain("YOUR_CUSTOM_DOMAIN")
            .setEncrypt(false)
            .build()
    }


    private fun initX5() {

        // Both callbacks are empty, so nothing waits for or reacts to the X5 core finishing.
        val cb: QbSdk.PreInitCallback = object : QbSdk.PreInitCallback {
            override fun onViewInitFinished(isX5Core: Boolean) {
            }

            override fun onCoreInitFinished() {
            }

        }

        // Any exception from X5 setup is printed and swallowed, so the later download and video
        // setup still runs.
        try {
            QbSdk.initX5Environment(context, cb)
        } catch (e: Exception) {
            e.printStackTrace()

        }

    }

    private fun initFileDownload() {
        // Replaces the default connection with one that waits at most 15 000 ms to connect and 15
        // 000 ms per read.
        FileDownloader.setupOnApplicationOnCreate(context) //自定义配置
            .connectionCreator(FileDownloadUrlConnection
                .Creator(FileDownloadUrlConnection.Configuration()
                    .connectTimeout(15_000) // set connection timeout.
                    .readTimeout(15_000) // set read timeout.
                )).commit()

        // At most 3 network threads download at once; further tasks wait.
        FileDownloader.getImpl().setMaxNetworkThreadCount(3)


    }


}
