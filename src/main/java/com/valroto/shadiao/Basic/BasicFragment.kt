/*
 * Base fragment that builds its view through the abstract initView, then creates a loading dialog
 * that cannot be cancelled and marks the view as built. safeReShow checks that mark, so reShow
 * runs only after onCreateView has finished. The remaining open hooks are empty for subclasses to
 * fill. showLoading and dismissLoading do nothing while the dialog is null.
 */
package com.valroto.shadiao.Basic

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.fragment.app.Fragment

import com.valroto.shadiao.Dialog.CustomDialog
import com.valroto.shadiao.R

abstract class BasicFragment : Fragment(), View.OnClickListener {

    var isInitView = false
    var loadingDialog: CustomDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = initView(inflater, container, savedInstanceState)
        initLoadingDialog()
        // Set only after initView has run and the dialog exists, so safeReShow never reaches a
        // half-built fragment.
        isInitView = true;
        return rootView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }

    // initView()执行之前不调用reShow()
    open fun safeReShow() {
        if (!isInitView) return
        reShow()
    }

    abstract fun initView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) : View

    protected fun initLoadingDialog() {
        val loadingView = LayoutInflater.from(context).inflate(R.layout.dialog_loading,null)
        // With no attached context, the !! throws NullPointerException instead of leaving the
        // dialog null.
        loadingDialog = context?.let { CustomDialog(it, loadingView) }!!
        loadingDialog?.setCancelable(false)
    }


    fun showToast(msg: String?, duration: Int = Toast.LENGTH_SHORT) {
        Toast.makeText(context, msg, duration).show()
    }

    fun showLoading() {
        if (null != loadingDialog) {
            loadingDialog?.show()
        }
    }

    fun dismissLoading() {
        if (null != loadingDialog) {
            loadingDialog?.dismiss()
        }
    }

    open fun setShow(isView: Boolean) {

    }

    open fun refresh(){

    }

    open fun reShow(){

    }

    open fun onHide(){

    }

    open fun getIntent(intent: Intent) {

    }

    open fun loadData(){

    }
}
