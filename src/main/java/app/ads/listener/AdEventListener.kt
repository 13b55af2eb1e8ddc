/*
 * Ad event callbacks with no-op defaults; showing is allowed unless overridden.
 */
package app.ads.listener

interface AdEventListener {
    fun canShowAd(): Boolean = true

    fun onAdLoaded() {}

    fun onAdLoadError(errorCode: Int?, errorMessage: String?) {}

    fun onAdClicked() {}

    fun onAdShowed() {}

    fun onAdClosed() {}
}
