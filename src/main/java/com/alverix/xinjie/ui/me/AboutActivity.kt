/*
 * Shows a screen whose body is HTML content fetched from the news-details request for a given id.
 * newIntents packs the id, a title and an icon switch into intent extras. getLayoutId reads them
 * back into fields. initViews binds the header, web view and icon and configures the web view, and
 * initData sets the title and sends the request. The inner listener loads the returned content
 * into the web view, so the page stays blank until a successful reply arrives.
 */
package com.alverix.xinjie.ui.me

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.annotation.RequiresApi
import android.view.View
import android.widget.ImageView

import com.android.volley.Response
import com.alverix.xinjie.App
import com.alverix.xinjie.R
import com.alverix.xinjie.base.BaseActivity
import com.alverix.xinjie.htmlTools.TWebChromeClient
import com.alverix.xinjie.htmlTools.TWebView
import com.alverix.xinjie.htmlTools.TWebViewClient
import com.alverix.xinjie.requestbean.GetNewsDetailsReq
import com.alverix.xinjie.responsebean.BaseBeanRsp
import com.alverix.xinjie.responsebean.GetNewsDetailsRsp
import com.alverix.xinjie.tools.WebUtil
import com.alverix.xinjie.view.TopHeadView

class AboutActivity : BaseActivity() {
    private var mTopHeadView: TopHeadView? = null
    private var message: TWebView? = null
    /**
     * Filled from the ID extra in getLayoutId and sent as newsid by initData.
     */
    var id: String = ""
    var title: String = ""

    private var icon: ImageView? = null

    /**
     * Stays true when the intent carries no ICON_KEY extra.
     */
    var isShowICON = true

    override fun getLayoutId(): Int {
        // Reading the extras here fills id, title and isShowICON before initData uses them. Both
        // string extras must be present, which newIntents ensures.
        id = intent.getStringExtra(ID_KEY)
        title = intent.getStringExtra(TITLE_KEY)
        isShowICON = intent.getBooleanExtra(ICON_KEY, true)
        return R.layout.activity_about
    }

    @RequiresApi(17)
    override fun initViews(savedInstanceState: Bundle?) {
        mTopHeadView = getViewById(R.id.about_back_headView)
        message = getViewById(R.id.message)
        icon = getViewById(R.id.icon)
        if (null != icon)
            // GONE, unlike INVISIBLE, also removes the icon's layout space.
            icon!!.visibility = if (isShowICON) View.VISIBLE else View.GONE

        WebUtil.setWebView(message, this)
        message?.webViewClient = TWebViewClient(this, message, true)
        message?.webChromeClient = TWebChromeClient()
    }

    override fun initData() {
        mTopHeadView?.setHeadTitle(title)
        val req = GetNewsDetailsReq()
        req.newsid = id
        // A fresh listener instance receives the reply, and null is passed in place of an error
        // listener.
        App.getInstance().requestJsonDataGet(req, listener(), null)
    }

    override fun initListeners() {

    }

    inner class listener : Response.Listener<BaseBeanRsp<GetNewsDetailsRsp>> {

        override fun onResponse(response: BaseBeanRsp<GetNewsDetailsRsp>?) {
            // A null response, an unsuccessful one or null content leaves the web view as it was.
            if (response != null && response.isSuccess && response.info.content != null) {
                message?.loadData(response.info.content)
            }
        }
    }

    companion object {

        /**
         * These keys link newIntents, which writes the extras, to getLayoutId, which reads them.
         */
        private var ID_KEY = "ID"
        private var TITLE_KEY = "TITLE"
        private var ICON_KEY = "ICON_KEY"

        @JvmStatic
        fun newIntents(mContext: Context, id: String, title: String, isShowICON: Boolean): Intent {
            val mIntent = Intent()
            mIntent.setClass(mContext, AboutActivity::class.java)
            mIntent.putExtra(ID_KEY, id)
            mIntent.putExtra(TITLE_KEY, title)
            mIntent.putExtra(ICON_KEY, isShowICON)
            return mIntent
        }
    }
}
