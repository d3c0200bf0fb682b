/*
 * Checks the helpers shared by BasicActivity and BasicFragment under Robolectric, through two
 * small subclasses. BarActivity inflates one of the app's layouts so the title-bar views exist,
 * then fills the bar in its icon form and in its text form. PlainFragment counts its reShow calls,
 * so a test can see when safeReShow lets them through. Dialogs and toasts are read back through
 * Robolectric's shadows.
 */
package com.valroto.shadiao

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.valroto.shadiao.Basic.BasicActivity
import com.valroto.shadiao.Basic.BasicFragment
import com.valroto.shadiao.UI.HomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** A screen of the app's kind, with the title bar, that calls BasicActivity's helpers. */
class BarActivity : BasicActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This layout carries the title bar, so initBar finds tv_title, iv_right, tv_right and
        // btn_left in it.
        setContentView(R.layout.activity_creater)
    }

    fun iconBar(listener: View.OnClickListener) = initBar(R.string.rainbow, R.drawable.ic_logo, listener)
    fun textBar(listener: View.OnClickListener) = initBar("title", "right", listener)
}

class PlainFragment : BasicFragment() {
    var reShown = 0
    /**
     * Any non-null view will do, because the tests read nothing from it.
     */
    override fun initView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) = View(context)
    override fun onClick(v: View?) {}
    override fun reShow() {
        reShown++
    }
}

@RunWith(RobolectricTestRunner::class)
class BasicTest {
    @Test
    fun titleBarFormsFillTheBarAndBackFinishes() {
        val activity = Robolectric.buildActivity(BarActivity::class.java).setup().get()
        var clicks = 0
        // Both bar forms get a listener that bumps the same counter, so the total of 2 shows that
        // each right-side view fired its own listener once.
        activity.iconBar { clicks++ }
        assertEquals(activity.getString(R.string.rainbow), activity.findViewById<TextView>(R.id.tv_title).text)
        assertNotNull(activity.findViewById<ImageView>(R.id.iv_right).drawable)
        activity.findViewById<View>(R.id.iv_right).performClick()

        activity.textBar { clicks++ }
        assertEquals("title", activity.findViewById<TextView>(R.id.tv_title).text)
        assertEquals("right", activity.findViewById<TextView>(R.id.tv_right).text)
        activity.findViewById<View>(R.id.tv_right).performClick()
        assertEquals(2, clicks)

        activity.showLoading("loading")
        assertEquals("loading", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_msg).text.toString())
        activity.dismissLoading()
        // The call without an argument leaves tv_msg empty, even though the previous call had set
        // it to a message.
        activity.showLoading()
        assertTrue(activity.loadingDialog.isShowing())
        assertEquals("", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_msg).text.toString())
        activity.dismissLoading()
        assertFalse(activity.loadingDialog.isShowing())
        activity.showToast("hello")
        assertEquals("hello", ShadowToast.getTextOfLatestToast())

        // btn_left is the bar's back button, and clicking it finishes the activity.
        activity.findViewById<View>(R.id.btn_left).performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun fragmentShowsItsLoadingOnceItsViewExists() {
        val fragment = PlainFragment()
        // Before the fragment is attached it has no view, so safeReShow must skip reShow and the
        // counter stays at 0.
        fragment.safeReShow()
        assertEquals(0, fragment.reShown)

        val activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        // commitNow attaches the fragment at once, so it already has its view on the next line
        // without idling the looper.
        activity.supportFragmentManager.beginTransaction().add(fragment, null).commitNow()
        fragment.safeReShow()
        assertEquals(1, fragment.reShown)
        fragment.showLoading()
        // On the fragment loadingDialog has a nullable type, unlike on the activity, so it is
        // unwrapped here once showLoading has set it.
        assertTrue(fragment.loadingDialog!!.isShowing())
        fragment.dismissLoading()
        assertFalse(fragment.loadingDialog!!.isShowing())
        fragment.showToast("hi")
        assertEquals("hi", ShadowToast.getTextOfLatestToast())
    }
}
