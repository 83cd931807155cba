/*
 * Screen where the user types a code and submits it to claim a coupon. initView makes the back
 * arrow, the right-hand text and the tips link only close the screen, while the button sends the
 * trimmed text through NetRequest.receiveCoupon. The button starts disabled, and a text watcher
 * enables it once the field holds any characters. Each network callback acts only while the
 * activity is not finishing: success shows a toast and closes the screen, and error toasts the
 * exception message.
 */
package com.ixtatix.telletec.activity

import android.graphics.Paint
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import com.telletec.net.bean.ClHttpException
import com.ixtatix.telletec.R
import com.ixtatix.telletec.app.GZBApp
import com.ixtatix.telletec.interfaces.NetCallback
import com.ixtatix.telletec.request.NetRequest
import com.ixtatix.telletec.utils.ToastUtil
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.activity_exchange_coupon_layout.*

class ExchangeCouponActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_exchange_coupon_layout)

        initView()
    }

    private fun initView() {
        rightTv.visibility = View.VISIBLE
        rightTv.text = "跳过"

        leftImg.setOnClickListener {
            finish()
        }
        rightTv.setOnClickListener {
            finish()
        }

        registerBtn.setOnClickListener {
            receiveCoupon()
        }
        registerTipsJump.setOnClickListener {
            finish()
        }

        phoneEd.addTextChangedListener(textWatcher)

        // The button starts disabled because the watcher fires only on edits, so the starting
        // state must be set here.
        registerBtn.isEnabled = false
        registerTipsJump.paintFlags = registerTipsJump.paintFlags or Paint.UNDERLINE_TEXT_FLAG
    }

    val textWatcher = object : TextWatcher {
        override fun afterTextChanged(p0: Editable?) {
            registerBtn.isEnabled = phoneEd.length() > 0
        }

        override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
        }

        override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
        }

    }

    private fun receiveCoupon() {
        val inviteCode = phoneEd.text.toString().trim()
        // This check is needed despite the watcher: "   " has length 3 and enables the button, but
        // it trims to empty, so no request is sent.
        if (TextUtils.isEmpty(inviteCode)) {
            ToastUtil.showToastShort(GZBApp.context, "请输入邀请码")
            return
        }

        NetRequest.receiveCoupon(inviteCode, object : NetCallback<Any>(){
            override fun onSuccess(result: Any?) {
                if (!isFinishing) {
                    ToastUtil.showToastShort(GZBApp.context, "注册成功")
                    finish()
                }
            }

            override fun onError(clResultException: ClHttpException?, failureString: String?) {
                if (!isFinishing) {
                    ToastUtil.showToastShort(GZBApp.context, clResultException?.message)
                }
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // Paired with the call in onPause, so both lifecycle edges of this activity are reported
        // to the analytics agent.
        MobclickAgent.onResume(this)
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
    }
}
