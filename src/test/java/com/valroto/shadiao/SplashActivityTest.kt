/*
 * Checks that SplashActivity starts HomeActivity 1.5 s after it is created and then finishes
 * itself. It steps the clock with Robolectric's paused main looper. It also checks that the
 * application instance is set and that the icon has an animation by then.
 */
package com.valroto.shadiao

import android.os.Looper
import android.os.SystemClock
import android.widget.ImageView
import com.valroto.shadiao.Basic.BasicApplication
import com.valroto.shadiao.UI.HomeActivity
import com.valroto.shadiao.UI.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {
    @Test
    fun opensHomeAfterOneAndAHalfSecondsAndFinishes() {
        // before and created bracket onCreate, where the 1.5 s delay begins at some moment between
        // them.
        val before = SystemClock.uptimeMillis()
        val controller = Robolectric.buildActivity(SplashActivity::class.java).create()
        val created = SystemClock.uptimeMillis()
        val splash = controller.get()
        assertNotNull(BasicApplication.instance)
        assertNotNull(splash.findViewById<ImageView>(R.id.iv_icon).animation)
        // Drawing runs the icon's animation, which moves the clock on.
        controller.start().resume().visible()

        // before + 1499 is earlier than any possible firing time, whenever the delay began during
        // onCreate.
        idleUntil(before + 1499)
        assertNull(shadowOf(splash).peekNextStartedActivity())
        assertFalse(splash.isFinishing)

        // created + 1500 is at or after the latest possible firing time.
        idleUntil(created + 1500)
        assertEquals(HomeActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        assertTrue(splash.isFinishing)
    }

    private fun idleUntil(time: Long) {
        // idleFor runs each task due within the span and moves the clock to the target time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(time - SystemClock.uptimeMillis()))
    }
}
