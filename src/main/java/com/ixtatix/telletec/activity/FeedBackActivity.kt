/*
 * Feedback form where the user writes a message and an optional contact. submitFeedback sends both
 * through NetRequest.addFeedback with fixed values for the remaining fields. onCreate runs
 * initView, setOnClick and initData in that order, and initData does nothing. While the user
 * types, a watcher updates a counter that shows the trimmed length against 200; the counter only
 * displays the length. Both result callbacks act only while the activity is not finishing: success
 * shows a toast and closes the screen, and error toasts the exception message.
 */
package com.ixtatix.telletec.activity

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import com.telletec.net.bean.ClHttpException
import com.ixtatix.telletec.R
import com.ixtatix.telletec.app.GZBApp
import com.ixtatix.telletec.interfaces.NetCallback
import com.ixtatix.telletec.request.NetRequest
import com.ixtatix.telletec.utils.ToastUtil
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.activity_feedback_layout.*

class FeedBackActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_feedback_layout)

        initView()
        setOnClick()
        initData()
    }

    private fun initView() {
        commonTitleTv.text = "意见反馈"

        feedbackEdt.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                // The length is trimmed, so "  ab " shows 2/200, and spaces at either end are not
                // counted.
                val length = feedbackEdt.text.toString().trim().length

                countTv.text = "${length}/200"
            }

        })
    }

    private fun setOnClick() {
        leftImg.setOnClickListener {
            finish()
        }

        submitBtn.setOnClickListener {
            submitFeedback()
        }
    }

    private fun submitFeedback() {
        // content holds the feedback content and contact the contact field. Only the
        // content is required, and an empty contact is sent as it is.
        val content = feedbackEdt.text.toString().trim()
        val contact = wechatEdt.text.toString().trim()

        if (TextUtils.isEmpty(content)) {
            ToastUtil.showToastShort(GZBApp.context, "请添加问题和意见")
            return
        }

        // Every submission from this screen sends questionId and wrongType empty and type fixed at
        // "2".
        addFeedback(contact, content, "", "2", "")
    }

    // Thin wrapper that forwards all five arguments unchanged, in the same order, to
    // NetRequest.addFeedback, then handles the result.
    private fun addFeedback(
        contact: String,
        content: String,
        questionId: String,
        type: String,
        wrongType: String
    ) {
        NetRequest.addFeedback(contact, content, questionId, type, wrongType,
            object : NetCallback<Any>(){
                override fun onSuccess(result: Any?) {
                    if (!isFinishing) {
                        ToastUtil.showToastShort(GZBApp.context, "反馈成功")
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

    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this)
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
    }

    private fun initData() {
    }

}
