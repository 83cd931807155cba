/*
 * Shows the privacy policy text with tappable links and records consent before opening the main
 * screen. Agreeing, directly or from the dialog shown on refusal, calls agreePrivacy on the
 * application. After one second it stores a flag in the "sp_splash_ad_info" preferences, starts
 * MainActivity and closes this page. Choosing exit in the dialog ends the process.
 */
package com.ixtatix.telletec.activity

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.os.Handler
import android.text.method.LinkMovementMethod
import android.widget.TextView

import com.ixtatix.telletec.R
import com.ixtatix.telletec.app.GZBApp
import com.ixtatix.telletec.dialog.PolicySecondDialog
import com.ixtatix.telletec.utils.PrivacyAgreementHelper

/**
 * 隐私政策页面
 */
class SafePolicyActivity : BaseActivity() {

    private var sp: SharedPreferences?=null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_safe_policy)
        // Opened here because agree's delayed task writes the consent flag through it.
        sp = getSharedPreferences("sp_splash_ad_info", Context.MODE_PRIVATE)
        initView()
        setOnClick()
    }

    private fun initView() {
        findViewById<TextView>(R.id.tv_content).text = PrivacyAgreementHelper.addContentLink(this@SafePolicyActivity, getString(R.string.setting_policy_desc))
        // Without LinkMovementMethod the links added by addContentLink would be displayed but
        // would not respond to taps.
        findViewById<TextView>(R.id.tv_content).movementMethod = LinkMovementMethod.getInstance()
    }

    private fun setOnClick() {
        findViewById<TextView>(R.id.btn_sure).setOnClickListener { agree() }
        // Refusing does not close the page; the dialog offers a second choice between agreeing and
        // exiting.
        findViewById<TextView>(R.id.btn_refuse).setOnClickListener { showEnsureDialog() }

    }

    /**
     * 未勾选隐私政策确认对话框
     */
    private fun showEnsureDialog() {
        val dialog = PolicySecondDialog(this@SafePolicyActivity)
        dialog.setIPolicy(object : PolicySecondDialog.IPolicy {
            override fun sure() {
                agree()
            }

            override fun exit() {
                finish()
                // finish alone only closes this activity; System.exit then stops the whole
                // process.
                System.exit(0)
            }

        })
        dialog.show()
    }

    private fun agree(){
        GZBApp.instance.agreePrivacy()
        // The flag write and the navigation run one second after agreePrivacy is called.
        Handler().postDelayed({
            // 记录已同意隐私政策，然后进入首页
            val editor: SharedPreferences.Editor? = sp?.edit()
            editor?.putString("hasSetPrivacyPolice", "1")
            editor?.apply()
            startActivity(Intent(this@SafePolicyActivity, MainActivity::class.java))
            finish()
        }, 1000)

    }
}
