/*
 * Plays the video at the intent's videoUrl full screen under a standard controller. initVideo
 * builds the controller from completion, error, title, playback and gesture components and
 * attaches it to the VideoView. It then enters full screen, sets the URL and starts playback, in
 * that order. The player is paused on pause and stop and released on destroy, and back is ignored
 * while the controller is locked.
 */
package com.ixtatix.telletec.activity

import android.os.Bundle
import android.view.View
import com.dueeeke.videocontroller.StandardVideoController
import com.dueeeke.videocontroller.component.CompleteView
import com.dueeeke.videocontroller.component.ErrorView
import com.dueeeke.videocontroller.component.GestureView
import com.dueeeke.videocontroller.component.TitleView
import com.dueeeke.videocontroller.component.VodControlView
import com.dueeeke.videoplayer.player.VideoView
import com.dueeeke.videoplayer.util.L
import com.ixtatix.telletec.R
import com.umeng.analytics.MobclickAgent

class VideoActivity : BaseActivity() {

    private var videoUrl = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video)

        getIntentParams()

        initVideo()

        setOnClick()
    }

    private fun getIntentParams() {
        // A missing extra becomes an empty URL rather than null.
        videoUrl = intent.getStringExtra("videoUrl")?:""
    }

    private fun setOnClick() {
    }
    /**
     * Assigned in initVideo during onCreate; onBackPressed reads it, so it must be set before any
     * back press.
     */
    private lateinit var controller: StandardVideoController
    private fun initVideo() {

        controller = StandardVideoController(this)

        controller.setEnableOrientation(false)
        controller.addControlComponent(CompleteView(this))
        controller.addControlComponent(ErrorView(this))
        val titleView = TitleView(this)
        // The title bar's back icon closes the whole page, not just full screen.
        titleView.findViewById<View>(R.id.back).setOnClickListener {
            finish()
        }
        controller.addControlComponent(titleView)
        val vodControlView = VodControlView(this)
        controller.addControlComponent(vodControlView)
        val gestureView = GestureView(this)
        controller.addControlComponent(gestureView)
        controller.setCanChangePosition(true)
        titleView.setTitle("")

        //不适配刘海屏
        controller.setAdaptCutout(false)

        findViewById<VideoView>(R.id.mVideoView).setVideoController(controller)
        findViewById<VideoView>(R.id.mVideoView).setScreenScaleType(VideoView.SCREEN_SCALE_16_9)

        findViewById<VideoView>(R.id.mVideoView).addOnStateChangeListener(object : VideoView.SimpleOnStateChangeListener() {
            override fun onPlayerStateChanged(playerState: Int) {

            }

            override fun onPlayStateChanged(playState: Int) {
                // Logs width and height from videoSize each time the state becomes playing; no
                // other state change is acted on.
                if (playState == VideoView.STATE_PLAYING) {
                    val videoSize = findViewById<VideoView>(R.id.mVideoView).videoSize
                    L.d("视频宽：${videoSize[0]}")
                    L.d("视频高：${videoSize[1]}")
                }
            }
        })
        // Full screen is entered before the URL is set and playback starts, so the video opens
        // directly in full screen.
        findViewById<VideoView>(R.id.mVideoView).startFullScreen()
        findViewById<VideoView>(R.id.mVideoView).setUrl(videoUrl)
        findViewById<VideoView>(R.id.mVideoView).start()
    }

    override fun onPause() {
        super.onPause()
        findViewById<VideoView>(R.id.mVideoView)?.pause()
        MobclickAgent.onPause(this)
    }

    override fun onStop() {
        super.onStop()
        val videoView = findViewById<VideoView>(R.id.mVideoView)
        // onPause has already paused, so this acts only if playback is running again by the time
        // of stop.
        if (videoView?.isPlaying == true) {
            videoView.pause()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        val videoView = findViewById<VideoView>(R.id.mVideoView)
        videoView?.release()
    }

    override fun onBackPressed() {
        // While the controller is locked, back does nothing; super is never called, so finish is
        // the only way back closes this page.
        if (!controller.isLocked) {
            finish()
        }
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this)
    }
}
