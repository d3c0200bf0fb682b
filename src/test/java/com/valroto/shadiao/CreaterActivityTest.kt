/*
 * Drives CreaterActivity against a local MockWebServer. Each test builds the screen for one type
 * and clicks its buttons. It then checks the request that reached the server, the text shown, the
 * history buttons, the clipboard and the share intents that go out. Setting
 * HttpRequestManager.API_PROPERTY to the server's url sends every request there, with the real
 * host moved into the Host header, so one server answers for every host the screen asks. A request
 * that fails, or an answer that can't be read, must show a toast and leave the text alone.
 */
package com.valroto.shadiao

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.valroto.shadiao.NetWork.HttpRequestManager
import com.valroto.shadiao.NetWork.basic.BasicModule
import com.valroto.shadiao.UI.CreaterActivity
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.net.InetAddress
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class CreaterActivityTest {
    private val server = MockWebServer()
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun startServer() {
        // Port 0 takes any free port, so no fixed port can clash.
        server.start(InetAddress.getByName("127.0.0.1"), 0)
        // Only the base of this url is used, because HttpRequestManager puts each request's own
        // path and query onto it.
        System.setProperty(HttpRequestManager.API_PROPERTY, server.url("/").toString())
    }

    @After
    fun stopServer() {
        // The property is cleared before shutdown so that later code in the same JVM doesn't send
        // requests to a closed server.
        System.clearProperty(HttpRequestManager.API_PROPERTY)
        server.shutdown()
    }

    /**
     * The type extra picks what the screen fetches and which buttons it shows.
     */
    private fun creater(type: Int) = Robolectric.buildActivity(
        CreaterActivity::class.java, Intent(app, CreaterActivity::class.java).putExtra("type", type)
    ).setup().get()

    private fun CreaterActivity.text() = findViewById<EditText>(R.id.et_content).text.toString()

    /** Clicks a fetch button, waits until the loading dialog closes, and returns what the server got. */
    private fun fetch(activity: CreaterActivity, button: Int, answer: String?): RecordedRequest? {
        // A null answer enqueues nothing, for the case where the server is already down and the
        // request is meant to fail.
        if (answer != null) server.enqueue(MockResponse().setBody(answer))
        activity.findViewById<View>(button).performClick()
        // The fetch runs asynchronously, so the dialog must be up right after the click; its
        // closing shows that the callback has run.
        assertTrue(activity.loadingDialog.isShowing())
        val deadline = System.currentTimeMillis() + 10_000
        // OkHttp answers on its own thread and posts the result to the main looper. Robolectric
        // runs that looper only when it is idled, so the loop sleeps briefly and idles until the
        // dialog closes or 10 s have passed.
        while (activity.loadingDialog.isShowing() && System.currentTimeMillis() < deadline) {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertFalse(activity.loadingDialog.isShowing())
        // takeRequest waits up to a second and returns null if nothing arrived, as when the server
        // was shut down.
        return server.takeRequest(1, TimeUnit.SECONDS)
    }

    @Test
    fun titleAndButtonsFollowTheType() {
        val revile = creater(CreaterActivity.REVILE)
        assertEquals(app.getString(R.string.revile), revile.findViewById<TextView>(R.id.tv_title).text)
        assertEquals(View.VISIBLE, revile.findViewById<View>(R.id.fl_revile).visibility)
        assertEquals(View.GONE, revile.findViewById<View>(R.id.fl_create).visibility)

        val rainbow = creater(CreaterActivity.RAINBOW)
        assertEquals(app.getString(R.string.rainbow), rainbow.findViewById<TextView>(R.id.tv_title).text)
        assertEquals(View.GONE, rainbow.findViewById<View>(R.id.fl_revile).visibility)
        assertEquals(View.VISIBLE, rainbow.findViewById<View>(R.id.fl_create).visibility)
    }

    @Test
    fun eachFetchButtonAsksItsOwnHostAndShowsTheText() {
        // level stays null for every button except tv_lotus, which adds level=min to the query.
        data class Case(val type: Int, val button: Int, val host: String, val level: String?)
        val cases = listOf(
            Case(CreaterActivity.REVILE, R.id.tv_fire, "nmsl.shadiao.app", null),
            Case(CreaterActivity.REVILE, R.id.tv_lotus, "nmsl.shadiao.app", "min"),
            Case(CreaterActivity.RAINBOW, R.id.tv_create, "chp.shadiao.app", null),
            Case(CreaterActivity.WECHAT, R.id.tv_create, "pyq.shadiao.app", null),
            Case(CreaterActivity.POISON, R.id.tv_create, "du.shadiao.app", null),
        )
        for (case in cases) {
            val activity = creater(case.type)
            /**
             * The answer echoes the host, so the text shown proves which answer the screen used.
             */
            val request = fetch(activity, case.button, """{"status":200,"msg":"text of ${case.host}"}""")!!
            assertEquals(case.host, request.getHeader("Host"))
            assertEquals("/api.php", request.requestUrl!!.encodedPath)
            assertEquals(case.level, request.requestUrl!!.queryParameter("level"))
            /**
             * Each request carries BasicModule.from as its from parameter, whatever the button.
             */
            assertEquals(BasicModule.from, request.requestUrl!!.queryParameter("from"))
            assertEquals("text of ${case.host}", activity.text())
        }
    }

    @Test
    fun aFailedFetchToastsItsMessageAndKeepsTheText() {
        val activity = creater(CreaterActivity.REVILE)
        // A status other than 200 shows msg as the toast.
        fetch(activity, R.id.tv_fire, """{"status":500,"msg":"too many requests"}""")
        assertEquals("too many requests", ShadowToast.getTextOfLatestToast())

        // A body that isn't JSON is expected to toast the same response==null message as a refused
        // connection does below.
        fetch(activity, R.id.tv_fire, "<html>not json</html>")
        assertEquals("數據異常:response==null", ShadowToast.getTextOfLatestToast())

        // Resetting makes sure the next check can't pass on the toast left by the previous case.
        ShadowToast.reset()
        // With the server down the call fails, and HttpRequestManager hands null to the callback.
        server.shutdown()
        fetch(activity, R.id.tv_lotus, null)
        assertEquals("數據異常:response==null", ShadowToast.getTextOfLatestToast())
        // None of the three failures wrote into et_content, so it keeps its empty starting text.
        assertEquals("", activity.text())
    }

    @Test
    fun lastAndNextStepThroughTheHistory() {
        val activity = creater(CreaterActivity.POISON)
        val last = activity.findViewById<TextView>(R.id.tv_last)
        val next = activity.findViewById<TextView>(R.id.tv_next)
        fun assertButtons(lastOn: Boolean, nextOn: Boolean) {
            assertEquals(lastOn, last.isEnabled)
            // A disabled button is also made fully transparent, so alpha tracks isEnabled: 1 when
            // enabled, 0 when disabled.
            assertEquals(if (lastOn) 1f else 0f, last.alpha)
            assertEquals(nextOn, next.isEnabled)
            assertEquals(if (nextOn) 1f else 0f, next.alpha)
        }
        // A fresh screen has no history yet, so both buttons start disabled.
        assertButtons(false, false)
        for (text in listOf("a", "b", "c")) fetch(activity, R.id.tv_create, """{"status":200,"msg":"$text"}""")
        // After fetching a, b and c the screen sits on the newest entry, c, so only last is
        // enabled.
        assertButtons(true, false)

        last.performClick()
        assertEquals("b", activity.text())
        assertButtons(true, true)
        last.performClick()
        assertEquals("a", activity.text())
        // At the oldest entry, a, last turns off while next stays on.
        assertButtons(false, true)
        next.performClick()
        assertEquals("b", activity.text())
        assertButtons(true, true)
    }

    @Test
    fun copyPutsTheTextOnTheClipboard() {
        val activity = creater(CreaterActivity.REVILE)
        val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The clipboard is seeded first so that the effect of the first click, or its absence, can
        // be seen.
        clipboard.setPrimaryClip(ClipData.newPlainText("Label", "before"))

        // With the field empty, copy leaves the clipboard as it was and shows no toast.
        activity.findViewById<View>(R.id.ll_copy).performClick()
        assertEquals("before", clipboard.primaryClip!!.getItemAt(0).text)
        assertNull(ShadowToast.getLatestToast())

        activity.findViewById<EditText>(R.id.et_content).setText("copied")
        activity.findViewById<View>(R.id.ll_copy).performClick()
        assertEquals("copied", clipboard.primaryClip!!.getItemAt(0).text)
        assertEquals(app.getString(R.string.has_copy), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun shareButtonsHandTheTextOn() {
        val activity = creater(CreaterActivity.RAINBOW)
        activity.findViewById<EditText>(R.id.et_content).setText("shared")

        // Nothing is installed yet, so the package check fails: no activity starts and the
        // not-installed toast shows.
        activity.findViewById<View>(R.id.ll_qq).performClick()
        assertNull(shadowOf(activity).nextStartedActivity)
        assertEquals(app.getString(R.string.qq_not_installed), ShadowToast.getTextOfLatestToast())
        activity.findViewById<View>(R.id.ll_wechat).performClick()
        assertNull(shadowOf(activity).nextStartedActivity)
        assertEquals(app.getString(R.string.wechat_not_installed), ShadowToast.getTextOfLatestToast())

        for (name in listOf("com.tencent.mobileqq", "com.tencent.mm")) {
            // Registers both packages with Robolectric's package manager so that ShareUtil's
            // getPackageInfo check succeeds.
            shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = name })
        }
        activity.findViewById<View>(R.id.ll_qq).performClick()
        assertSend(shadowOf(activity).nextStartedActivity, "com.tencent.mobileqq")
        activity.findViewById<View>(R.id.ll_wechat).performClick()
        assertSend(shadowOf(activity).nextStartedActivity, "com.tencent.mm")
        activity.findViewById<View>(R.id.ll_wechat_moments).performClick()
        val moments = shadowOf(activity).nextStartedActivity
        // The moments intent is aimed by component, not by package, so its package is null.
        assertSend(moments, null)
        assertEquals("com.tencent.mm.ui.tools.ShareToTimeLineUI", moments.component!!.className)
        activity.findViewById<View>(R.id.ll_more).performClick()
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser wraps the untargeted send intent in EXTRA_INTENT; the untyped
        // getParcelableExtra is deprecated, hence the suppression.
        @Suppress("DEPRECATION")
        assertSend(chooser.getParcelableExtra(Intent.EXTRA_INTENT)!!, null)
    }

    /**
     * Checks what every share intent has in common: ACTION_SEND, text/plain, the field's text and
     * the expected package, or null.
     */
    private fun assertSend(intent: Intent, packageName: String?) {
        assertEquals(Intent.ACTION_SEND, intent.action)
        assertEquals("text/plain", intent.type)
        assertEquals("shared", intent.getStringExtra(Intent.EXTRA_TEXT))
        assertEquals(packageName, intent.`package`)
    }
}
