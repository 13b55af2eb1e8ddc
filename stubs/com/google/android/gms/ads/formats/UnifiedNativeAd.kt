// Stand-in for Google Mobile Ads' native ad (not served here): a headline, and clicks that reach
// the loader's AdListener until the ad is destroyed.
package com.google.android.gms.ads.formats

import com.google.android.gms.ads.AdListener

class UnifiedNativeAd(val headline: String, private var listener: AdListener?) {

    fun interface OnUnifiedNativeAdLoadedListener {
        fun onUnifiedNativeAdLoaded(ad: UnifiedNativeAd)
    }

    fun performClick() {
        listener?.onAdClicked()
    }

    fun destroy() {
        listener = null
    }
}
