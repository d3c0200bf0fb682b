/*
 * Base activity for subclass screens: onCreate locks portrait, makes the status bar transparent
 * with content drawn under it, switches to dark status-bar icons and builds a loading dialog that
 * cannot be cancelled. Subclasses call initBar after setting a layout that contains the title-bar
 * views, and use showLoading, dismissLoading and showToast as helpers. The loading dialog and its
 * message view are shared state created once in onCreate, so the loading helpers must not run
 * before super.onCreate.
 */
package com.valroto.shadiao.Basic

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LifecycleOwner

import com.valroto.shadiao.Dialog.CustomDialog
import com.valroto.shadiao.R

abstract class BasicActivity:AppCompatActivity(),LifecycleOwner,View.OnClickListener {

    /**
     * Assigned in initLoadingDialog. Reading it before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var loadingDialog:CustomDialog
    /**
     * Message view inside the loading layout. It is null until initLoadingDialog finds it, and the
     * safe calls in showLoading skip the text while it is null.
     */
    private var loadingText:TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestedOrientation =ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
            // The translucent flags would override the explicit bar colours set below, so they are
            // cleared first.
            window.clearFlags(
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS or
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
            // 内容延伸到状态栏和导航栏下
            window.decorView.systemUiVisibility =
                (View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)

            // Without this flag the window ignores statusBarColor and navigationBarColor.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)

            // 设置状态栏颜色
            window.statusBarColor = Color.TRANSPARENT;

            // 设置导航栏颜色
            window.navigationBarColor = resources.getColor(R.color.colorAccent)
        }
        // On API 23 and above this assigns systemUiVisibility again. It replaces the flags set
        // above rather than adding to them, so only LIGHT_STATUS_BAR and LAYOUT_FULLSCREEN remain.
        setBlackTextStatusBar(true)

        //设置loading
        initLoadingDialog()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        when (newConfig.orientation) {
            Configuration.ORIENTATION_LANDSCAPE ->{}
            Configuration.ORIENTATION_PORTRAIT ->{}

        }
    }

    /**
     * 设置透明状态栏
     */
    private fun setTranslucentStatus(on: Boolean) {
        val win = window
        val winParams = win.attributes
        val bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
        if (on) {
            winParams.flags = winParams.flags or bits
        } else {
            winParams.flags = winParams.flags and bits.inv()
        }
        win.attributes = winParams
    }

    override fun onPause() {
        super.onPause()

    }

    override fun onResume() {
        super.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
    }


    /**
     * 获取String 资源文件
     * @param [id]
     * @return java.lang.String
     */
    protected fun getResourcesString(id: Int): String {
        return resources.getString(id)
    }

    /**
     * Must run on the main thread. The one-argument overload below posts to it for callers on
     * other threads.
     */
    fun showToast(msg: String?, duration: Int) {
        Toast.makeText(this, msg, duration).show()
    }

    fun showToast(msg: String) {
        runOnUiThread{
            showToast(msg,Toast.LENGTH_SHORT);
        }
    }


    /**
     * These helpers look up btn_left, tv_title, iv_right or tv_right in the current content view.
     * setContentView must come first and the layout must hold those ids, or the call throws
     * NullPointerException.
     */
    protected fun initBar(): Unit {
        findViewById<View>(R.id.btn_left).setOnClickListener {
            finish()
        }
    }
    protected fun initBar(title:String): Unit {
        findViewById<TextView>(R.id.tv_title).text = title
        findViewById<View>(R.id.btn_left).setOnClickListener {
            finish()
        }
    }
    protected fun setTitle(title:String) : Unit{
        findViewById<TextView>(R.id.tv_title).text = title
    }

    /**
     * A null listener leaves the right icon with no click handling. Context.getDrawable(Int) needs
     * API 21.
     */
    protected open fun initBar(title:String,rightRes:Int,rightBtnOnClickListener:View.OnClickListener?): Unit {
        findViewById<TextView>(R.id.tv_title).text = title
        findViewById<ImageView>(R.id.iv_right).setImageDrawable(getDrawable(rightRes))
        findViewById<View>(R.id.btn_left).setOnClickListener {
            finish()
        }
        findViewById<View>(R.id.iv_right).setOnClickListener(rightBtnOnClickListener)
    }

    protected open fun initBar(title:String,rightBtn:String,rightBtnOnClickListener: View.OnClickListener?): Unit {
        findViewById<TextView>(R.id.tv_title).text = title
        findViewById<TextView>(R.id.tv_right).text = rightBtn
        findViewById<View>(R.id.btn_left).setOnClickListener {
            finish()
        }
        findViewById<View>(R.id.tv_right).setOnClickListener(rightBtnOnClickListener)
    }
    /**
     * Resolves the title string and delegates to the icon variant, so an override of that variant
     * also applies here.
     */
    protected open fun initBar(titleRes:Int,rightRes:Int,rightBtnOnClickListener:View.OnClickListener?): Unit {
        initBar(getString(titleRes),rightRes,rightBtnOnClickListener)
    }
    /**
     * When isDark is true the status-bar icons turn dark for light backgrounds; false keeps the
     * icons light. Below API 23 nothing changes.
     */
    protected fun setBlackTextStatusBar(isDark: Boolean): Unit {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (isDark) {
                window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            } else {
                window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            }
        }
    }

    open fun getStatusBarHeight():Int{

        // Stays -1 when the platform dimen is not found, because getIdentifier returns 0 for a
        // missing name.
        var height = -1
        var resourceId = resources.getIdentifier("status_bar_height","dimen","android")

        if (resourceId >0){
            height= resources.getDimensionPixelSize(resourceId)
        }
        return height

    }

    open fun showLoading(){
        // Clears any text left from an earlier showLoading(text) call.
        loadingText?.text = ""
        loadingDialog.show()
    }
    open fun showLoading(text:String){
        loadingText?.text = text
        loadingDialog.show()
    }

    open fun dismissLoading(){
        loadingDialog.dismiss()
    }

    /**
     * Back press or an outside touch cannot close the dialog; only dismissLoading closes it. An
     * override must still assign loadingDialog.
     */
    protected open fun initLoadingDialog(){
        val loadingView = LayoutInflater.from(this).inflate(R.layout.dialog_loading,null)
        loadingText = loadingView.findViewById(R.id.tv_msg)
        loadingDialog = CustomDialog(this,loadingView)
        loadingDialog.setCancelable(false)
    }

    override fun onClick(v: View?) {

    }

    open fun setClick(){

    }

}
