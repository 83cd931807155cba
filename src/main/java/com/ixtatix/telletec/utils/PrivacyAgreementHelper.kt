/*
 * Decides whether the privacy agreement has been accepted and turns two link phrases inside a text
 * into colored, clickable spans. addContentLink reads each phrase from string resources, and
 * buildSpan marks its last occurrence in the text. Each click checks isAppSafePolicyAgreed at that
 * moment and opens the page either in NormalWebViewActivity or in an external browser. Both links
 * open the same page and differ only in the title passed to the web view.
 */
package com.ixtatix.telletec.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View

import com.ixtatix.telletec.R
import com.ixtatix.telletec.activity.NormalWebViewActivity

/**
 * 隐私协议判断帮助类
 */
object PrivacyAgreementHelper {

    @JvmStatic
    fun isAppSafePolicyAgreed(context: Context): Boolean {
        // The result is true only when the stored value is exactly "1"; a missing key reads as "0"
        // and therefore counts as not agreed.
        val sp = context.getSharedPreferences("sp_splash_ad_info", Context.MODE_PRIVATE)
        return if (sp == null) false else "1" == sp.getString("hasSetPrivacyPolice", "0")
    }

    @JvmStatic
    fun addContentLink(context: Context, content: String): SpannableStringBuilder {
        val spanBuilder = SpannableStringBuilder(content)
        //第一处链接
        val firstLink = context.resources.getString(R.string.setting_policy_desc_user_policy)
        buildSpan(
            context, firstLink, content, spanBuilder,
            object : ClickableSpan() {
                override fun onClick(widget: View) {
                    // The check runs on every click, so agreeing after the text was built changes
                    // which branch later clicks take.
                    if (isAppSafePolicyAgreed(context)) {
                        context.startActivity(
                            Intent(context, NormalWebViewActivity::class.java)
                                .putExtra("url", "http://www.vendor.example/privacy_android.html")
                                .putExtra("title", "用户协议")
                        )
                    } else {
                        openExternalBrowser(context, "http://www.vendor.example/privacy_android.html")
                    }
                }

                // Not calling super skips ClickableSpan's link color and underline, so the visible
                // color comes only from the ForegroundColorSpan that buildSpan sets.
                override fun updateDrawState(ds: TextPaint) {
                    ds.isUnderlineText = false
                }
            })

        //第二处链接
        val secondLink = context.resources.getString(R.string.setting_policy_desc_index)
        buildSpan(
            context, secondLink, content, spanBuilder,
            object : ClickableSpan() {
                override fun onClick(widget: View) {
                    if (isAppSafePolicyAgreed(context)) {
                        context.startActivity(
                            Intent(context, NormalWebViewActivity::class.java)
                                .putExtra("url", "http://www.vendor.example/privacy_android.html")
                                .putExtra("title", "隐私政策")
                        )
                    } else {
                        openExternalBrowser(context, "http://www.vendor.example/privacy_android.html")
                    }
                }

                override fun updateDrawState(ds: TextPaint) {
                    ds.isUnderlineText = false
                }
            })
        return spanBuilder
    }

    /**
     * 新增单独的超链接span
     */
    private fun buildSpan(
        context: Context, linkText: String?, fullText: String, spanBuilder: SpannableStringBuilder, span: ClickableSpan?,
    ) {
        // 设置link开始位置
        val linkStart = fullText.lastIndexOf(linkText!!)
        // 设置link结束位置
        val linkEnd = linkStart + linkText.length
        // 设置字体颜色
        spanBuilder.setSpan(
            ForegroundColorSpan(context.resources.getColor(R.color.COLOR_FFAA0A)),
            linkStart,
            linkEnd,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // 为字体添加点击事件
        spanBuilder.setSpan(span, linkStart, linkEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    /**
     * Uses a BROWSABLE view intent and checks resolveActivity first, showing a toast when no app
     * can handle it. Any exception while starting the activity is caught and dropped.
     */
    private fun openExternalBrowser(context: Context, url: String) {
        try {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.addCategory(Intent.CATEGORY_BROWSABLE)
            intent.data = Uri.parse(url)
            if (intent.resolveActivity(context.packageManager) != null) {
                context.startActivity(intent)
            } else {
                ToastUtil.showToastShort(context, "本机没有安装浏览器!")
            }
        } catch (e: Exception) {

        }
    }

}
