/*
 * Profile screen that shows the signed-in user's avatar, nickname, exam type and exam school from
 * the shared CommonConstant.loginBean, and lets the user change them. onCreate registers with
 * EventBus, keeps a reference to the bean and wires the click handlers; onResume refills the
 * labels every time the screen comes back, including after the edit screens it opens. Exam type
 * and school are picked in wheel pickers and sent through NetRequest; on success the shared bean
 * is changed in place, saved with CommonUtils.save and the label updated. A new avatar arrives as
 * a CameraBean event, and logout clears the session before switching to LoginActivity.
 */
package com.ixtatix.telletec.activity

import android.Manifest
import android.content.Intent
import android.graphics.Color
import android.os.Bundle

import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.view.OptionsPickerView
import com.bumptech.glide.Glide
import com.telletec.commom.Logger
import com.telletec.commom.bean.LoginBean
import com.telletec.commom.bean.LoginOutSuccessBean
import com.telletec.commom.constant.CommonConstant
import com.telletec.commom.permission.GZBPermission
import com.telletec.commom.permission.GZBPermissionListGrantedCallback
import com.telletec.commom.permission.PermissionBean
import com.telletec.commom.utils.ReadJsonManager
import com.telletec.net.bean.ClHttpException
import com.ixtatix.telletec.R
import com.ixtatix.telletec.app.GZBApp
import com.ixtatix.telletec.camera.bean.CameraBean
import com.ixtatix.telletec.camera.ui.activity.TakePhotoActivity
import com.ixtatix.telletec.interfaces.NetCallback
import com.ixtatix.telletec.request.NetRequest
import com.ixtatix.telletec.utils.CommonUtils
import com.telletec.commom.ScreenUtil
import com.ixtatix.telletec.utils.ToastUtil
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.umeng.analytics.MobclickAgent

import kotlinx.android.synthetic.main.activity_my.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

class MyActivity : BaseActivity(), OnRefreshListener {
    private var pvOptions: OptionsPickerView<*>? = null
    /**
     * Parallel to schoolListAll: schoolListAll[i] holds the schools for provinceList[i]. setSchool
     * rebuilds both lists on every call.
     */
    private val provinceList: ArrayList<String> = ArrayList<String>()
    private val schoolListAll: ArrayList<ArrayList<String>> = ArrayList()
    /**
     * examType is used as a position in this list, so 0 gives "MBA", 2 gives "MEM" and 6 gives
     * "MTA".
     */
    private val options1Items = arrayListOf("MBA", "MPA", "MEM", "MPAcc", "MAud", "MLIS", "MTA")

    private var loginBean: LoginBean? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my)
        // EventBus throws if the same subscriber registers twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        getIntentParams()
        initView()
        setOnClick()
    }

    private fun getIntentParams() {
        commonTitleTv.text = "个人中心"
        // Captured once. If CommonConstant.loginBean is later replaced by another object, this
        // field still points to the old one.
        loginBean = CommonConstant.loginBean
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the screen, so edits made in CommonActivity appear without a
        // restart.
        nickNameTipsTv.text = loginBean?.nickName ?: ""
        // The avatar is read from CommonConstant directly rather than from the cached field, and
        // is drawn as a 38dp circle.
        Glide.with(this).load(CommonConstant.loginBean?.avatar)
            .override(ScreenUtil.dip2px(this@MyActivity, 38f), ScreenUtil.dip2px(this@MyActivity, 38f))
            .circleCrop()
            .into(avatarImg)
        // A null bean or a null examType falls back to position 0, so "MBA" is shown.
        zhuanshuoTipsTv.text = options1Items[loginBean?.examType ?: 0]
        yuanxiaoTipsTv.text = loginBean?.examLocal ?: ""
        MobclickAgent.onResume(this)
    }

    private fun initView() {
        leftImg.setOnClickListener {
            finish()
        }
        rightImg.setOnClickListener {
            ToastUtil.showToastShort(GZBApp.context, "分享")
        }
    }

    private fun setOnClick() {
        //修改头像
        avatarLayout.setOnClickListener {
            // Asks only for the CAMERA permission. The photo screen opens only on grant, and the
            // denial callback does nothing.
            GZBPermission.requestPermission(
                this, object : ArrayList<PermissionBean?>() {
                    init {
                        add(
                            PermissionBean(
                                arrayOf(Manifest.permission.CAMERA), resources.getString(R.string.permission_permission_camera), String.format(
                                    resources.getString(R.string.permission_to_apply_for),
                                    resources.getString(R.string.permission_permission_camera)
                                ),
                                resources.getString(R.string.permission_camera_head)
                            )
                        )
                    }
                }, GZBPermissionListGrantedCallback { //授权
                    startActivity(Intent(this@MyActivity, TakePhotoActivity::class.java))
                }, { _, _ -> }, true, true, 1
            )
        }
        //修改昵称
        nickNameLayout.setOnClickListener {
            // The "type" extra tells CommonActivity which field to edit: 1 here for the nickname,
            // 2 below for the account.
            startActivity(Intent(this@MyActivity, CommonActivity::class.java).putExtra("type",1))
        }
        //修改账号
        accountLayout.setOnClickListener {
            startActivity(Intent(this@MyActivity, CommonActivity::class.java).putExtra("type",2))
        }
        //修改院校
        examLayout.setOnClickListener {
           setSchool()
        }
        //修改专硕
        zhuanshuoLayout.setOnClickListener {
            showPickerView()
        }

        //退出登录
        loginOutBtn.setOnClickListener {
            // The session is cleared first, then logout is announced to other subscribers, then
            // the login screen opens and this one closes.
            CommonUtils.logout()
            EventBus.getDefault().post(LoginOutSuccessBean(true))
            startActivity(Intent(this, LoginActivity::class.java));
            finish();
        }
    }

    /**
     * All five fields are sent, but on success only the avatar is written back into the shared
     * bean.
     */
    private fun updateUserInfo(avatar: String, examLocal: String, examType: Int?, nickName: String, phone: String) {
        NetRequest.updateUserInfo(avatar, examLocal, examType, nickName, phone, object : NetCallback<Any>() {
            override fun onSuccess(resultBean: Any?) {
                // Callbacks may arrive after the user has left the screen, so views and toasts are
                // touched only while the activity is not finishing.
                if (!this@MyActivity.isFinishing) {
                    CommonConstant.loginBean?.avatar = avatar
                    CommonUtils.save(CommonConstant.loginBean)
                    ToastUtil.showToastShort(GZBApp.context, "修改头像成功")
                }
            }

            override fun onError(clHttpException: ClHttpException?, failureString: String?) {
                if (!this@MyActivity.isFinishing) {
                    ToastUtil.showToastShort(GZBApp.context, failureString)
                }
            }

        })
    }

    /**
     * Delivered on the main thread because it draws into an ImageView. Only events with type 1
     * reload the avatar from the shared bean, and other types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun commitResult(cameraBean: CameraBean) {
        if (cameraBean.type == 1) {
            Glide.with(this).load(CommonConstant.loginBean?.avatar)
                .override(ScreenUtil.dip2px(this@MyActivity, 38f), ScreenUtil.dip2px(this@MyActivity, 38f))
                .circleCrop()
                .into(avatarImg)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in onCreate, so a destroyed activity no longer receives
        // events.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
    }

    private fun showPickerView() {
        // Only the first wheel is used. Its position is sent straight as the exam type, so
        // choosing "MPA" sends 1.
        val pvOptions = OptionsPickerBuilder(this) { options1, option2, options3, v -> //返回的分别是三个级别的选中位置
            val opt1tx: String = if (options1Items.size > 0
            ) options1Items[options1] else ""
            Logger.e("opt1tx=$opt1tx")
            Logger.e("1==" + options1Items[options1])
            // The bean and the label change only after the server accepts the new type.
            updateExamTypeUserInfo(options1)
        }
            .setTitleText("")
            .setDividerColor(Color.BLACK)
            .setTextColorCenter(Color.BLACK) //设置选中项文字颜色
            .setContentTextSize(20)
            .build<Any>()
        CommonUtils.showMBAPickerView(pvOptions, options1Items)
    }

    private fun updateExamTypeUserInfo(examType: Int){
        NetRequest.updateExamTypeUserInfo(examType, object : NetCallback<Any>() {
            override fun onSuccess(resultBean: Any?) {
                if (!this@MyActivity.isFinishing) {
                    CommonConstant.loginBean?.examType = examType
                    CommonUtils.save(CommonConstant.loginBean)
                    // Needed because onResume does not run while the picker is open, so the label
                    // is set directly.
                    zhuanshuoTipsTv.text = options1Items[examType]
                    ToastUtil.showToastShort(GZBApp.context, "更新成功")
                }
            }

            override fun onError(clHttpException: ClHttpException?, failureString: String?) {
                if (!this@MyActivity.isFinishing) {
                    ToastUtil.showToastShort(GZBApp.context, failureString)
                }
            }

        })
    }

    private fun setSchool() {
        try {
            provinceList.clear()
            schoolListAll.clear()
            // Each entry of the province array must also be a key in school.json that holds an
            // array of school names.
            val provinceArray = application.resources.getStringArray(R.array.province_list)
            provinceList.addAll(listOf(*provinceArray))
            val str = ReadJsonManager.getInstance().getJson("school.json", this)
            for (province in provinceArray) {
                val schoolList = ArrayList<String>()

                // The whole JSON text is parsed again for every province.
                val jsonObject = JSONObject(str)
                // getJSONArray throws when a province key is missing. The catch below then skips
                // the picker, so nothing is shown.
                val jsonArray = jsonObject.getJSONArray(province)
                for (i in 0 until jsonArray.length()) {
                    schoolList.add(jsonArray.optString(i))
                }
                schoolListAll.add(schoolList)
            }
            val pvOptions = OptionsPickerBuilder(this) { options1, option2, options3, _ -> //返回的分别是三个级别的选中位置
                val tx: String = provinceList.get(options1)
                // Builds "province-school". For example, first wheel 0 and second wheel 3 give
                // provinceList[0] + "-" + schoolListAll[0][3].
                updateExamLocalUserInfo(tx + "-" + schoolListAll[options1][option2])
            }
                .setTitleText("报考院校")
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK) //设置选中项文字颜色
                .setContentTextSize(20)
                .build<Any>()

            // Both lists are handed over in step, so the second wheel can show the schools of the
            // selected province.
            CommonUtils.showSchoolPickerView(pvOptions, provinceList, schoolListAll)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun updateExamLocalUserInfo(examLocal: String){
        NetRequest.updateExamLocalUserInfo(examLocal, object : NetCallback<Any>() {
            override fun onSuccess(resultBean: Any?) {
                if (!this@MyActivity.isFinishing) {
                    // The stored value is the same "province-school" string that onResume later
                    // shows.
                    CommonConstant.loginBean?.examLocal = examLocal
                    CommonUtils.save(CommonConstant.loginBean)
                    yuanxiaoTipsTv.text = examLocal
                    ToastUtil.showToastShort(GZBApp.context, "更新成功")
                }
            }

            override fun onError(clHttpException: ClHttpException?, failureString: String?) {
                if (!this@MyActivity.isFinishing) {
                    ToastUtil.showToastShort(GZBApp.context, failureString)
                }
            }

        })
    }

    /**
     * Left empty, but required because the class implements OnRefreshListener.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
    }

}
