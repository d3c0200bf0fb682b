package com.valroto.shadiao.Dialog

import android.app.Dialog
import android.content.Context
import android.view.Display
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import com.valroto.shadiao.R

class BottomDialog(private val context: Context, view: View) {
    private val display: Display
    private var dialog: Dialog? = null

    init {
        val windowManager = context
            .getSystemService(Context.WINDOW_SERVICE) as WindowManager
        display = windowManager.defaultDisplay
        // builder must run before setCancelable, which uses dialog!! and would throw while dialog
        // is still null.
        builder(view)
        setCancelable(true)
    }


    fun builder(view: View): BottomDialog {
        dialog = Dialog(context, R.style.AlertDialogStyle)
        dialog?.setContentView(view)

        // The content view must contain a rootLayout view, or this throws; its width is pinned to
        // the full display width.
        val rootLayout = view.findViewById<View>(R.id.rootLayout)
        rootLayout.layoutParams = FrameLayout.LayoutParams(
            display.width,
            FrameLayout.LayoutParams.WRAP_CONTENT
        )

        //获取当前的window
        val window = dialog?.window
        // Bottom gravity with MATCH_PARENT width docks the window along the lower screen edge.
        window?.setGravity(Gravity.BOTTOM)
        window?.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.WRAP_CONTENT
        )
        return this
    }

    fun setCancelable(cancel: Boolean): BottomDialog {
        dialog!!.setCancelable(cancel)
        return this
    }

    fun show() {
        dialog!!.show()
    }

    fun isShowing(): Boolean {
        return dialog?.isShowing ?: false
    }

    fun dismiss() {
        dialog?.dismiss()
    }

}
