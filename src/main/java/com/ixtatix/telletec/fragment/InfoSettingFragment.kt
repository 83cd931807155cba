/*
 * Shows the info settings screen. After the layout is inflated, onViewCreated fills the nickname
 * tip from the stored login data and then attaches the click handlers.
 */
package com.ixtatix.telletec.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.telletec.commom.constant.CommonConstant
import com.telletec.net.bean.ClHttpException
import com.ixtatix.telletec.R
import com.ixtatix.telletec.interfaces.NetCallback
import com.ixtatix.telletec.request.NetRequest

/**
 * 信息设置页
 */
class InfoSettingFragment: BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_info_setting_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Both helpers run after super and use getView()!!, which is already set at this point.
        initView()
        setOnClick()
    }

    private fun initView() {
        // Shows an empty string when no login bean is stored or its phone is null.
        getView()!!.findViewById<TextView>(R.id.nickNameTipsTv).text = CommonConstant.loginBean?.phone?:""

    }

    private fun setOnClick() {
        getView()!!.findViewById<ConstraintLayout>(R.id.wechatLayout).setOnClickListener {

        }
    }


    private fun decryptPhoneNumber() {
        NetRequest.decryptPhoneNumber("", object : NetCallback<Any>() {
            override fun onSuccess(t: Any?) {

            }

            override fun onError(clHttpException: ClHttpException?, failureString: String?) {

            }

        })
    }

}
