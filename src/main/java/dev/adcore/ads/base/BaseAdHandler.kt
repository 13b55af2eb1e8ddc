/*
 * Shared base for handlers built on the dev.adcore types. It keeps the context, load info and
 * caller listener, and getListener() returns a listener that gives every event to the handler and
 * then to the caller. Subclasses load, show and destroy the ad; logging runs only while
 * AdController's debug flag is set.
 */
package dev.adcore.ads.base

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.ViewGroup
import app.adcore.AdController
import dev.adcore.ads.AdLoadInfo
import dev.adcore.ads.listener.AdEventListener

/**
 * Base of one ad network's handler. The handler is its own listener (where its events are logged);
 * getListener() runs the handler's callback first and then the caller's.
 */
abstract class BaseAdHandler(
    private val context: Context,
    private val adLoadInfo: AdLoadInfo,
    private val listener: AdEventListener
) : AdEventListener {

    /**
     * Captures the outer object, since this inside the object expression below means that object.
     */
    private val handler = this

    private val chainedListener = object : AdEventListener {
        // The ad may show only when both agree; the caller's canShowAd is skipped once the handler
        // refuses.
        override fun canShowAd() = handler.canShowAd() && listener.canShowAd()

        override fun onAdLoaded() {
            handler.onAdLoaded()
            listener.onAdLoaded()
        }

        override fun onAdLoadFailed(errorCode: Int?, errorMsg: String?) {
            // The handler's callback runs before the caller's, so it has already run even if the
            // caller's callback throws.
            handler.onAdLoadFailed(errorCode, errorMsg)
            listener.onAdLoadFailed(errorCode, errorMsg)
        }

        override fun onAdShown() {
            handler.onAdShown()
            listener.onAdShown()
        }

        override fun onAdClicked() {
            handler.onAdClicked()
            listener.onAdClicked()
        }

        override fun onAdClosed() {
            handler.onAdClosed()
            listener.onAdClosed()
        }
    }

    abstract fun loadAd()

    abstract fun showAd(adContainer: ViewGroup?)

    abstract fun destroyAd()

    abstract fun onAdRequest()

    fun getContext() = context

    fun getAdLoadInfo() = adLoadInfo

    fun getListener(): AdEventListener? = chainedListener

    /** Logs the name of the callback that calls it. */
    fun logCallback() {
        // Frame 0 is this method and frame 1 its caller, so the logged text is the callback's own
        // name.
        if (AdController.isDebug()) Log.d(TAG, Throwable().stackTrace[1].methodName)
    }

    fun logAdInfo(ad: Any?, info: AdLoadInfo) {
        if (AdController.isDebug()) Log.d(TAG, "ad=$ad, info=$info")
    }

    fun fillEventParams(bundle: Bundle) {
        // The placement id and show style both come from this handler's load info.
        bundle.putString("ad_id", adLoadInfo.getPlacementId())
        bundle.putInt("show_style", adLoadInfo.getShowStyle())
    }

    companion object {
        private const val TAG = "AdHandler"
    }
}
