/*
 * Routes a home-feed item to the screen that shows it, choosing by the item's numeric type and,
 * for type 1, by its thumb_type. goWhere starts the chosen activity at once. clickNotification
 * builds the same intents, adds a JPush extra set to true and clears the flags before starting
 * each one. Both methods branch the same way. Type 1 opens the article, or the image viewer when
 * thumb_type is 2. Types 2, 7 and 8 open the item's url in WebActivity. Type 3 opens an activity
 * detail screen keyed by a numeric newsid, and type 4 opens the video screen.
 */
package com.alverix.xinjie.ui

import android.content.Context

import com.alverix.xinjie.responsebean.GetHomeDataRsp
import com.alverix.xinjie.ui.activite.ActiviteDetailsActivity
import com.alverix.xinjie.ui.news.ImageActivity
import com.alverix.xinjie.ui.news.NewsDetailsActivity
import com.alverix.xinjie.ui.video.VideoDetailsActivity
import com.alverix.xinjie.ui.web.WebActivity

class NewsSelect {

    companion object {

        /**
         * 去该去的地方
         */
        @JvmStatic
        fun goWhere(context: Context, data: GetHomeDataRsp) {
            // A type other than 1, 2, 3, 4, 7 or 8 matches no branch, so no activity is started.
            when (data.type) {
                1 -> {
                    if (data.thumb_type != 2) {
                        context.startActivity(NewsDetailsActivity.newIntent(context, NewsDetailsActivity::class.java, data))
                    } else {
                        context.startActivity(ImageActivity.newIntent(context, ImageActivity::class.java, data))
                    }
                }
                2, 7, 8 -> context.startActivity(WebActivity.newIntent(context, data.url, false))
                // newsid is parsed as a decimal integer, so "42" opens the detail screen for 42.
                // parseInt throws NumberFormatException when newsid is null or not numeric, such
                // as "12a".
                3 -> context.startActivity(ActiviteDetailsActivity.newIntent(context, ActiviteDetailsActivity::class.java, Integer.parseInt(data.newsid)))
                // Unlike type 3, the video screen receives newsid as the raw string, with no
                // parsing.
                4 -> context.startActivity(VideoDetailsActivity.newIntent(context, VideoDetailsActivity::class.java, data.newsid))
            }
        }

        @JvmStatic
        fun clickNotification(context: Context, data: GetHomeDataRsp) {
            // The branches mirror goWhere case for case, so a new type added there needs a
            // matching branch here.
            when (data.type) {
                1 -> {
                    // A thumb_type of 2 opens the image viewer, as in goWhere.
                    if (data.thumb_type != 2) {
                        val intent = NewsDetailsActivity.newIntent(context, NewsDetailsActivity::class.java, data)
                        // The JPush extra set to true is the only difference from the intents
                        // goWhere starts, apart from the cleared flags.
                        intent.putExtra("JPush", true)
                        // Setting flags to 0 drops any launch flags the intent already carried, so
                        // the start uses the given context's default launch behaviour.
                        intent.flags = 0
                        context.startActivity(intent)
                    } else {
                        val intent = ImageActivity.newIntent(context, ImageActivity::class.java, data)
                        intent.putExtra("JPush", true)
                        intent.flags = 0
                        context.startActivity(intent)
                    }
                }
                2, 7, 8 -> {
                    val intent = WebActivity.newIntent(context, data.url, false)
                    intent.putExtra("JPush", true)
                    intent.flags = 0
                    context.startActivity(intent)
                }
                3 -> {
                    val intent = ActiviteDetailsActivity.newIntent(context, ActiviteDetailsActivity::class.java, Integer.parseInt(data.newsid))
                    intent.putExtra("JPush", true)
                    intent.flags = 0
                    context.startActivity(intent)
                }
                4 -> {
                    val intent = VideoDetailsActivity.newIntent(context, VideoDetailsActivity::class.java, data.newsid)
                    intent.putExtra("JPush", true)
                    intent.flags = 0
                    context.startActivity(intent)
                }
            }
        }
    }
}
