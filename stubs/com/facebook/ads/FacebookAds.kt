// Stand-in for Facebook Audience Network (not served here). A load answers on the main looper: a
// blank placement id fails, any other id loads a banner whose texts come from that id. Views given
// to registerViewForInteraction report clicks until unregisterView.
package com.facebook.ads

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

interface Ad

class AdError(val errorCode: Int, val errorMessage: String)

interface NativeAdListener {
    fun onAdLoaded(ad: Ad?)
    fun onAdClicked(ad: Ad?)
    fun onError(ad: Ad?, adError: AdError?)
    fun onLoggingImpression(ad: Ad?)
    fun onMediaDownloaded(ad: Ad?)
}

class NativeBannerAd(context: Context, private val placementId: String) : Ad {
    private var listener: NativeAdListener? = null
    private val clickableViews = ArrayList<View>()

    var isAdLoaded = false
        private set
    var isAdInvalidated = false
        private set
    /**
     * Gives the placement id in this stub, unlike the SDK, where it is the advertiser's name from
     * the loaded ad.
     */
    val advertiserName get() = placementId
    val adSocialContext get() = "From $placementId"
    val sponsoredTranslation get() = "Sponsored"
    val adCallToAction get() = "Open"

    /**
     * Always true in this stub; in the SDK it depends on whether the loaded ad has a call to
     * action.
     */
    fun hasCallToAction() = true

    fun buildLoadAdConfig() = LoadConfig.Builder()

    fun loadAd(config: LoadConfig?) {
        listener = config?.listener
        Handler(Looper.getMainLooper()).post {
            if (placementId.isBlank()) {
                listener?.onError(this, AdError(1, "Invalid request: blank placement id"))
            } else {
                isAdLoaded = true
                listener?.onAdLoaded(this)
            }
        }
    }

    fun registerViewForInteraction(adView: View, iconView: MediaView?, clickableViews: List<View>) {
        unregisterView()
        this.clickableViews.addAll(clickableViews)
        clickableViews.forEach { view -> view.setOnClickListener { listener?.onAdClicked(this) } }
    }

    fun unregisterView() {
        clickableViews.forEach { it.setOnClickListener(null) }
        clickableViews.clear()
    }

    fun destroy() {
        unregisterView()
        isAdInvalidated = true
        listener = null
    }

    class LoadConfig(val listener: NativeAdListener?) {
        class Builder {
            private var listener: NativeAdListener? = null

            fun withAdListener(listener: NativeAdListener) = apply { this.listener = listener }

            fun build() = LoadConfig(listener)
        }
    }
}

class NativeAdLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs)

class MediaView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs)

class AdOptionsView(context: Context, ad: NativeBannerAd, layout: NativeAdLayout?) : TextView(context) {
    init {
        text = "AdChoices"
    }
}
