/*
 * Wraps the share SDK for links, bitmaps and a platform-picker board, and saves bitmaps to the
 * device's Pictures collection. init registers the WeChat app id with PlatformConfig for later
 * shares. Each share builds a fresh ShareActionCustom, sets the platform, media and listener, then
 * calls share or open. showShareBoard turns the numeric shareTypes of a MyShareBean into platforms
 * through toMedia.
 */
package com.share

import android.app.Activity
import android.app.Application
import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.widget.PopupWindow
import android.widget.Toast
import com.umeng.socialize.PlatformConfig
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.shareboard.ShareBoardConfig
import com.umeng.socialize.utils.ShareBoardlistener
import java.io.File
import java.io.FileOutputStream

/**
 * 分享：链接、图片分享到微信等平台，分享面板，保存图片到相册
 */
object ShareTool {
    /** 微信开放平台的 AppID，与支付使用的相同 */
    private const val WECHAT_APP_ID = "YOUR_WECHAT_APP_ID"

    fun init(application: Application) {
        // Only WeChat is registered here; QQ and Weibo entries on the board get no configuration
        // from this object.
        PlatformConfig.setWeixin(WECHAT_APP_ID, "")
    }

    /** shareTypes 里的编号对应的平台：1 微信，2 朋友圈，3 QQ，4 微博 */
    private fun toMedia(type: Int): SHARE_MEDIA? = when (type) {
        1 -> SHARE_MEDIA.WEIXIN
        2 -> SHARE_MEDIA.WEIXIN_CIRCLE
        3 -> SHARE_MEDIA.QQ
        4 -> SHARE_MEDIA.SINA
        else -> null
    }

    fun shareLink(activity: Activity, shareBean: MyShareBean, media: SHARE_MEDIA?, listener: UMShareListener?) {
        // The WeChat Moments case passes true to convertToUMShareBean. Any other platform,
        // including null, passes false.
        ShareActionCustom(activity)
            .setPlatform(media)
            .withMedia(shareBean.convertToUMShareBean(activity, media == SHARE_MEDIA.WEIXIN_CIRCLE))
            .setCallback(listener)
            .share()
    }

    /**
     * Shares the bitmap itself as a UMImage on the given platform.
     */
    fun nativeShareImg(activity: Activity, bitmap: Bitmap, media: SHARE_MEDIA, listener: UMShareListener?) {
        ShareActionCustom(activity)
            .setPlatform(media)
            .withMedia(UMImage(activity, bitmap))
            .setCallback(listener)
            .share()
    }

    /**
     * 按 shareBean.shareTypes 显示分享面板（没有时为微信和朋友圈），面板关闭时调用 close_listener
     */
    fun showShareBoard(
        activity: Activity,
        listener: ShareBoardlistener,
        config: ShareBoardConfig? = null,
        shareBean: MyShareBean?,
        close_listener: (() -> Unit)?
    ) {
        // Unknown codes are dropped, so [1, 9, 3] gives WEIXIN and QQ. An empty array gives an
        // empty board.
        val medias = (shareBean?.shareTypes ?: intArrayOf(1, 2)).toList().mapNotNull { toMedia(it) }
        val boardConfig = config ?: ShareBoardConfig()
        // The listener is set on the caller's config object itself, so a config that is reused
        // later still carries it.
        boardConfig.setOnDismissListener(PopupWindow.OnDismissListener { close_listener?.invoke() })
        ShareActionCustom(activity)
            .setDisplayList(*medias.toTypedArray())
            .setShareboardclickCallback(listener)
            .open(boardConfig)
    }

    /**
     * 保存到系统相册（Pictures 目录），完成后提示
     */
    @JvmStatic
    fun saveBitmap(context: Context, bitmap: Bitmap) {
        // The millisecond timestamp keeps file names distinct between saves.
        val name = "telletec_${System.currentTimeMillis()}.jpg"
        val saved = try {
            // From Android 10 on, the image goes through MediaStore with a relative path. Older
            // versions write a file straight into the public Pictures directory.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val values = ContentValues().apply {
                    put(MediaStore.Images.Media.DISPLAY_NAME, name)
                    put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
                    put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
                }
                val uri = context.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
                // saved is false when insert returns null; otherwise it is the result of compress.
                // A null output stream makes !! throw, and the catch turns that into false.
                uri != null && context.contentResolver.openOutputStream(uri)!!.use {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it)
                }
            } else {
                @Suppress("DEPRECATION")
                val dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                // Creates Pictures if it is absent. mkdirs returns false when the directory
                // already exists, and that result is ignored.
                dir.mkdirs()
                // On this path, saved is the result of compress at quality 100.
                FileOutputStream(File(dir, name)).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it) }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // Any exception, including a null stream or an I/O failure, counts as not saved.
            false
        }
        // The Toast reports the outcome, so this method must run on a thread with a Looper,
        // normally the main thread.
        Toast.makeText(context, if (saved) "图片已保存到相册" else "保存失败", Toast.LENGTH_SHORT).show()
    }
}
