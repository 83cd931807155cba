/*
 * Shows a PDF named by intent extras. getIntentParams reads url, name and packageId and
 * substitutes defaults for nulls, and initView sets the title and share button. downLoadPdf then
 * either opens a cached copy under the external cache directory or downloads the file there and
 * opens it when DownloadHelper reports completion. The share button stays hidden until the file
 * has been opened or its download has finished. Page changes from the PDF view update pageNumber,
 * which loadPdf passes as the starting page.
 */
package com.ixtatix.telletec.activity

import android.os.Bundle
import android.os.Environment
import android.view.View

import com.telletec.net.download.DownloadHelper
import com.telletec.net.download.DownloadListener
import com.joanzapata.pdfview.listener.OnPageChangeListener
import com.ixtatix.telletec.R
import com.ixtatix.telletec.utils.NormalUtil
import com.ixtatix.telletec.utils.ToastUtil
import com.umeng.analytics.MobclickAgent

import kotlinx.android.synthetic.main.activity_pdf_view.*

import java.io.File

class PDFViewActivity : BaseActivity(), OnPageChangeListener {
    /**
     * The start page passed to defaultPage; onPageChanged keeps it up to date.
     */
    private var pageNumber = 1

    private var url: String? = "https://pdfobject.com/pdf/sample-3pp.pdf"
    private var name: String? = "讲义资料"
    private var packageId: String? = ""

    /**
     * Assigned in downLoadPdf after the storage check, before any load or download.
     */
    private lateinit var file: File

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pdf_view)
        getIntentParams()
        initView()
        setOnClick()
    }

    private fun getIntentParams() {
        packageId = intent.getStringExtra("packageId")
        url = intent.getStringExtra("url")
        name = intent.getStringExtra("name")
        // Nulls become defaults so the title and the cache file name never contain the text
        // "null".
        if (packageId == null) {
            packageId = ""
        }
        if (url == null) {
            url = ""
        }
        if (name == null) {
            name = "讲义资料"
        }
    }

    private fun initView() {
        commonTitleTv.text = name
        leftImg.setOnClickListener { finish() }

        rightTv.visibility = View.GONE
        rightTv.text = "分享"
        rightTv.setOnClickListener {
            NormalUtil.shareNativePdfFile(this, file)
        }

        // Name plus packageId forms the cache key; name "A" with packageId "7" gives
        // find_data_library_A7.pdf.
        downLoadPdf(url, name + packageId)
    }

    private fun downLoadPdf(url: String?, fileName: String) {
        // If external storage isn't mounted, a toast is shown and nothing loads, so the loading
        // text stays visible.
        if (Environment.getExternalStorageState() != Environment.MEDIA_MOUNTED) {
            ToastUtil.showToastShort(this@PDFViewActivity, "需要安装SD卡")
            return
        }
        val fileDir = externalCacheDir.toString() + "/find_data_library_" + fileName + ".pdf"
        file = File(fileDir)
        // A file already in the cache is opened directly with no download; whether the file exists
        // is the only check made.
        if (file.exists()) {
            loading_text.visibility = View.GONE
            rightTv.visibility = View.VISIBLE
            loadPdf(file)
            return;
        }

        val downloadHelper = DownloadHelper(object : DownloadListener {
            override fun onStart(totalLength: Long) {
            }

            override fun onProgress(progress: Int) {
                // Progress arrives as an integer percent, so a value of 40 shows "下载中...40%".
                loading_text.text = "下载中..." + progress + "%"
            }

            // Only a finished download reveals the share button; cancel and error just hide the
            // loading text.
            override fun onFinish(downloadLength: Long) {
                loadPdf(file)
                loading_text.visibility = View.GONE
                rightTv.visibility = View.VISIBLE
            }

            override fun onCancel() {
                loading_text.visibility = View.GONE
            }

            override fun onError(message: String?) {
                loading_text.visibility = View.GONE
            }
        })

        downloadHelper.download(url, file)
    }

    private fun loadPdf(file: File) {
        // Load failures are printed and swallowed, which leaves the view empty.
        try {
            pdfView.fromFile(file)
                .defaultPage(pageNumber)
                .onPageChange(this)
                .swipeVertical(true)
                .load()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    override fun onPageChanged(page: Int, pageCount: Int) {
        pageNumber = page
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this) //统计时长
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this) //统计时长
    }

    private fun setOnClick() {

    }
}
