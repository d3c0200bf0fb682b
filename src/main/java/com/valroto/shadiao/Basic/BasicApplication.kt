/*
 * Keeps the running Application object in a static field once onCreate has run.
 */
package com.valroto.shadiao.Basic

import android.app.Application

class BasicApplication:Application() {

    companion object {
        var instance:BasicApplication? = null
    }

    override fun onCreate() {
        super.onCreate()
        instance = this
    }

}
