/*
 * Signs a user in with a phone number and an SMS code. initView wires the widgets: the code button
 * checks the number, starts a 60-second countdown and requests a code, while the login button
 * checks the number, the code and the agreement toggle before calling login. On success, login
 * writes the returned LoginBean to a private file through save, copies its id and token into
 * CommonConstant, opens MainActivity (and ExchangeCouponActivity for new users), then finishes. A
 * shared TextWatcher enables the login button only while both fields look complete, and onDestroy
 * cancels the countdown.
 */
package com.ixtatix.telletec.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import com.telletec.commom.Logger
import com.telletec.commom.bean.LoginBean
import com.telletec.commom.constant.CommonConstant
import com.telletec.net.bean.ClHttpException
import com.ixtatix.telletec.R
import com.ixtatix.telletec.app.GZBApp
import com.ixtatix.telletec.interfaces.NetCallback
import com.ixtatix.telletec.interfaces.NetDialogCallback
import com.ixtatix.telletec.request.NetRequest
import com.ixtatix.telletec.utils.ToastUtil
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.activity_login.*
import java.io.IOException
import java.io.ObjectOutputStream

class LoginActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        initView()
    }

    /**
     * 登录
     */
    private fun login(phone: String, code: String) {
        // A null bean on success does nothing, so the user stays on this screen.
        NetRequest.login(phone, code, object : NetDialogCallback<LoginBean>() {
            override fun onSuccess(loginBean: LoginBean?) {
                Logger.json(loginBean)
                if (loginBean != null) {
                    // The bean is persisted first, then CommonConstant is filled so later requests
                    // see the same user id and token.
                    save(loginBean)
                    CommonConstant.loginBean = loginBean
                    CommonConstant.userId = loginBean.id
                    CommonConstant.token = loginBean.token
                    //登录成功
                    startActivity(Intent(this@LoginActivity, MainActivity::class.java))
                    //1是新用户 第一次登陆
                    if (loginBean.isNewUser == 1){
                        startActivity(Intent(this@LoginActivity, ExchangeCouponActivity::class.java))
                    }
                    // Finishing here means pressing back in MainActivity does not return to this
                    // screen.
                    finish()
                }
            }

            override fun onError(clHttpException: ClHttpException?, failureString: String?) {
                // The toast is skipped when the activity is already closing, since the reply can
                // arrive after the user has left.
                if (!this@LoginActivity.isFinishing) {
                    ToastUtil.showToastShort(GZBApp.context, clHttpException?.message)
                }
            }
        })
    }


    /**
     * 初始化界面
     */
    private fun initView() {

        // Agreement starts unchecked, and its selected state is the only record of consent that
        // the login button reads.
        agreeImg.isSelected = false

        leftImg.setOnClickListener {
            finish()
        }

        timeCode.setOnClickListener {
            getIdentityCode()
        }

        agreeImg.setOnClickListener {
            agreeImg.isSelected = !agreeImg.isSelected
        }
        agreeUserTv.setOnClickListener {
            startActivity(Intent(this, NormalWebViewActivity::class.java).putExtra("url", "http://www.app-site.example/privacy_android.html"))
        }
        agreePrivacyTv.setOnClickListener {
            startActivity(Intent(this, NormalWebViewActivity::class.java).putExtra("url", "http://www.app-site.example/privacy_android.html"))
        }

        loginBtn.setOnClickListener {

            val phoneStr = phoneEd.text.toString().trim()
            // After trimming, the number must be exactly 11 characters; for example, "12345" has 5
            // and is rejected.
            if (TextUtils.isEmpty(phoneStr) || phoneStr.length != 11) {
                ToastUtil.showToastShort(GZBApp.context, "请输入11位手机号")
                return@setOnClickListener
            }

            val SMSCode = SMSCodeEd.text.toString().trim()
            if (TextUtils.isEmpty(SMSCode)) {
                ToastUtil.showToastShort(GZBApp.context, "请输入验证码")
                return@setOnClickListener
            }

            if(!agreeImg.isSelected){
                ToastUtil.showToastShort(GZBApp.context, "请同意隐私协议")
                return@setOnClickListener
            }

            login(phoneStr, SMSCode)
        }

        wechatLoginBtn.setOnClickListener {
        }

        QQLoginBtn.setOnClickListener {
        }

        phoneEd.addTextChangedListener(textWatcher)
        SMSCodeEd.addTextChangedListener(textWatcher)

        // The button stays disabled until the TextWatcher sees an 11-character phone field and a
        // non-empty code field.
        loginBtn.isEnabled = false
    }


    /**
     * 保存登录信息
     */
    private fun save(loginBean: LoginBean) {
        try {
            // MODE_PRIVATE replaces the file on each login. writeObject needs LoginBean to be
            // Serializable, and any IOException, including NotSerializableException, is swallowed
            // so login still proceeds.
            val outputStream = GZBApp.context.openFileOutput(CommonConstant.FILE_PREFERENCE_NAME, Context.MODE_PRIVATE)
            val objectOutputStream = ObjectOutputStream(outputStream)
            objectOutputStream.writeObject(loginBean)
            objectOutputStream.close()
        } catch (e: IOException) {
        }
    }


    // 监听输入框
    val textWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable?) {
            // This uses untrimmed lengths, so the click handler repeats the checks on trimmed
            // text.
            loginBtn.isEnabled = phoneEd.length() == 11 && SMSCodeEd.length() > 0

        }
    }


    /**
     * 验证码
     * 60S倒计时
     */
    private fun getIdentityCode() {
        val phoneStr = phoneEd.text.toString().trim()
        if (TextUtils.isEmpty(phoneStr) || phoneStr.length != 11) {
            ToastUtil.showToastShort(GZBApp.context, "请输入11位手机号")
            return
        }

        // The countdown starts before the request returns, so the button is blocked for 60 seconds
        // whether or not the send succeeds.
        timerStart()
        NetRequest.getIdentityCode(phoneStr, object : NetCallback<Any>() {
            override fun onSuccess(t: Any?) {
                if (!this@LoginActivity.isFinishing) {
                    ToastUtil.showToastShort(GZBApp.context, "验证码发送成功")
                }
            }

            override fun onError(clHttpException: ClHttpException?, failureString: String?) {
                if (!this@LoginActivity.isFinishing) {
                    ToastUtil.showToastShort(GZBApp.context, clHttpException?.message)
                }
            }
        })
    }

    /**
     * The countdown runs for 60000 ms and ticks every 1000 ms; each tick disables the code button
     * and shows the seconds left.
     */
    private val timer = object : CountDownTimer(1000 * 60L, 1000) {
        override fun onTick(millisUntilFinished: Long) {
            timeCode.text = formatTime(millisUntilFinished)
            timeCode.isEnabled = false
        }

        override fun onFinish() {
            timeCode.text = "重新发送"
            // The button is re-enabled only if the code field is empty; once a code has been
            // typed, it stays disabled.
            timeCode.isEnabled = TextUtils.isEmpty(SMSCodeEd.text.toString().trim())
        }
    }

    fun timerCancel() {
        timer.cancel()
    }

    fun timerStart() {
        timer.start()
    }

    fun formatTime(millisecond: Long): String {
        // Integer division truncates, so 59400 ms shows as 59s.
        return "等待" + millisecond / 1000 + "s"
    }

    override fun onDestroy() {
        // The timer is cancelled first so that no later tick touches the views of a destroyed
        // activity.
        timerCancel()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // The analytics session is paired with the onPause call below.
        MobclickAgent.onResume(this)
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
    }

}
