// Stand-in for Google Mobile Ads (not served here). A load answers on the main looper: a blank ad
// unit id fails, any other id loads an ad whose headline comes from that id.
package com.google.android.gms.ads

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.google.android.gms.ads.formats.UnifiedNativeAd

class LoadAdError(val code: Int, val message: String)

abstract class AdListener {
    open fun onAdFailedToLoad(loadAdError: LoadAdError?) {}
    open fun onAdClicked() {}
}

class AdRequest private constructor() {
    class Builder {
        fun build() = AdRequest()
    }
}

class AdLoader private constructor(
    private val adUnitId: String,
    private val onLoaded: UnifiedNativeAd.OnUnifiedNativeAdLoadedListener?,
    private val listener: AdListener?
) {
    fun loadAd(request: AdRequest) {
        Handler(Looper.getMainLooper()).post {
            if (adUnitId.isBlank()) {
                listener?.onAdFailedToLoad(LoadAdError(1, "Invalid request: blank ad unit id"))
            } else {
                onLoaded?.onUnifiedNativeAdLoaded(UnifiedNativeAd("Ad $adUnitId", listener))
            }
        }
    }

    class Builder(context: Context, private val adUnitId: String) {
        private var onLoaded: UnifiedNativeAd.OnUnifiedNativeAdLoadedListener? = null
        private var listener: AdListener? = null

        fun forUnifiedNativeAd(onLoaded: UnifiedNativeAd.OnUnifiedNativeAdLoadedListener) = apply { this.onLoaded = onLoaded }

        fun withAdListener(listener: AdListener) = apply { this.listener = listener }

        fun build() = AdLoader(adUnitId, onLoaded, listener)
    }
}
