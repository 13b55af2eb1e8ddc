/*
 * Callbacks with empty defaults; canShowAd defaults to true, so showing is allowed.
 */
package dev.adcore.ads.listener

interface AdEventListener {
    fun canShowAd(): Boolean = true

    fun onAdLoaded() {}

    fun onAdLoadFailed(errorCode: Int?, errorMsg: String?) {}

    fun onAdShown() {}

    fun onAdClicked() {}

    fun onAdClosed() {}
}
