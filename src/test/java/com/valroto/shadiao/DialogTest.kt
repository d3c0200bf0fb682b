/*
 * Checks MyDialog, BottomDialog and CustomDialog against a HomeActivity that is built for each
 * test instance. MyDialog's builder calls decide which of its views show and what its buttons do.
 * The tests read the shown dialog back through ShadowDialog. For BottomDialog and CustomDialog
 * they check that the caller's view becomes the window's content, and how wide it is laid out
 * compared with the display.
 */
package com.valroto.shadiao

import android.graphics.Color
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.valroto.shadiao.Dialog.BottomDialog
import com.valroto.shadiao.Dialog.CustomDialog
import com.valroto.shadiao.Dialog.MyDialog
import com.valroto.shadiao.UI.HomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class DialogTest {
    private val activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
    /**
     * The width checks compare against this display width.
     */
    private val displayWidth = activity.windowManager.defaultDisplay.width

    @Test
    fun myDialogShowsOnlyThePartsThatWereSet() {
        var clicks = 0
        val dialog = MyDialog(activity).setTitle("title").setMsg("message").setRightBtn("ok", Color.RED) { clicks++ }
        dialog.show()
        val window = ShadowDialog.getLatestDialog()
        fun visibility(id: Int) = window.findViewById<View>(id).visibility
        assertEquals("title", window.findViewById<TextView>(R.id.tv_title).text)
        assertEquals(View.VISIBLE, visibility(R.id.tv_title))
        assertEquals(View.VISIBLE, visibility(R.id.tv_msg))
        assertEquals(View.VISIBLE, visibility(R.id.tv_btn_right))
        assertEquals(Color.RED, window.findViewById<TextView>(R.id.tv_btn_right).currentTextColor)
        // Parts with no setter call stay GONE: the icon, the second message, the frame and the
        // left button.
        for (id in listOf(R.id.iv_icon, R.id.tv_msg2, R.id.fl_frame, R.id.tv_btn_left)) {
            assertEquals(View.GONE, visibility(id))
        }

        window.findViewById<View>(R.id.tv_btn_right).performClick()
        assertEquals(1, clicks)
        // In the default state a button click runs the listener and then closes the dialog; the
        // uncancelable case below behaves differently.
        assertFalse(dialog.isShowing)
    }

    @Test
    fun anUncancelableMyDialogStaysOpenAndShowsTheCallersView() {
        var clicks = 0
        val callersView = TextView(activity)
        val dialog = MyDialog(activity).setFlView(callersView).setLeftBtn("left", Color.BLUE) { clicks++ }.setCancelable(false)
        dialog.show()
        val window = ShadowDialog.getLatestDialog()
        assertSame(callersView, window.findViewById<FrameLayout>(R.id.fl_frame).getChildAt(0))
        assertEquals(View.VISIBLE, window.findViewById<View>(R.id.fl_frame).visibility)
        assertEquals(Color.BLUE, window.findViewById<TextView>(R.id.tv_btn_left).currentTextColor)

        window.findViewById<View>(R.id.tv_btn_left).performClick()
        assertEquals(1, clicks)
        // With setCancelable(false) the button still runs its listener, but the dialog stays open.
        assertTrue(dialog.isShowing)
    }

    private fun callersView() = FrameLayout(activity).apply {
        // A new view is built for each dialog, because an Android view can have only one parent.
        id = R.id.rootLayout
        addView(TextView(activity).apply { text = "content" })
    }

    @Test
    fun bottomAndCustomDialogsShowTheCallersView() {
        val bottomView = callersView()
        val bottom = BottomDialog(activity, bottomView)
        bottom.show()
        assertTrue(bottom.isShowing())
        // The caller's view ends up inside the dialog window's decor view, as its rootView shows.
        assertSame(ShadowDialog.getLatestDialog().window!!.decorView, bottomView.rootView)
        // BottomDialog lays the view out at the full display width.
        assertEquals(displayWidth, bottomView.layoutParams.width)

        val customView = callersView()
        val custom = CustomDialog(activity, customView).setBottom()
        custom.show()
        assertTrue(custom.isShowing())
        assertSame(ShadowDialog.getLatestDialog().window!!.decorView, customView.rootView)
        // CustomDialog uses 90% of the display width, truncated to an int: a display 480 wide
        // gives 432.
        assertEquals((displayWidth * 0.9).toInt(), customView.layoutParams.width)
        custom.dismiss()
        assertFalse(custom.isShowing())
    }
}
