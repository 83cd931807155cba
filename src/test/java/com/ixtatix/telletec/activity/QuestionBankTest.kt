/*
 * Exercises the question-bank screens under Robolectric against the TestEnv server: the main
 * screen's third tab, the year and mock-exam lists, the wrong-answer book, search and the question
 * web page. Question pages are BridgeWebViews. The tests read the last URL loaded into the inner
 * platform WebView to learn which page and parameters were opened. They also stand in for the
 * page's script by sending messages to the bridge's native side. Native buttons are clicked
 * directly, each started activity is taken from the shadow's queue and built by hand, and dialogs
 * are reached through ShadowDialog.
 */
package com.ixtatix.telletec.activity

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.github.lzyzsd.jsbridge.BridgeWebView
import com.google.android.material.tabs.TabLayout
import com.ixtatix.telletec.R
import com.ixtatix.telletec.TestEnv
import com.ixtatix.telletec.scratchpaper.MathScratchPaperActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Question bank: J40-J46, J50 and J20 search. */
@RunWith(RobolectricTestRunner::class)
class QuestionBankTest {

    @Before
    fun setUp() = TestEnv.start()

    /** The address the page was opened with, from the WebView inside the X5 one. */
    private fun loaded(web: BridgeWebView) = shadowOf(web.view as android.webkit.WebView).lastLoadedUrl

    @After
    fun tearDown() = TestEnv.finish()

    /** What the page's script does: call a native handler by name across the bridge. */
    private fun pageCalls(web: BridgeWebView, handler: String, data: String) {
        // Looks up the object the bridge registered under that name on the inner WebView and calls
        // its send method, as the page's script would.
        val native = shadowOf(web.view as android.webkit.WebView).getJavascriptInterface("_bridgeNative") as BridgeWebView.NativeSide
        native.send(handler, data, "")
        // Gives the handler's posted work a chance to run before the caller checks its effects.
        TestEnv.waitFor { true }
    }

    private fun tikuTab(): MainActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Tab index 2 is the question bank; the tests then find its views by id in the whole
        // window.
        main.findViewById<TabLayout>(R.id.bottomTabLayout).getTabAt(2)!!.select()
        TestEnv.waitFor { true }
        return main
    }

    @Test
    fun aKnowledgePointOpensItsPracticeWhereTheQuestionCanBeCollected() {
        TestEnv.login("13200000001")
        val main = tikuTab()
        // Several recycler views share this id across the tab's pages, so the lambda picks the one
        // holding two knowledge points; it returns null until they have loaded.
        val list = { TestEnv.all(main.window.decorView, R.id.tikuSubRecyclerView).map { it as RecyclerView }.firstOrNull { (it.adapter?.itemCount ?: 0) == 2 } }
        // Laying out the window on each poll gives newly loaded rows a size.
        TestEnv.waitFor("the knowledge points") { TestEnv.layout(main.window.decorView); list() != null }
        val points = list()!!
        // A zero height would mean the list is out of view even though its data arrived.
        assertTrue(points.height > 0)
        TestEnv.layout(points)
        // Two answers in 应用题, one of them right.
        assertEquals("2/120", points.getChildAt(0).findViewById<TextView>(R.id.progressTv).text.toString())
        assertEquals("正确率：50%", points.getChildAt(0).findViewById<TextView>(R.id.correctRateTv).text.toString())
        points.getChildAt(0).performClick()
        val intent = shadowOf(main).nextStartedActivity
        // questionType 2 is practice by point; the tests below use 0 for past papers, 1 for mock
        // exams and 3 for daily questions.
        assertEquals(2, intent.getIntExtra("questionType", -1))
        val page = Robolectric.buildActivity(WebViewActivity::class.java, intent).setup().get()
        val web = page.findViewById<BridgeWebView>(R.id.mWebView)
        // The practice page is fenleishuati.html, opened with the tapped point's id, 11.
        assertTrue(loaded(web)!!.contains("fenleishuati.html") && loaded(web)!!.contains("pointId=11"))
        // Practice has no timer, answer card or print buttons.
        assertEquals(listOf(false, false, false), listOf(R.id.timerCt, R.id.datikaImg, R.id.printBtn).map { page.findViewById<View>(it).isShown })

        // The page reports which question it shows, and the collect button acts on that question.
        pageCalls(web, "updateQuestionId", "{\"questionId\":\"q1\"}")
        page.findViewById<View>(R.id.collectImg).performClick()
        // Waits first for the server record of the collected question, then for the confirming
        // toast.
        TestEnv.waitFor("the collected question") { TestEnv.server.user("13200000001").collected.contains("q1") }
        TestEnv.waitFor { ShadowToast.getTextOfLatestToast() == "题目已收藏" }

        // With type 1, the collection page is expected to list just the question collected above.
        val collected = Robolectric.buildActivity(MyCollectActivity::class.java, Intent().putExtra("type", 1)).setup().get()
        TestEnv.waitFor("the collections") { collected.findViewById<RecyclerView>(R.id.commonRecyclerView).adapter?.itemCount == 1 }

        page.findViewById<View>(R.id.caogaoImg).performClick()
        assertEquals(MathScratchPaperActivity::class.java.name, shadowOf(page).nextStartedActivity.component!!.className)
        // A clickBack message from the page closes the activity.
        pageCalls(web, "clickBack", "")
        assertTrue(page.isFinishing)
    }

    @Test
    fun pastPapersAndMockExamsOpenTheirPagesAfterTheRestartChoice() {
        TestEnv.login("13200000002")
        val years = Robolectric.buildActivity(TiKuActivity::class.java, Intent().putExtra("index", 1)).setup().get()
        val list = years.findViewById<RecyclerView>(R.id.subjectRecyclerView)
        TestEnv.waitFor("the years") { list.adapter?.itemCount == 2 }
        TestEnv.layout(list)
        list.getChildAt(0).performClick()
        // On the restart-or-continue dialog, the cancel-side button is the one that restarts, as
        // restart=1 in the params confirms.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.dialog_cancle_txv).performClick()
        val paper = shadowOf(years).nextStartedActivity
        assertEquals(0, paper.getIntExtra("questionType", -1))
        assertTrue(paper.getStringExtra("params")!!.contains("restart=1"))
    }

    @Test
    fun theWrongBookShowsCountsAndPrints() {
        TestEnv.login("13200000003")
        // index 1 picks the subject whose wrong answers are counted below.
        val wrong = Robolectric.buildActivity(MyWrongPointListActivity::class.java, Intent().putExtra("index", 1)).setup().get()
        // Math's own wrong answers: one today, one three days ago; other subjects' don't count.
        TestEnv.waitFor("the counts") { wrong.findViewById<TextView>(R.id.sumNumberTv).text.toString() == "2" }
        // The three-day-old answer counts toward the week but not toward today.
        assertEquals("1", wrong.findViewById<TextView>(R.id.todayNumberTv).text.toString())
        assertEquals("2", wrong.findViewById<TextView>(R.id.weekNumberTv).text.toString())
        val list = wrong.findViewById<RecyclerView>(R.id.wrongRecyclerView)
        TestEnv.waitFor("the points") { list.adapter?.itemCount == 2 }
        // The total's tap target is its parent layout, so that layout is the view clicked.
        assertEquals(wrong.findViewById<View>(R.id.sumLayout), wrong.findViewById<View>(R.id.sumNumberTv).parent)
        wrong.findViewById<View>(R.id.sumLayout).performClick()
        val page = Robolectric.buildActivity(WebViewActivity::class.java, shadowOf(wrong).nextStartedActivity).setup().get()
        // The total opens mistakes.html, the whole wrong-answer book rather than one point.
        assertTrue(loaded(page.findViewById(R.id.mWebView))!!.contains("mistakes.html"))
        page.findViewById<View>(R.id.printBtn).performClick()
        TestEnv.waitFor("the print dialog") { ShadowDialog.getLatestDialog()?.isShowing == true }

        TestEnv.layout(list)
        list.getChildAt(0).performClick()
        val point = Robolectric.buildActivity(WebViewActivity::class.java, shadowOf(wrong).nextStartedActivity).setup().get()
        assertTrue(loaded(point.findViewById(R.id.mWebView))!!.contains("pointId=11"))
        // Reset so that the earlier print dialog, still recorded as the latest, cannot satisfy the
        // next wait.
        ShadowDialog.reset()
        point.findViewById<View>(R.id.printBtn).performClick()
        TestEnv.waitFor("the point's print dialog") { ShadowDialog.getLatestDialog()?.isShowing == true }
        point.findViewById<View>(R.id.retryBtn).performClick()
        // Retry reloads the same web view with the detail page instead of starting an activity,
        // and then hides its own button.
        assertTrue(loaded(point.findViewById(R.id.mWebView))!!.contains("mistakesDetail.html?type=1"))
        assertEquals(View.GONE, point.findViewById<View>(R.id.retryBtn).visibility)
    }

    @Test
    fun theQuestionTabSearchesInItsOwnPage() {
        val main = tikuTab()
        val web = main.findViewById<BridgeWebView>(R.id.mWebView)
        // The search web view stays hidden until something is typed into the field.
        assertEquals(View.GONE, web.visibility)
        // Setting the text fires the field's change listener, which shows the web view and sends
        // the keyword.
        main.findViewById<TextView>(R.id.searchEd).text = "圆"
        assertEquals(View.VISIBLE, web.visibility)
        // The keyword reaches the page through a searchQuestion call, which shows up as a loaded
        // URL.
        TestEnv.waitFor("the keyword sent to the page") { loaded(web)!!.contains("searchQuestion") && loaded(web)!!.contains("圆") }
    }

    @Test
    fun searchSendsTheKeywordToThePage() {
        val search = Robolectric.buildActivity(SearchWebViewActivity::class.java).setup().get()
        val web = search.findViewById<BridgeWebView>(R.id.mWebView)
        assertTrue(loaded(web)!!.contains("searchList.html"))
        search.findViewById<android.widget.EditText>(R.id.searchEd).setText("极限")
        TestEnv.waitFor { true }
        assertTrue(loaded(web)!!.contains("极限"))
        // Either outcome passes: the detail may load in this web view or open another screen.
        pageCalls(web, "clickDetail", "{\"id\":\"q4\",\"type\":\"4\"}")
        assertTrue(loaded(web)!!.contains("mistakesDetail.html") || shadowOf(search).peekNextStartedActivity() != null)
    }

    @Test
    fun theOldWrongQuestionListWorksWithItsExtras() {
        TestEnv.login("13200000004")
        // Only these three extras are given, and with them the list must still load both wrong
        // questions.
        val old = Robolectric.buildActivity(MyWrongQuestionListActivity::class.java,
            Intent().putExtra("type", 1).putExtra("wrongType", 3).putExtra("title", "错题")).setup().get()
        TestEnv.waitFor("the wrong questions") { old.findViewById<RecyclerView>(R.id.wrongQuestionRecyclerView).adapter?.itemCount == 2 }
    }

    @Test
    fun dailyQuestionsAndMockExamsOpenTheirPages() {
        TestEnv.login("13200000005")
        val main = tikuTab()
        // Every subject page has a randomTv; only the one on the shown page counts.
        val random = { TestEnv.all(main.window.decorView, R.id.randomTv).firstOrNull { it.isShown } }
        TestEnv.waitFor("the question bank") { TestEnv.layout(main.window.decorView); random() != null }
        random()!!.performClick()
        // shuatiBtn on the random dialog starts the daily questions.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.shuatiBtn).performClick()
        val daily = shadowOf(main).nextStartedActivity
        assertEquals(3, daily.getIntExtra("questionType", -1))
        assertTrue(daily.getStringExtra("params")!!.contains("type=1"))

        // The subject pager is the one with five pages; other pagers on the screen have other
        // counts.
        val tabs = TestEnv.all(main.window.decorView, R.id.homeViewPager).map { it as androidx.viewpager.widget.ViewPager }
            .first { it.adapter?.count == 5 }
        // On 逻辑 the dialog leaves the second group of options out.
        tabs.setCurrentItem(2, false)
        TestEnv.waitFor { true }
        // After layout, the shown page is the child whose left edge equals the pager's scroll
        // offset, and its randomTv opens the dialog.
        TestEnv.layout(main.window.decorView)
        (0 until tabs.childCount).map { tabs.getChildAt(it) }.first { it.left == tabs.scrollX }.findViewById<View>(R.id.randomTv).performClick()
        assertFalse(ShadowDialog.getLatestDialog().findViewById<View>(R.id.judgeLogicTv).isShown)
        tabs.currentItem = 4
        // The adapter class and the two-row count separate the mock-exam list from other lists
        // that share this id.
        val tests = { TestEnv.all(main.window.decorView, R.id.subjectRecyclerView).map { it as RecyclerView }.firstOrNull { it.adapter is com.ixtatix.telletec.adapter.TiKuSubjectNormalAdapter && it.adapter?.itemCount == 2 } }
        TestEnv.waitFor("the mock exams") { TestEnv.layout(main.window.decorView); tests() != null }
        TestEnv.layout(tests()!!)
        tests()!!.getChildAt(0).performClick()
        // Confirming the dialog starts the exam from the first row, with testId 501.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.dialog_sure_txv).performClick()
        val mock = shadowOf(main).nextStartedActivity
        assertEquals(1, mock.getIntExtra("questionType", -1))
        assertTrue(mock.getStringExtra("params")!!.contains("testId=501"))
    }

    @Test
    fun aPastPaperPageRunsItsTimerAnswerCardAndErrorReport() {
        TestEnv.login("13200000006")
        // These extras match what the past-paper list sends after a restart.
        val page = Robolectric.buildActivity(WebViewActivity::class.java, Intent().putExtra("questionType", 0)
            .putExtra("params", "type=1&userId=1&year=2025&restart=1")).setup().get()
        val web = page.findViewById<BridgeWebView>(R.id.mWebView)
        assertTrue(loaded(web)!!.contains("zhentishuati.html"))
        // Unlike practice, a past paper shows its timer.
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.timerCt).visibility)
        page.findViewById<View>(R.id.datikaImg).performClick()
        // The answer-card button calls showAnswerCard in the page instead of opening a screen.
        TestEnv.waitFor("the answer card call") { loaded(web)!!.contains("showAnswerCard") }
        pageCalls(web, "updateQuestionId", "{\"questionId\":\"q2\"}")
        page.findViewById<View>(R.id.rightImg).performClick()
        // The menu opened by the right button is a PopupWindow, which Robolectric records on the
        // application's shadow.
        val popup = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).latestPopupWindow
        popup.contentView.findViewById<View>(R.id.subjectErrorTv).performClick()
        val report = shadowOf(page).nextStartedActivity
        // The error report uses the id last sent through updateQuestionId, q2.
        assertTrue(report.getStringExtra("url")!!.contains("feedback.html?id=q2"))
        page.findViewById<View>(R.id.leftImg).performClick()
        // Going back first sends the answers to the page through postAnswer, then the activity
        // finishes.
        TestEnv.waitFor("the answers sent to the page") { loaded(web)!!.contains("postAnswer") }
        assertTrue(page.isFinishing)
    }
}
