package dev.adcore.ads.listener

interface AdEventListener {
    fun canShowAd(): Boolean = true

    fun onAdLoaded2() {}

    fun onAdLoadFailed(errorCode: Int?, errorMsg: String?) {}

    fun onAdShown() {}

    fun onAdClicked2() {}

    fun onAdClosed() {}
}
