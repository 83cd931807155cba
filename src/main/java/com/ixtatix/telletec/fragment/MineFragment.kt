/*
 * Shows the signed-in user's nickname, avatar and unread-message badge, and turns each row of the
 * page into a link to another screen. onViewCreated wires the click handlers once. onResume first
 * paints whatever user is cached in CommonConstant.loginBean. Then, when a token exists, it asks
 * the server for fresh profile data and for the unread count. The profile reply is merged into the
 * cached LoginBean, saved and repainted through showUser, so that cached object is the state this
 * page shares with the rest of the app.
 */
package com.ixtatix.telletec.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.telletec.commom.bean.LoginBean
import com.telletec.commom.constant.CommonConstant
import com.telletec.net.bean.ClHttpException
import com.ixtatix.telletec.R
import com.ixtatix.telletec.activity.AddressActivity
import com.ixtatix.telletec.activity.CommonActivity
import com.ixtatix.telletec.activity.CouponActivity
import com.ixtatix.telletec.activity.FeedBackActivity
import com.ixtatix.telletec.activity.InformationActivity
import com.ixtatix.telletec.activity.MyActivity
import com.ixtatix.telletec.activity.MyCourseListActivity
import com.ixtatix.telletec.activity.OrderListActivity
import com.ixtatix.telletec.activity.RecommendBookActivity
import com.ixtatix.telletec.interfaces.NetCallback
import com.ixtatix.telletec.request.NetRequest
import com.ixtatix.telletec.utils.CommonUtils
import kotlinx.android.synthetic.main.fragment_mine_layout.*

/**
 * 我的：用户信息、未读消息数，以及个人信息、课程、订单、消息、优惠券、地址、下载、推荐送书、反馈的入口。
 * 每次显示时从服务器刷新用户信息和未读数
 */
class MineFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_mine_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        userLayout.setOnClickListener { open(MyActivity::class.java) }
        mineCourseTv.setOnClickListener { open(MyCourseListActivity::class.java) }
        mineOrderTv.setOnClickListener { open(OrderListActivity::class.java) }
        mineMessageLayout.setOnClickListener { open(InformationActivity::class.java) }
        mineCouponTv.setOnClickListener { open(CouponActivity::class.java) }
        mineAddressTv.setOnClickListener { open(AddressActivity::class.java) }
        mineDownloadTv.setOnClickListener {
            // The download row passes the extra "type" set to 4 to CommonActivity, so it builds
            // its own Intent instead of using open, which adds no extras.
            startActivity(Intent(mContext, CommonActivity::class.java).putExtra("type", 4))
        }
        mineRecommendTv.setOnClickListener { open(RecommendBookActivity::class.java) }
        mineFeedbackTv.setOnClickListener { open(FeedBackActivity::class.java) }
    }

    // Starts the given activity with a bare Intent from mContext and no extras.
    private fun open(activity: Class<*>) {
        startActivity(Intent(mContext, activity))
    }

    override fun onResume() {
        super.onResume()
        // Paints the cached user before any request, so the page fills at once, even offline or
        // signed out.
        showUser()
        // A null token means there is no session, so both requests are skipped and the cached
        // display stays as it is.
        if (CommonConstant.token == null) return
        NetRequest.getUserInfo(object : NetCallback<LoginBean>() {
            override fun onSuccess(user: LoginBean?) {
                val loginBean = CommonConstant.loginBean
                // The reply can arrive after the view is destroyed, when the synthetic view
                // lookups in showUser would fail. There must also be a cached bean to merge into.
                if (user == null || loginBean == null || getView() == null) return
                // Only these five profile fields are copied. id, token and isNewUser keep their
                // cached values, so the session data is untouched.
                loginBean.nickName = user.nickName
                loginBean.avatar = user.avatar
                loginBean.examType = user.examType
                loginBean.examLocal = user.examLocal
                loginBean.phone = user.phone
                // Saves the merged bean through CommonUtils.save, then repaints from it.
                CommonUtils.save(loginBean)
                showUser()
            }

            // Errors are ignored, and the page keeps showing the cached profile.
            override fun onError(cl: ClHttpException?, msg: String?) {
            }
        })
        NetRequest.getUnreadCount(object : NetCallback<Int>() {
            override fun onSuccess(count: Int?) {
                if (getView() == null) return
                // The badge shows only for a positive count. null or 0 hides it, while 3 shows it
                // with the text "3".
                unreadTv.visibility = if (count != null && count > 0) View.VISIBLE else View.GONE
                unreadTv.text = count?.toString()
            }

            // A failed count request leaves the badge as it was.
            override fun onError(cl: ClHttpException?, msg: String?) {
            }
        })
    }

    // CommonConstant.loginBean may be null, and then the nickname falls back to an empty string.
    private fun showUser() {
        val loginBean = CommonConstant.loginBean
        nickNameTv.text = loginBean?.nickName ?: ""
        // A null bean gives a null avatar model. The launcher icon is the placeholder while
        // loading, and the image is cropped to a circle.
        Glide.with(this).load(loginBean?.avatar).placeholder(R.mipmap.ic_launcher).circleCrop().into(avatarImg)
    }
}
