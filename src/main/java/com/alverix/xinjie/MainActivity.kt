/*
 * Hosts four tab fragments that a radio group switches between, keeping each fragment alive once
 * created and only hiding the ones not selected. initViews binds the buttons and, on a fresh
 * start, places the news fragment under a tag built from the home button's view id. The listener
 * later finds every fragment by the same id-string tags, so tags and button ids must stay in step.
 * Every tab switch and onPause pause the shared video player. A back press first goes to the
 * player, and leaving the app then takes two presses within 2000 ms.
 */
package com.alverix.xinjie

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.widget.RadioButton
import android.widget.RadioGroup

import com.alverix.xinjie.base.BaseActivity
import com.alverix.xinjie.ui.activite.ActiviteListFragment
import com.alverix.xinjie.ui.news.NewsFragment
import com.alverix.xinjie.ui.shopping.ShoppingFragment
import com.alverix.xinjie.ui.video.VideoListFragment

import fm.jiecao.jcvideoplayer_lib.JCMediaManager
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer

class MainActivity : BaseActivity() {

    private var radioGroup: RadioGroup? = null
    private var homeRB: RadioButton? = null
    private var videoRB: RadioButton? = null
    private var shoppingRB: RadioButton? = null
    private var activitesRB: RadioButton? = null
    private var fragmentNews: Fragment? = null
    private var fragmentVideo: Fragment? = null
    private var fragmentShopping: Fragment? = null
    private var fragmentActivites: Fragment? = null
    /**
     * Time in milliseconds of the last back press the player did not handle. It starts at 0, so
     * the first press always shows the toast: 0 + 2000 is far below the current time.
     */
    var backPress: Long = 0

    override fun supportSlideBack(): Boolean   = false

    override fun getLayoutId(): Int = R.layout.activity_main

    override fun initViews(savedInstanceState: Bundle?) {
        radioGroup = getViewById(R.id.radioGroup)
        homeRB = getViewById(R.id.home)
        videoRB = getViewById(R.id.video)
        shoppingRB = getViewById(R.id.shopping)
        activitesRB = getViewById(R.id.activite)

        // After recreation the fragment manager restores its fragments with their tags, so adding
        // the news fragment again here would stack a duplicate.
        if (savedInstanceState == null) {
            val fragmentManager = supportFragmentManager
            fragmentNews = NewsFragment()
            val transaction = fragmentManager.beginTransaction()
            // The tag is the home button's id as a string, the same expression the listener and
            // onActivityResult use to find this fragment again.
            transaction.replace(R.id.content, fragmentNews, homeRB?.id.toString()).commit()
        }


    }

    override fun initData() {

    }

    override fun initListeners() {
        radioGroup?.setOnCheckedChangeListener(CheckedChangeListener())
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The result is passed on only to the news tab's fragment, looked up by its tag rather
        // than by the fragmentNews field.
        supportFragmentManager.findFragmentByTag(homeRB?.id.toString()).onActivityResult(requestCode, resultCode, data)
    }



    inner class CheckedChangeListener : RadioGroup.OnCheckedChangeListener {

        /**
         * All four fragments are read back from the manager by tag on each change, not taken from
         * the fields, so fragments restored after recreation are found. Every existing fragment is
         * hidden first, and then only the checked one is shown or created, all in one transaction.
         */
        override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {

            val fm = supportFragmentManager
            val ft = fm.beginTransaction()
            fragmentNews = fm.findFragmentByTag(homeRB?.id.toString())
            fragmentVideo = fm.findFragmentByTag(videoRB?.id.toString())
            fragmentShopping = fm.findFragmentByTag(shoppingRB?.id.toString())
            fragmentActivites = fm.findFragmentByTag(activitesRB?.id.toString())

            if (fragmentNews != null) {
                ft.hide(fragmentNews)
            }
            if (fragmentVideo != null) {
                ft.hide(fragmentVideo)
            }
            if (fragmentShopping != null) {
                ft.hide(fragmentShopping)
            }

            if (fragmentActivites != null) {

                ft.hide(fragmentActivites)
            }

            // For example, the first tap on video finds no fragment for its tag, so a
            // VideoListFragment is created and added under that tag. A later tap only shows it
            // again, and its state is kept because hidden fragments stay attached.
            when (checkedId) {

                R.id.home -> {
                    playerPause()
                    if (fragmentNews == null) {
                        fragmentNews = NewsFragment()
                        ft.add(R.id.content, fragmentNews, homeRB?.id.toString())

                    } else {
                        ft.show(fragmentNews)
                    }

                }

                R.id.video -> {
                    playerPause()
                    if (fragmentVideo == null) {
                        fragmentVideo = VideoListFragment()
                        ft.add(R.id.content, fragmentVideo, videoRB?.id.toString())
                    } else {
                        ft.show(fragmentVideo)
                    }

                }

                R.id.shopping -> {
                    playerPause()
                    if (fragmentShopping == null) {
                        fragmentShopping = ShoppingFragment()
                        ft.add(R.id.content, fragmentShopping, shoppingRB?.id.toString())
                    } else {
                        ft.show(fragmentShopping)
                    }

                }

                R.id.activite -> {
                    playerPause()
                    if (fragmentActivites == null) {
                        fragmentActivites = ActiviteListFragment()
                        ft.add(R.id.content, fragmentActivites, activitesRB?.id.toString())
                    } else {
                        ft.show(fragmentActivites)
                    }
                }

            }
            // One commit applies the hides together with the show or add, so the tabs switch in a
            // single step.
            ft.commit()

        }
    }


    override fun onBackPressed() {

        // If the player does not handle the press, a second press within 2000 ms finishes the
        // activity. Otherwise the toast asks for another press. For example, presses at 5000 ms
        // and 6500 ms exit, while presses at 5000 ms and 7500 ms only show the toast again and
        // restart the window from 7500 ms.
        if (!JCVideoPlayer.backPress()) {
            if (backPress+2000 > System.currentTimeMillis()) {
                finish()
            } else {
                showToast("再次点击退出应用")
            }
            backPress = System.currentTimeMillis()
        }
    }

    /**
     * Pausing here keeps video from playing on while the activity is in the background.
     */
    override fun onPause() {
        super.onPause()
        playerPause()
    }
    companion object {

        /**
         * Static on the class so it can be called without an activity instance, as the tab
         * switches and onPause do.
         */
        @JvmStatic
        fun playerPause(){
            // Any IllegalStateException from the player calls is caught and logged, so a call
            // while the player is in an unusable state does not crash the caller.
            try {
                if (JCMediaManager.instance().mediaPlayer.isPlaying) {
                    JCMediaManager.instance().mediaPlayer.pause()
                    // After pausing, it also passes a back press to the player, as onBackPressed
                    // does.
                    JCVideoPlayer.backPress()
                }
            }catch (e:IllegalStateException){
                e.printStackTrace()
            }
        }
    }
}
