/*
 * Holds what each network handler shares: its context, load info and caller listener, plus a
 * listener that passes every event to the handler first and the caller second. Subclasses load,
 * show and destroy the ad and report events through listener(). Logging happens only while
 * AdController's debug flag is set.
 */
package app.ads.base

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.ViewGroup
import app.adcore.AdController
import app.ads.AdLoadInfo
import app.ads.listener.AdEventListener

/**
 * Base of one ad network's handler. The handler is its own listener (where its events are logged);
 * listener() runs the handler's callback first and then the caller's.
 */
abstract class BaseAdHandler(
    private val context: Context,
    private val adLoadInfo: AdLoadInfo,
    private val listener: AdEventListener
) : AdEventListener {

    /**
     * Names the outer instance, because this inside the object expression below would mean that
     * object.
     */
    private val handler = this

    private val chainedListener = object : AdEventListener {
        // Both must allow the ad; with && the caller is not asked once the handler refuses.
        override fun canShowAd() = handler.canShowAd() && listener.canShowAd()

        override fun onAdLoaded() {
            handler.onAdLoaded()
            listener.onAdLoaded()
        }

        override fun onAdLoadError(errorCode: Int?, errorMessage: String?) {
            handler.onAdLoadError(errorCode, errorMessage)
            listener.onAdLoadError(errorCode, errorMessage)
        }

        override fun onAdClicked() {
            handler.onAdClicked()
            listener.onAdClicked()
        }

        override fun onAdShowed() {
            handler.onAdShowed()
            listener.onAdShowed()
        }

        override fun onAdClosed() {
            handler.onAdClosed()
            listener.onAdClosed()
        }
    }

    abstract fun loadAd()

    abstract fun showAd(container: ViewGroup?)

    abstract fun destroy()

    abstract fun onAdLoadAndShow()

    fun context() = context

    fun adLoadInfo() = adLoadInfo

    fun listener(): AdEventListener? = chainedListener

    /** Logs the name of the callback that calls it. */
    fun logTag() {
        // Frame 0 is logTag itself and frame 1 its caller, so the logged text is the callback's
        // name.
        if (AdController.isDebug()) Log.d(TAG, Throwable().stackTrace[1].methodName)
    }

    fun updateAdState(ad: Any?, info: AdLoadInfo) {
        if (AdController.isDebug()) Log.d(TAG, "ad=$ad, info=$info")
    }

    fun putCommonParams(bundle: Bundle) {
        // Both keys come from this handler's load info, so every bundle filled here names the same
        // unit and style.
        bundle.putString("ad_id", adLoadInfo.adUnitId())
        bundle.putInt("show_style", adLoadInfo.showStyle())
    }

    companion object {
        private const val TAG = "AdHandler"
    }
}
