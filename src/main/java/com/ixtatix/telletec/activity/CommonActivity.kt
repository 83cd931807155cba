/*
 * Hosts one of four fragments in a single container, chosen by the integer "type" extra, which
 * defaults to 1. initView reads the type. initData must follow it: it opens one transaction, adds
 * the matching fragment, sets the title and commits. Type 3 builds its fragment's arguments from
 * the intent's "libraryId" and "courseDetailBean" extras. Any type other than 1 to 4 commits an
 * empty transaction and leaves the container blank.
 */
package com.ixtatix.telletec.activity

import android.os.Bundle
import androidx.fragment.app.FragmentTransaction
import com.telletec.commom.bean.CourseDetailBean
import com.ixtatix.telletec.R
import com.ixtatix.telletec.fragment.ChangeNickNameFragment
import com.ixtatix.telletec.fragment.DownloadChildFragment
import com.ixtatix.telletec.fragment.DownloadParentFragment
import com.ixtatix.telletec.fragment.InfoSettingFragment
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.activity_common_layout.*

class CommonActivity : BaseActivity() {

    // Screen selector from the intent; values outside 1 to 4 add no fragment.
    private var type = 1;
    private var transaction: FragmentTransaction? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_common_layout)
        initView()
        setOnClick()
        initData()
    }

    private fun initView() {
        type = intent.getIntExtra("type",1)
    }

    private fun initData() {
        transaction = supportFragmentManager.beginTransaction()
        when(type){
            1 -> {

                commonTitleTv.text = "修改昵称"
                transaction?.add(R.id.commonContainer, ChangeNickNameFragment())
            }
            2 -> {
                commonTitleTv.text = "账号管理"
                transaction?.add(R.id.commonContainer, InfoSettingFragment())
            }
            3 -> {
                // The title is set up to three times: first fixed text, then the "title" extra,
                // then the course name if a course bean was passed. The course name wins when
                // present, and a missing "title" extra blanks the title unless a bean follows.
                commonTitleTv.text = "下载"
                val fragment = DownloadChildFragment()
                val courseDetailBean = intent?.getSerializableExtra("courseDetailBean")
                val libraryId = intent?.getStringExtra("libraryId")
                val title = intent?.getStringExtra("title")
                commonTitleTv.text = title
                val bundle = Bundle().apply {
                    putString("libraryId",libraryId)
                    courseDetailBean?.let {
                        // The extra must be a CourseDetailBean; the cast fails otherwise.
                        val cBean = it as CourseDetailBean
                        putSerializable("courseDetailBean",it)
                        commonTitleTv.text = cBean.name
                    }
                }
                fragment.arguments = bundle
                transaction?.add(R.id.commonContainer, fragment  )
            }
            4 -> {
                commonTitleTv.text = "下载"
                transaction?.add(R.id.commonContainer, DownloadParentFragment())
            }
        }
        // commitAllowingStateLoss lets the commit go ahead even after state has been saved, at the
        // cost of the change possibly not being restored later.
        transaction?.commitAllowingStateLoss()
    }


    private fun setOnClick() {
        leftImg.setOnClickListener { finish() }
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this)
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
    }


}
