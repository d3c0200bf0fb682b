/*
 * Splash screen that plays an icon animation and, after 1500 ms, opens HomeActivity and finishes
 * itself. The delayed step is posted on a Handler field so that onDestroy can cancel it.
 */
package com.valroto.shadiao.UI

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView
import com.valroto.shadiao.Basic.BasicActivity
import com.valroto.shadiao.R

class SplashActivity : BasicActivity() {
    private val handler = Handler()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        handler.postDelayed(object :Runnable{
            override fun run() {
                GoHome()
            }
        },1500)

        //设置动画
        val anim = AnimationUtils.loadAnimation(this, R.anim.icon_anim)
        findViewById<ImageView>(R.id.iv_icon).startAnimation(anim)
    }

    // Leaving the splash early drops the pending move to home.
    override fun onDestroy() {
        super.onDestroy()
        // Passing null as the token removes every pending callback and message on this handler.
        handler.removeCallbacksAndMessages(null)
    }

    fun GoHome() {
        startActivity(Intent(this,HomeActivity::class.java))
        // Finishing takes the splash off the back stack, so Back from home does not return here.
        finish()
    }

    override fun onClick(view: View?) {
    }

}
