/*
 * Fragment counterpart of BaseActivity. Subclasses build their view in getContentView; it is
 * adapted by AutoUtils, then initViews, initDatas and initListeners run in that order in
 * onViewCreated. Login changes reach onLoginStatusInvalidate while the view exists: registration
 * follows the init hooks and ends in onDestroyView.
 */
package com.alverix.xinjie.base

import android.app.Activity
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import com.alverix.xinjie.App
import com.zhy.autolayout.utils.AutoUtils

/**
 * Base of the tab fragments: content view, init hooks, toast, login-change callback.
 */
abstract class BaseFragment : Fragment() {

    /**
     * Set in onCreateView; null before that.
     */
    protected var mActivity: Activity? = null
    private var contentView: View? = null
    /**
     * A single instance, so the object added in onViewCreated is the one removed in onDestroyView.
     */
    private val loginListener = App.LoginListener { onLoginStatusInvalidate(it) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mActivity = activity
        contentView = getContentView(inflater, container)
        AutoUtils.auto(contentView)
        return contentView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews(view)
        initDatas()
        initListeners()
        // Registered after the hooks, so no login change arrives before views and data are set up.
        App.getInstance().addLoginListener(loginListener)
    }

    override fun onDestroyView() {
        App.getInstance().removeLoginListener(loginListener)
        super.onDestroyView()
    }

    protected abstract fun getContentView(inflater: LayoutInflater, container: ViewGroup?): View

    protected abstract fun initViews(contentView: View)

    protected abstract fun initDatas()

    protected abstract fun initListeners()

    @Suppress("UNCHECKED_CAST")
    protected fun <T : View> getViewById(id: Int): T = contentView!!.findViewById<View>(id) as T

    protected fun showToast(msg: String?) {
        Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show()
    }

    protected open fun onLoginStatusInvalidate(isLogin: Boolean) {}
}
