/*
 * Base for full-screen translucent dialogs: subclasses supply a layout id and three init hooks.
 * onCreateView sets up the dialog window with no title, top gravity, full size and resizing when
 * the keyboard opens. It then inflates the layout and scales it with AutoUtils. onViewCreated runs
 * initViews, initDatas and initListeners in that order and makes a tap on the root view dismiss
 * the dialog.
 */
package com.alverix.xinjie.base

import android.app.Activity
import android.app.DialogFragment
import android.app.FragmentManager
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.Toast

import com.zhy.autolayout.utils.AutoUtils

abstract class BaseDialogFragment : DialogFragment() {

    /**
     * Set in onCreateView, so it is null before the view is created.
     */
    protected var mActivity: Activity? = null
    protected var contentView: View? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle takes effect only if called before the dialog is built, which happens after
        // onCreate.
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Translucent_NoTitleBar)
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {

        // Window features must be requested before content is attached, which is why this runs
        // before the view is returned.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val window = dialog.window
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)

        val wlp = window.attributes
        // Top gravity with match-parent width and height stretches the window across the whole
        // screen, and the translucent theme shows through it.
        wlp.gravity = Gravity.TOP
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT
        wlp.height = WindowManager.LayoutParams.MATCH_PARENT
        window.attributes = wlp

        mActivity = activity
        contentView = inflater?.inflate(getContentViews(), container, false)
        AutoUtils.auto(contentView)
        return contentView
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (view == null) {
            throw NullPointerException()
        }

        // Views are bound before data is loaded and listeners are attached, so the later hooks can
        // use them.
        initViews(view)
        initDatas()
        initListeners()

        // Tapping outside the content closes the dialog
        view.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dismiss()
            }
        })
    }

    protected abstract fun getContentViews(): Int

    protected abstract fun initViews(contentView: View)

    protected abstract fun initDatas()

    protected abstract fun initListeners()


    protected fun showToast(msg: String?) {
        Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show()
    }


    override fun show(manager: FragmentManager?, tag: String?) {
        // The dialog is shown only if it is not already added, visible or being removed, so
        // repeated calls do not add the same fragment twice.
        if (!isAdded() && !isVisible() && !isRemoving())
            super.show(manager,tag)
    }

}
