/*
 * Checks HomeActivity's home screen: its title bar, the four tiles that each open CreaterActivity
 * with their own type, and the update check. The update check loads a download page in a WebView
 * and reads a version from the page title. The tests drive the WebChromeClient directly, calling
 * onReceivedTitle as a loaded page would. A newer version must open a dialog whose right button
 * starts a view of the download url.
 */
package com.valroto.shadiao

import android.content.Intent
import android.net.Uri
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import com.valroto.shadiao.UI.CreaterActivity
import com.valroto.shadiao.UI.HomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class HomeActivityTest {
    private val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()

    @Test
    fun tilesOpenTheTextScreenWithTheirType() {
        assertEquals(home.getString(R.string.app_name_app), home.findViewById<TextView>(R.id.tv_title).text)
        // INVISIBLE, not GONE, so the back button keeps its space in the bar.
        assertEquals(View.INVISIBLE, home.findViewById<View>(R.id.iv_back).visibility)
        val tiles = mapOf(
            R.id.ll_revile to CreaterActivity.REVILE,
            R.id.ll_rainbow to CreaterActivity.RAINBOW,
            R.id.ll_wechat to CreaterActivity.WECHAT,
            R.id.ll_poison to CreaterActivity.POISON,
        )
        for ((tile, type) in tiles) {
            home.findViewById<View>(tile).performClick()
            val intent = shadowOf(home).nextStartedActivity
            assertEquals(CreaterActivity::class.java.name, intent.component!!.className)
            // The default of -1 makes a missing extra fail the check.
            assertEquals(type, intent.getIntExtra("type", -1))
        }
    }

    @Test
    fun aNewerVersionInThePageTitleOffersTheDownload() {
        val webView = home.findViewById<WebView>(R.id.webView)
        val url = home.getString(R.string.download_url)
        assertEquals(url, shadowOf(webView).lastLoadedUrl)
        val chromeClient = shadowOf(webView).webChromeClient!!

        // versionName 1.0.0 reads as 100.
        chromeClient.onReceivedTitle(webView, "v0.9.9")
        // Read the same way, v0.9.9 is 99, which is below the installed 100, so no dialog opens.
        assertNull(ShadowDialog.getLatestDialog())

        // v1.0.1 reads as 101, which is above 100, so the update dialog opens.
        chromeClient.onReceivedTitle(webView, "v1.0.1")
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals(home.getString(R.string.new_version_msg), dialog.findViewById<TextView>(R.id.tv_msg).text)
        assertEquals(home.getString(R.string.wait), dialog.findViewById<TextView>(R.id.tv_btn_left).text)
        // The right button starts ACTION_VIEW on the download url and closes the dialog.
        dialog.findViewById<View>(R.id.tv_btn_right).performClick()
        val intent = shadowOf(home).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals(Uri.parse(url), intent.data)
        assertFalse(dialog.isShowing)
    }
}
