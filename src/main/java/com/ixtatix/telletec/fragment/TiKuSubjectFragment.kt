/*
 * Shows a list of point items for one tab of the question bank and links the tab's buttons to
 * other screens. The list is fetched from the server for the current index each time the fragment
 * resumes. onViewCreated reads index from the arguments, then initView sets up the RecyclerView
 * and adapter, then initClick binds the buttons, so the adapter exists before any fetch result
 * reaches getPointList. The error, collection and random buttons send users with no token to login
 * first. A popup of filter choices is built from index, and the chosen position is saved to shared
 * preferences under a key that also carries index.
 */
package com.ixtatix.telletec.fragment

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow.OnDismissListener
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.telletec.commom.Logger
import com.telletec.commom.bean.HomeTitleBean
import com.telletec.commom.constant.CommonConstant
import com.telletec.net.bean.ClHttpException
import com.ixtatix.telletec.R
import com.ixtatix.telletec.activity.BaseActivity
import com.ixtatix.telletec.activity.LoginActivity
import com.ixtatix.telletec.activity.MyCollectActivity
import com.ixtatix.telletec.activity.MyWrongPointListActivity
import com.ixtatix.telletec.activity.TiKuActivity
import com.ixtatix.telletec.activity.WebViewActivity
import com.ixtatix.telletec.adapter.SubjectPopupWindowAdapter
import com.ixtatix.telletec.adapter.TiKuSubjectAdapter
import com.ixtatix.telletec.bean.PointItemBean
import com.ixtatix.telletec.bean.SubjectPopBean
import com.ixtatix.telletec.dialog.DialogNewUtils
import com.ixtatix.telletec.interfaces.NetCallback
import com.ixtatix.telletec.interfaces.RandomInterface
import com.ixtatix.telletec.request.NetRequest
import com.ixtatix.telletec.utils.CommonUtils
import com.ixtatix.telletec.utils.ToastUtil
import com.ixtatix.telletec.view.SubjectPopupWindow

class TiKuSubjectFragment : BaseFragment() {
    /**
     * Holds the fetched point items; getPointList refills this same list instance, which initView
     * passed to the adapter.
     */
    private val subjectBeans = ArrayList<PointItemBean>()
    private lateinit var adapter: TiKuSubjectAdapter
    /**
     * Tab index read from the arguments, defaulting to 1. It is sent as the type of the point list
     * request and passed to the bank, error and collect screens. It also picks the popup layout:
     * tab 1 gets six choices and any other tab gets three.
     */
    var index = 1
    /**
     * A new popup is created on each tap of the select button; it is only read inside its own
     * dismiss callback, which runs after the assignment.
     */
    lateinit var subjectPopupWindow: SubjectPopupWindow

    @SuppressLint("CutPasteId")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_tiku_subject_child, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Missing arguments and a missing key both fall back to 1.
        index = arguments?.getInt("index", 1) ?: 1
        val tabBean = arguments?.getSerializable("tabBean") as HomeTitleBean
        initView()
        initClick()
    }

    override fun onResume() {
        super.onResume()
        // Reloads the list on every resume, so returning from another screen shows fresh data.
        initData()
    }

    private fun initClick() {
        view?.findViewById<TextView>(R.id.originZhentiTv)?.setOnClickListener {
            val intent = Intent(mContext, TiKuActivity::class.java)
            intent.putExtra("index", index)
            startActivity(intent)
        }
        view?.findViewById<TextView>(R.id.myErrorTv)?.setOnClickListener {
            // A null token means not logged in; the error list needs a login, while the bank
            // screen above does not.
            if (CommonConstant.token == null) {
                startActivity(Intent(mContext, LoginActivity::class.java))
            } else {
                val intent = Intent(mContext, MyWrongPointListActivity::class.java)
                intent.putExtra("index", index)
                startActivity(intent)
            }
        }
        view?.findViewById<TextView>(R.id.myCollectTv)?.setOnClickListener {
            if (CommonConstant.token == null) {
                startActivity(Intent(mContext, LoginActivity::class.java))
            } else {
                // This screen gets the index under the key type rather than index.
                startActivity(Intent(mContext, MyCollectActivity::class.java).putExtra("type", index))
            }
        }
        view?.findViewById<TextView>(R.id.randomTv)?.setOnClickListener {
            DialogNewUtils.getInstance().showRandomDialog(
                activity as BaseActivity,
                "每日精选5道题，助你成功上岸",
                index != 1,
                object : RandomInterface {
                    // Login is checked only after the user has made a choice in the dialog.
                    override fun getParams(examType: String, mathType: String) {
                        if (CommonConstant.token == null) {
                            mContext.startActivity(Intent(mContext, LoginActivity::class.java))
                        } else {
                            Logger.e("examType=" + examType + "  mathType=" + mathType)
                            val intent = Intent()
                            intent.setClass(mContext, WebViewActivity::class.java)
                            // Builds a query string; for example, with index 2, examType A and
                            // mathType B it becomes userId=<login
                            // id>&type=2&examType=A&mathType=B.
                            intent.putExtra("params",
                                "userId=" + CommonConstant.loginBean?.id + "&type="
                                        + index + "&examType=" + examType + "&mathType=" + mathType)
                            intent.putExtra("questionType", 3)
                            mContext.startActivity(intent)
                        }
                    }
                }
            )


        }


        val popList = ArrayList<SubjectPopBean>()
        // Upper bound of the inclusive loop below. Index 1 makes entries 0 to 5 (six) and any
        // other index makes 0 to 2 (three), so entries 3 to 5 exist only for tab 1.
        val shuatiNumber = if (index == 1) {
            5
        } else {
            2
        }
        for (i in 0..shuatiNumber) {
            // The defaults match case 0; each case from 0 to 5 overwrites all three values.
            var name = ""
            var type = "2"
            var sign = "2"
            when(i) {
                0-> {
                    name = "全部题库"
                    type = "2"
                    sign = "2"
                }
                1-> {
                    name = "只做真题"
                    type = "1"
                    sign = "2"
                }
                2-> {
                    name = "不做真题"
                    type = "0"
                    sign = "2"
                }
                3-> {
                    name = "全部题库"
                    type = "2"
                    sign = "2"
                }
                4-> {
                    name = "条件判断"
                    type = "2"
                    sign = "1"
                }
                5-> {
                    name = "问题求解"
                    type = "2"
                    sign = "0"
                }
            }
            // The loop counter becomes the entry's id, and each entry starts unselected.
            val bean = SubjectPopBean(i.toString(), type, sign, name, false)
            popList.add(bean)
        }

        view?.findViewById<TextView>(R.id.selectPopTv)?.setOnClickListener {
            subjectPopupWindow = SubjectPopupWindow(index, activity, popList, object : SubjectPopupWindowAdapter.DismissPop {
                override fun dismissPop(position: Int) {
                    subjectPopupWindow.dismiss()
                    Logger.e("position=" + position)
                    // Positions 0 to 2 and 3 to 5 are saved under separate keys, so one choice
                    // from each group is remembered per tab; for example, tab 1 choosing position
                    // 4 stores 4 under shuati2Type1.
                    if (position > 2) {
                        CommonUtils.setMySP(context, "sp_app_info_xes",
                            "shuati2Type" + index, position.toString())
                    } else {
                        CommonUtils.setMySP(context, "sp_app_info_xes",
                            "shuatiType" + index, position.toString())
                    }
                }
            })
            // Outside touch plus focus let a tap outside the popup close it, which fires the
            // dismiss listener below.
            subjectPopupWindow.isOutsideTouchable = true
            subjectPopupWindow.isFocusable = true
            subjectPopupWindow.showAsDropDown(view?.findViewById(R.id.lineView))
            // Shows a background overlay while the popup is open; the dismiss listener hides it
            // again.
            view?.findViewById<View>(R.id.tikuBgView)?.visibility = View.VISIBLE
            subjectPopupWindow.setOnDismissListener(OnDismissListener {
                view?.findViewById<View>(R.id.tikuBgView)?.visibility = View.GONE
            })
        }

    }

    private fun initView() {
        view?.findViewById<RecyclerView>(R.id.tikuSubRecyclerView)
            ?.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        // The adapter also gets index, so index must already be read in onViewCreated before this
        // runs.
        adapter = TiKuSubjectAdapter(mContext, subjectBeans, index)
        view?.findViewById<RecyclerView>(R.id.tikuSubRecyclerView)?.adapter = adapter
    }

    private fun initData() {
        getPointList(index.toString())
    }

    private fun getPointList(type: String) {
        NetRequest.getPointList(type, object : NetCallback<ArrayList<PointItemBean>>() {
            override fun onSuccess(list: ArrayList<PointItemBean>?) {
                // Ignores the result once the hosting activity is gone or finishing.
                if (activity == null || activity!!.isFinishing) {
                    return
                }
                // A null list keeps the items already shown; otherwise the list is replaced in
                // place and the adapter is told to redraw.
                if (list != null) {
                    subjectBeans.clear()
                    subjectBeans.addAll(list)
                    adapter.notifyDataSetChanged()
                }
            }

            override fun onError(e: ClHttpException?, errorString: String?) {
                if (activity == null || activity!!.isFinishing) {
                    return
                }
                // Shows the server's error text; the items already shown stay as they were.
                ToastUtil.showToastShort(mContext, errorString)
            }
        })
    }
}
