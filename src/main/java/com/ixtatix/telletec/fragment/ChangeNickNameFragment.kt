/*
 * Lets the user edit the nickname kept on the shared CommonConstant.loginBean. The field is
 * prefilled from that bean. Saving sends the trimmed name with the bean's other profile fields
 * through NetRequest.updateUserInfo. On success, the bean is updated and saved, and the host
 * activity finishes.
 */
package com.ixtatix.telletec.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import com.telletec.commom.constant.CommonConstant
import com.telletec.net.bean.ClHttpException
import com.ixtatix.telletec.R
import com.ixtatix.telletec.app.GZBApp
import com.ixtatix.telletec.interfaces.NetCallback
import com.ixtatix.telletec.request.NetRequest
import com.ixtatix.telletec.utils.CommonUtils
import com.ixtatix.telletec.utils.ToastUtil

class ChangeNickNameFragment: BaseFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false, so the inflated view is returned for the fragment to attach
        // rather than added to container here.
        return inflater.inflate(R.layout.activity_change_nickname_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both helpers find views through requireView, so they can only run once onCreateView has
        // returned the layout.
        initView()
        setOnClick()
    }

    private fun initView() {
        val nameEdt = requireView().findViewById<EditText>(R.id.nameEdt)
        val loginBean = CommonConstant.loginBean
        // With no logged-in bean this passes null, leaving the field empty.
        nameEdt.setText(loginBean?.nickName)
    }

    private fun setOnClick() {
        requireView().findViewById<Button>(R.id.saveBtn).setOnClickListener {
            // Trimming makes input of only spaces count as empty, so it is rejected with a toast
            // below.
            val nickName = requireView().findViewById<EditText>(R.id.nameEdt).text.toString().trim()
            if (TextUtils.isEmpty(nickName)) {
                ToastUtil.showToastShort(GZBApp.context, "请添加姓名")
                return@setOnClickListener
            }

            val loginBean = CommonConstant.loginBean
            if (loginBean != null) {
                // Avatar, exam fields and phone are resent from the current bean, so only the
                // nickname changes; with no bean the click does nothing.
                updateUserInfo(loginBean.avatar, loginBean.examLocal, loginBean.examType, nickName, loginBean.phone)
            }
        }
        requireView().findViewById<ImageView>(R.id.clearNickNameImg).setOnClickListener {
            // Only empties the field; nothing is saved until the save button is pressed.
            requireView().findViewById<EditText>(R.id.nameEdt).setText("")
        }
    }

    private fun updateUserInfo(
        avatar: String?,
        examLocal: String?,
        examType: Int?,
        nickName: String,
        phone: String?
    ) {
        // The callback can arrive after the screen is closed, so each branch checks that the
        // activity exists and is not finishing before touching it.
        NetRequest.updateUserInfo(
            avatar,
            examLocal,
            examType,
            nickName,
            phone,
            object : NetCallback<Any>() {
                override fun onSuccess(t: Any?) {
                    activity?.let {
                        if (!it.isFinishing) {
                            // The bean changes only after the request succeeds, then goes to
                            // CommonUtils.save before the screen closes.
                            val loginBean = CommonConstant.loginBean
                            loginBean?.nickName = nickName
                            CommonUtils.save(CommonConstant.loginBean)
                            ToastUtil.showToastShort(GZBApp.context, "修改昵称成功")
                            it.finish()
                        }
                    }
                }

                override fun onError(clHttpException: ClHttpException?, failureString: String?) {
                    activity?.let {
                        if (!it.isFinishing) {
                            // The failure text is shown as given; the bean is untouched and the
                            // unsaved edit stays in the field.
                            ToastUtil.showToastShort(mContext, failureString)
                        }
                    }
                }
            }
        )
    }
}
