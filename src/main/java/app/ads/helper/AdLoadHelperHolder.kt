/*
 * A holder keeps one container across loads and holds at most one network's ad at a time. Each
 * failure loads again from the other network with one retry fewer, and show() displays whichever
 * ad is held. Nothing loads when the ad config cannot be read.
 */
package app.ads.helper

import android.app.Activity
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import ad.facebook.banner.FacebookBannerAd
import app.adcore.AdController
import app.adcore.helper.tracker.AdEventTracker
import app.ads.AdLoadInfo
import app.ads.listener.AdEventListener
import app.ads.nativead.NativeAdController

/**
 * Loads one native ad into a container at the bottom of an activity's content view, from Google or
 * Facebook, and on a failure from the other network while retries are left.
 */
class AdLoadHelperHolder {
    private var container: ViewGroup? = null
    private var google: NativeAdController? = null
    private var facebook: FacebookBannerAd? = null

    fun loadAd(activity: Activity, googleKey: String, facebookKey: String, googleFirst: Boolean, retries: Int, onLoaded: () -> Unit) {
        val config = AdController.getAdConfig(activity) ?: return
        // Made on the first load only, then reused: a full-width child at the bottom of the
        // content view.
        val container = container ?: FrameLayout(activity).also {
            activity.findViewById<ViewGroup>(android.R.id.content)
                .addView(it, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM))
            container = it
        }
        // Example: googleFirst true with retries 1 fails on Google, then loads Facebook with
        // retries 0; a Facebook failure then stops.
        val retry = { loadAd(activity, googleKey, facebookKey, !googleFirst, retries - 1, onLoaded) }
        if (googleFirst) {
            // Clearing the other network's ad leaves show() with only the ad just requested.
            facebook = null
            // A key absent from the config gives an empty ad unit id. autoShow is false, so the ad
            // waits for show().
            google = NativeAdController.create(activity, AdLoadInfo(config.google[googleKey] ?: "", NativeAdController.SHOW_STYLE_0, false, container),
                object : AdEventListener {
                    override fun canShowAd() = !AdEventTracker.isLimitReached()
                    override fun onAdLoaded() = onLoaded()
                    override fun onAdLoadError(errorCode: Int?, errorMessage: String?) {
                        if (retries > 0) retry()
                    }
                }).also { it.loadAd() }
        } else {
            google = null
            facebook = FacebookBannerAd.newInstance(activity, dev.adcore.ads.AdLoadInfo(config.facebook[facebookKey] ?: "", FacebookBannerAd.SHOW_STYLE_0, false, container),
                object : dev.adcore.ads.listener.AdEventListener {
                    override fun canShowAd() = !AdEventTracker.isLimitReached()
                    override fun onAdLoaded() = onLoaded()
                    override fun onAdLoadFailed(errorCode: Int?, errorMsg: String?) {
                        if (retries > 0) retry()
                    }
                }).also {
                it.onAdRequest()
                it.loadAd()
            }
        }
    }

    /** Shows the loaded ad in the container. */
    fun show() {
        // After any load only one of google and facebook is set, so only that network's calls run.
        google?.onAdLoadAndShow()
        google?.showAd(container)
        facebook?.showAd(container)
    }
}
