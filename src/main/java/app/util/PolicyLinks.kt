/*
 * Holds four policy page addresses and opens each through an ACTION_VIEW intent started from the
 * given context, so any app that handles web links can show it.
 */
package app.util

import android.content.Context
import android.content.Intent
import android.net.Uri

object PolicyLinks {
    /**
     * Public, so tests can match a started intent's data string against these constants.
     */
    const val APP_POLICY_URL = "https://classicsmusic.example/privacy-policy.html"
    const val GOOGLE_POLICY_URL = "https://policies.google.com/privacy"
    const val YOUTUBE_POLICY_URL = "https://www.youtube.com/t/terms"
    const val DISCLAIMER_URL = "https://classicsmusic.example/disclaimer.html"

    fun openAppPolicy(context: Context) = open(context, APP_POLICY_URL)

    fun openGooglePolicy(context: Context) = open(context, GOOGLE_POLICY_URL)

    fun openYoutubePolicy(context: Context) = open(context, YOUTUBE_POLICY_URL)

    fun openDisclaimer(context: Context) = open(context, DISCLAIMER_URL)

    private fun open(context: Context, url: String) {
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }
}
