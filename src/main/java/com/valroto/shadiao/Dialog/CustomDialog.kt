package com.valroto.shadiao.Dialog

import android.app.Dialog
import android.content.Context
import android.view.Display
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import com.valroto.shadiao.R

class CustomDialog(val context:Context,view: View) {

    private val display: Display
    private var dialog: Dialog? = null


    init {
        val windowManager = context
            .getSystemService(Context.WINDOW_SERVICE) as WindowManager
        display = windowManager.defaultDisplay
        // Order matters: setCancelable uses dialog!! and would throw before builder creates the
        // dialog.
        builder(view)
        setCancelable(true)
    }



    fun builder(view: View): CustomDialog {
        dialog = Dialog(context, R.style.AlertDialogStyle)
        dialog?.setContentView(view)

        val rootLayout = view.findViewById<View>(R.id.rootLayout)
        // Content takes 90% of the display width, e.g. 1080 px gives 972 px, leaving side margins.
        rootLayout.layoutParams = FrameLayout.LayoutParams(
            (display.width * 0.9).toInt(),
            FrameLayout.LayoutParams.WRAP_CONTENT
        )
        return this
    }

    /**
     * Widens the window itself to the full display width at the bottom; the content keeps the 90%
     * width from builder.
     */
    fun setBottom(): CustomDialog {
        val window = dialog!!.window
        val lp = window!!.attributes
        lp.width = display.width //设置宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        lp.gravity = Gravity.BOTTOM
        window.attributes = lp

        return this
    }

    fun setCancelable(cancel: Boolean): CustomDialog {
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
