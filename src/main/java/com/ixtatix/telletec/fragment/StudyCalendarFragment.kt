/*
 * Shows a month calendar with days marked from a per-month server list, and below it the courses
 * studied on the selected day, or a tappable empty message. Setup reads today's date from the
 * calendar view, requests marks for the current month and courses for today, and then registers
 * the select and month-change listeners. Selecting a day requests that day's courses. Paging to
 * another month updates the header and requests that month's marks. nowYear and nowMonth hold the
 * month on display and are read when a marks response arrives.
 */
package com.ixtatix.telletec.fragment

import android.graphics.Color
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.telletec.commom.bean.HomeTitleBean
import com.telletec.net.bean.ClHttpException
import com.haibin.calendarview.Calendar
import com.haibin.calendarview.CalendarView
import com.ixtatix.telletec.R
import com.ixtatix.telletec.adapter.StudyCalendarAdapter
import com.ixtatix.telletec.bean.CalendarJumpBean
import com.ixtatix.telletec.bean.StudyCalendarItemBean
import com.ixtatix.telletec.interfaces.NetCallback
import com.ixtatix.telletec.request.NetRequest
import com.ixtatix.telletec.utils.ToastUtil
import kotlinx.android.synthetic.main.fragment_study_calendar_layout.*
import org.greenrobot.eventbus.EventBus

class StudyCalendarFragment : BaseFragment(), CalendarView.OnCalendarSelectListener, CalendarView.OnMonthChangeListener {
    /**
     * Year and month of the calendar page last shown; they are set at setup and on each month
     * change, and getSchemeCalendar also overwrites them.
     */
    private var nowYear: Int = 0
    private var nowMonth: Int = 0
    private var nowDay: Int = 0
    /**
     * Shared by reference with the adapter and refilled in place on each day's response.
     */
    private val subjectBeans = ArrayList<StudyCalendarItemBean>()
    private lateinit var adapter: StudyCalendarAdapter
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_study_calendar_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val tabBean = arguments?.getSerializable("tabBean") as HomeTitleBean
        initData()
        initView()
    }

    private fun initData() {
        timeDate.text = "${mCalendarView.curYear}年${mCalendarView.curMonth}月"
        val emptyText = SpannableStringBuilder("当日暂无学习课程\n前往【最近学习】复习一下吧")
        // Colours characters 11 to 16, the bracketed 【最近学习】 part of the message; the indices must
        // change if the text does.
        emptyText.setSpan(ForegroundColorSpan(Color.rgb(103, 158, 243)), 11, 17, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        emptyTv.text = emptyText

        nowYear = mCalendarView.curYear
        nowMonth = mCalendarView.curMonth
        // Zero-pads month and day so dates are sent as yyyy-MM and yyyy-MM-dd; for example, month
        // 3 and day 5 become 03 and 05.
        val month = if (mCalendarView.curMonth >= 10) "${mCalendarView.curMonth}"  else  "0${mCalendarView.curMonth}"
        val day = if (mCalendarView.curDay >= 10) "${mCalendarView.curDay}"  else  "0${mCalendarView.curDay}"
        getCalendarArray("${mCalendarView.curYear}-$month")
        getUserCourseListByDate("${mCalendarView.curYear}-$month-$day")

        // Tapping the empty message posts a CalendarJumpBean with value 1 on the default EventBus,
        // for any registered subscriber to handle.
        emptyTv.setOnClickListener {
            EventBus.getDefault().post(CalendarJumpBean(1))
        }
    }

    private fun initView() {
        mCalendarView.setOnCalendarSelectListener(this)
        mCalendarView.setOnMonthChangeListener(this)

        studyCalendarRecyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        adapter = StudyCalendarAdapter(mContext, subjectBeans)
        studyCalendarRecyclerView.adapter = adapter

    }

    /**
     * Builds one marked day for setSchemeDate, and as a side effect sets nowYear, nowMonth and
     * nowDay to the given date.
     */
    private fun getSchemeCalendar(year: Int, month: Int, day: Int, color: Int, text: String): Calendar {
        nowYear = year
        nowMonth = month
        nowDay = day
        val calendar = Calendar()
        calendar.year = year
        calendar.month = month
        calendar.day = day
        calendar.schemeColor = color//如果单独标记颜色、则会使用这个颜色
        calendar.scheme = text
        return calendar
    }

    /**
     * The calendar view calls this when a day is selected; a null calendar is ignored, and
     * otherwise that day's courses are requested in yyyy-MM-dd form.
     */
    override fun onCalendarSelect(calendar: Calendar?, isClick: Boolean) {
        if (calendar != null) {

            val month = if (calendar.month >= 10) "${calendar.month}" else "0${calendar.month}"
            val day = if (calendar.day >= 10) "${calendar.day}" else "0${calendar.day}"
            getUserCourseListByDate("${calendar.year}-$month-$day")
        }
    }

    override fun onCalendarOutOfRange(calendar: Calendar?) {
    }

    /**
     * Fired when the calendar pages to another month; it records that month so the marks response
     * is applied to the same year and month.
     */
    override fun onMonthChange(year: Int, month: Int) {
        nowYear = year
        nowMonth = month
        timeDate.text = "${year}年${month}月"
        val monthStr = if (month >= 10) "$month" else "0$month"
        getCalendarArray("$year-$monthStr")
    }

    private fun getCalendarArray(month: String) {
        NetRequest.getCalendarArray(month, object : NetCallback<List<Int>>(){
            override fun onSuccess(list: List<Int>?) {
                val currentActivity = activity
                if (currentActivity != null && !currentActivity.isFinishing) {
                    //此处为 0 未显示 1 显示
                    val map = HashMap<String, Calendar>()
                    // Each list position is a day of the month, so index 0 is day 1; for a
                    // 30-entry list with a 1 at index 4, day 5 is marked.
                    list?.forEachIndexed { index, i ->
                        val mDay = index + 1
                        if (i == 1) {
                            // The map is keyed by the Calendar's string form and is passed as a
                            // whole to setSchemeDate.
                            map[getSchemeCalendar(nowYear, nowMonth, mDay, -12526811, "假").toString()] = getSchemeCalendar(nowYear, nowMonth, mDay, -12526811, "假")
                        }
                    }
                    mCalendarView.setSchemeDate(map)
                }
            }

            override fun onError(clHttpException: ClHttpException?, failureString: String?) {
                val currentActivity = activity
                if (currentActivity != null && !currentActivity.isFinishing) {
                    ToastUtil.showToastShort(mContext, failureString)
                }
            }
        })
    }

    private fun getUserCourseListByDate(date: String) {
        NetRequest.getUserCourseListByDate(date, object : NetCallback<List<StudyCalendarItemBean>>(){
            override fun onSuccess(list: List<StudyCalendarItemBean>?) {
                val currentActivity = activity
                if (currentActivity != null && !currentActivity.isFinishing) {
                    // A null list leaves the views and items as they were, while an empty list
                    // hides the recycler view and shows the empty message.
                    if (null != list) {
                        if (list.isNullOrEmpty()) {
                            studyCalendarRecyclerView.visibility = View.GONE
                            emptyTv.visibility = View.VISIBLE
                        } else {
                            studyCalendarRecyclerView.visibility = View.VISIBLE
                            emptyTv.visibility = View.GONE
                        }

                        subjectBeans.clear()
                        subjectBeans.addAll(list)
                        adapter.notifyDataSetChanged()
                    }
                }
            }

            override fun onError(clHttpException: ClHttpException?, failureString: String?) {
                val currentActivity = activity
                if (currentActivity != null && !currentActivity.isFinishing) {
                    ToastUtil.showToastShort(mContext, failureString)
                    // On failure the empty message is shown and the list is hidden, though the old
                    // items stay in the adapter.
                    emptyTv.visibility = View.VISIBLE
                    studyCalendarRecyclerView.visibility = View.GONE
                }
            }
        })
    }

}
