/*
 * Home screen with two jobs: four menu rows each open CreaterActivity with a different "type"
 * extra, and a version check runs once the screen is created. The check loads the download page
 * into a hidden-purpose WebView, and when that page reports its title, the digits in the title and
 * in the installed versionName are compared as integers. If the page's number is higher, a dialog
 * offers to open the download page outside the app. currentVersion and lastVersion are written
 * only by that title callback.
 */
package com.valroto.shadiao.UI

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.LinearLayout
import com.valroto.shadiao.Basic.BasicActivity
import com.valroto.shadiao.Dialog.MyDialog
import com.valroto.shadiao.R
import android.net.Uri
import java.util.regex.Pattern

class HomeActivity : BasicActivity() {

    var currentVersion = 0
    var lastVersion = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)
        initBar(getString(R.string.app_name_app))
        findViewById<ImageView>(R.id.iv_back).visibility = View.INVISIBLE
        setClick()
        // Must run after setContentView, since checkUpdate looks up R.id.webView in the inflated
        // layout.
        checkUpdate()
    }

    /**
     * 设置点击
     */
    override fun setClick() {
        // All four rows start the same activity and differ only in the constant stored under the
        // "type" key.
        findViewById<LinearLayout>(R.id.ll_revile).setOnClickListener {
            startActivity(
                Intent(this, CreaterActivity::class.java).putExtra(
                    "type",
                    CreaterActivity.REVILE
                )
            )
        }
        findViewById<LinearLayout>(R.id.ll_rainbow).setOnClickListener {
            startActivity(
                Intent(
                    this,
                    CreaterActivity::class.java
                ).putExtra("type", CreaterActivity.RAINBOW)
            )
        }
        findViewById<LinearLayout>(R.id.ll_wechat).setOnClickListener {
            startActivity(
                Intent(
                    this,
                    CreaterActivity::class.java
                ).putExtra("type", CreaterActivity.WECHAT)
            )
        }
        findViewById<LinearLayout>(R.id.ll_poison).setOnClickListener {
            startActivity(
                Intent(this, CreaterActivity::class.java).putExtra(
                    "type",
                    CreaterActivity.POISON
                )
            )
        }
    }

    /**
     * 版本更新检查
     */
    fun checkUpdate() {
        val mChromeClient = object : WebChromeClient() {
            override fun onReceivedTitle(webView: WebView, title: String) {
                super.onReceivedTitle(webView, title)
                // Every non-digit is stripped, so a title such as "v1.2.3" becomes "123" and then
                // 123.
                var text = Pattern.compile("[^0-9]").matcher(title).replaceAll("")
                // A title with no digits leaves lastVersion at its previous value, which starts at
                // 0.
                if (text.length > 0) {
                    lastVersion = Integer.parseInt(text)
                }
                // The installed versionName goes through the same stripping, so "1.2.0" becomes
                // 120; the getter's "0" fallback gives 0.
                text = Pattern.compile("[^0-9]").matcher(version).replaceAll("")
                if (text.length > 0) {
                    currentVersion = Integer.parseInt(text)
                }
                // Only a strictly higher page number shows the dialog, so equal numbers show
                // nothing.
                if (lastVersion > currentVersion) {
                    MyDialog(this@HomeActivity).setMsg(getString(R.string.new_version_msg))
                        .setLeftBtn(getString(R.string.wait), object : View.OnClickListener {
                            // The "wait" button's listener does nothing of its own.
                            override fun onClick(view: View) {
                            }
                        })
                        .setRightBtn(getString(R.string.download_now), object : View.OnClickListener {
                            override fun onClick(view: View) {
                                val intent = Intent()
                                // Opens the same URL the WebView loaded, using ACTION_VIEW, so the
                                // system picks an app to show it.
                                intent.data = Uri.parse(getString(R.string.download_url))
                                intent.action = Intent.ACTION_VIEW
                                startActivity(intent)
                            }
                        })
                        .show()
                }
            }
        }
        findViewById<WebView>(R.id.webView).webChromeClient = mChromeClient
        val mWebViewClient: WebViewClient = object : WebViewClient() {
            // Returning true keeps every link inside this WebView, so titles of later pages also
            // reach onReceivedTitle.
            override fun shouldOverrideUrlLoading(webView: WebView, url: String): Boolean {
                findViewById<WebView>(R.id.webView).loadUrl(url)
                return true
            }
        }
        findViewById<WebView>(R.id.webView).webViewClient = mWebViewClient
        // The page at download_url serves both as the version source, through its title, and as
        // the download target.
        findViewById<WebView>(R.id.webView).loadUrl(getString(R.string.download_url))
    }

    /**
     * 获取当前版本名称
     */
    val version: String
        get() {
            var version: String
            try {
                val packInfo = packageManager.getPackageInfo(packageName, 0)
                // versionName is the user-facing name string, not the integer versionCode.
                version = packInfo.versionName
            } catch (e: PackageManager.NameNotFoundException) {
                // If the package is not found, "0" is returned, so any page number above 0 counts
                // as newer.
                version = "0"
            }
            return version
        }
}
