package com.ixtatix.telletec.utils

import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.StrictMode
import android.provider.MediaStore

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider

import com.telletec.commom.Logger

import java.io.File
import java.lang.reflect.Method

object NormalUtil {


    /**
     * If the target activity cannot be started, for example with ActivityNotFoundException, the
     * catch prints the error instead of crashing. EXTRA_STREAM may be null when getFileContentUri
     * finds no file.
     */
    fun shareNativePdfFile(mActivity: AppCompatActivity, file: File) {
        try {
            //分享文件
            val intent = Intent()
            intent.action = Intent.ACTION_SEND
            intent.type = "application/pdf"
            //直接分享到微信
            intent.setClassName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI")
            // Lets the receiving activity read the content URI placed in EXTRA_STREAM below.
            intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
            intent.putExtra(Intent.EXTRA_STREAM, getFileContentUri(mActivity, file))
            mActivity.startActivity(intent)

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun getFileContentUri(context: Context, file: File): Uri? {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return Uri.fromFile(file)
        }


        // Only API 30 and above take this branch, since the test is strictly above Q.
        // getUriForFile throws IllegalArgumentException when the authority does not match a
        // declared FileProvider, and the method returns null when the file does not exist.
        return if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            if (file.exists()) {
                val uri = FileProvider.getUriForFile(
                    context, "com.tianrankaoyan.app.file.provider", file)
                // Grants read access to that package directly, apart from the intent flags.
                context.grantUriPermission("com.tencent.mm", uri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
                uri
            } else {
                null
            }
        } else {
            //7.0~10: 从媒体库查找文件
            var uriKitKat: Uri? = null
            val filePath: String = file.getAbsolutePath()
            // API 24 to 29, including 29 itself, look up the absolute path in the external files
            // table through its _data column.
            val cursor: Cursor? = context.getContentResolver().query(
                MediaStore.Files.getContentUri("external"),
                arrayOf(MediaStore.Files.FileColumns._ID),
                "_data=? ",
                arrayOf(filePath), null)
            if (cursor != null && cursor.moveToFirst()) {
                val id: Int = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID))
                uriKitKat =
                    MediaStore.Files.getContentUri("external", id.toLong())
            }
            if (cursor != null) {
                cursor.close()
            }
            // When no row matched or the query returned null, falls back to a raw file URI.
            uriKitKat ?: forceGetFileUri(file)
        }
    }

    private fun forceGetFileUri(shareFile: File): Uri {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                val m: Method = StrictMode::class.java.getDeclaredMethod("disableDeathOnFileUriExposure")
                m.invoke(null)
            } catch (e: Exception) {
                Logger.e("e=" + e.message)
            }
        }
        val photoURI: Uri = Uri.parse("file://" + shareFile.getAbsolutePath())
        return photoURI
    }

}
