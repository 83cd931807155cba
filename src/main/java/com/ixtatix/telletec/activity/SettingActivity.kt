/*
 * Runs the settings screen: it sets the title, wires a back button, and reacts to taps on each
 * settings row. Some rows only flip a selected state, one opens the app's store page, and one
 * shows another screen. Clearing the cache and showing its size both go through
 * GZBPermission.requestPermission, and the view is only updated inside its callbacks. Cancelling
 * the account takes a confirm dialog, then a network request, then a logout step, an EventBus
 * post, and a switch to the login screen.
 */
package com.ixtatix.telletec.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Toast

import com.telletec.commom.bean.LoginOutSuccessBean
import com.telletec.commom.constant.CommonConstant
import com.telletec.commom.permission.GZBPermission
import com.telletec.commom.permission.PermissionBean
import com.telletec.commom.utils.DataCleanManager
import com.telletec.net.bean.ClHttpException
import com.ixtatix.telletec.R
import com.ixtatix.telletec.app.GZBApp
import com.ixtatix.telletec.dialog.DialogNewUtils
import com.ixtatix.telletec.interfaces.NetDialogCallback
import com.ixtatix.telletec.request.NetRequest
import com.ixtatix.telletec.utils.CommonUtils
import com.ixtatix.telletec.utils.ToastUtil
import com.umeng.analytics.MobclickAgent

import kotlinx.android.synthetic.main.activity_setting.*

import org.greenrobot.eventbus.EventBus

class SettingActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before getIntentParams, initView and setOnClick, because all
        // three reach views through synthetic properties of this layout.
        setContentView(R.layout.activity_setting)
        getIntentParams()
        initView()
        setOnClick()
    }

    private fun getIntentParams() {
        commonTitleTv.text = "设置"
    }

    /**
     * 初始化view
     */
    private fun initView() {
        leftImg.setOnClickListener {
            finish()
        }
        // The cache size is only shown from the first callback after this storage permission
        // request, so the label keeps its layout text until that callback runs; the second
        // callback ignores both of its arguments.
        GZBPermission.requestPermission(this, object :
            ArrayList<PermissionBean?>() {
            init {
                add(
                    PermissionBean(
                        arrayOf(android.Manifest.permission.READ_EXTERNAL_STORAGE),
                        resources.getString(R.string.permission_write_external_storage),
                        String.format(
                            resources.getString(R.string.permission_to_apply_for),
                            resources.getString(R.string.permission_write_external_storage)
                        ),
                        resources.getString(R.string.permission_cache_size)
                    )
                )
            }
        }, {
            cacheTipsTv.text = DataCleanManager.getTotalCacheSize(this)
        }, { _, _ -> }, true, true, 1)

    }

    private fun setOnClick() {
        // 流程提醒
        flowLayout.setOnClickListener {
            // Only the arrow's selected state flips here, and nothing in this file saves it, so it
            // resets each time the screen is created.
            flowRightImg.isSelected = !flowRightImg.isSelected
        }
        // 监守信息
        infoLayout.setOnClickListener {
            infoRightImg.isSelected = !infoRightImg.isSelected
        }
        // 下载提醒
        downloadLayout.setOnClickListener {
            downloadLayout.isSelected = !downloadLayout.isSelected
        }
        // 给我评分
        rateLayout.setOnClickListener {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse("market://details?id=$packageName")
            // resolveActivity returns null when no installed app handles market links, so the
            // toast replaces a startActivity call that would fail.
            if (intent.resolveActivity(packageManager) != null) {
                startActivity(intent)
            } else {
                Toast.makeText(this, "您的系统中没有安装应用市场", Toast.LENGTH_SHORT).show()
            }
        }
        // 清除缓存
        cacheLayout.setOnClickListener {
            GZBPermission.requestPermission(this, object :
                ArrayList<PermissionBean?>() {
                init {
                    add(
                        PermissionBean(
                            arrayOf(android.Manifest.permission.WRITE_EXTERNAL_STORAGE),
                            resources.getString(R.string.permission_write_external_storage),
                            String.format(
                                resources.getString(R.string.permission_to_apply_for),
                                resources.getString(R.string.permission_write_external_storage)
                            ),
                            resources.getString(R.string.permission_clear_cache_size)
                        )
                    )
                }
            }, {
                DataCleanManager.clearAllCache(this)
                // The label is set to a fixed "0kb" rather than measured again after clearing.
                cacheTipsTv.text = "0kb"
                ToastUtil.showToastShort(GZBApp.context, "清除缓存成功")
            }, { _, _ -> }, true, true, 1)

        }
        // 关于我们
        aboutLayout.setOnClickListener {
            startActivity(Intent(this, AboutActivity::class.java))
        }
        // 注销账号
        cancelAccountLayout.setOnClickListener {
            // The last two flags and the click lambda are passed straight to DialogNewUtils; the
            // lambda is told which dialog view was tapped.
            DialogNewUtils.getInstance().showDialogWithButton(
                this,
                "注销帐号",
                "确定要注销管综宝帐号吗",
                "取消",
                "确定注销",
                false,
                true
            ) { view: View? ->
                when (view?.id) {
                    // The close icon and the cancel text do nothing, and only the confirm text
                    // goes on to cancelAccount.
                    R.id.iconCloseImg, R.id.dialog_cancle_txv ->                     // 取消
                        return@showDialogWithButton
                    R.id.dialog_sure_txv ->                     // 注销
                        cancelAccount()
                }
            }
        }
    }

    /**
     * 确认注销
     */
    private fun cancelAccount() {
        // The request is sent with the user id held in CommonConstant, so it depends on that id
        // being set at login.
        NetRequest.cancelAccount(CommonConstant.userId, object : NetDialogCallback<Any>() {
            override fun onSuccess(baseResp: Any?) {
                // The response can arrive after the screen has closed, so both callbacks check
                // isFinishing before they touch the UI or navigate.
                if (!isFinishing) {
                    ToastUtil.showToastShort(GZBApp.context, "您已成功注销帐号")
                    // 注销
                    CommonUtils.logout()
                    // The event is posted after CommonUtils.logout, so EventBus subscribers that
                    // handle LoginOutSuccessBean see the logged-out state.
                    EventBus.getDefault().post(LoginOutSuccessBean(true))
                    startActivity(Intent(this@SettingActivity, LoginActivity::class.java))
                    // Finishing after starting LoginActivity means the back button cannot return
                    // to settings once the account is gone.
                    finish()
                }
            }

            override fun onError(clHttpException: ClHttpException?, failureString: String?) {
                if (!isFinishing) {
                    // The toast shows the exception's message, which is null if the exception is
                    // null.
                    ToastUtil.showToastShort(
                        GZBApp.context,
                        clHttpException?.message
                    )
                }
            }

        })
    }

    override fun onResume() {
        super.onResume()
        // The analytics onResume and onPause calls come in pairs around each time the screen is
        // visible.
        MobclickAgent.onResume(this)
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
    }

}
