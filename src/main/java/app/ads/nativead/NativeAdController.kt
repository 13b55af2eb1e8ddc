/*
 * Requests a Google native ad, keeps the returned ad object and renders it into a template layout,
 * recording each ad event in Firebase Analytics. loadAd first asks listener() whether showing is
 * allowed, then builds an AdLoader whose callbacks store the ad in unifiedNativeAd and pass load,
 * failure and click events on to listener(). showAd works only after a successful load has set
 * that field, and it may run straight from the load callback. Each event override logs, updates
 * the ad state and records its event.
 */
package app.ads.nativead

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import com.google.android.ads.nativetemplates.NativeTemplateStyle
import com.google.android.ads.nativetemplates.TemplateView
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.google.firebase.analytics.FirebaseAnalytics
import com.zzhstudio.adcore.R
import app.ads.AdLoadInfo
import app.ads.base.BaseAdHandler
import app.adcore.helper.tracker.AdEventTracker
import app.ads.listener.AdEventListener

class NativeAdController(context: Context, adLoadInfo: AdLoadInfo, listener: AdEventListener) : BaseAdHandler(context, adLoadInfo, listener) {

    /**
     * Set only by the native-ad callback in loadAd, so it stays null until a load succeeds, and
     * showAd returns without effect while it is null.
     */
    private var unifiedNativeAd: UnifiedNativeAd? = null

    companion object {

        /**
         * Only this showStyle value makes showAd inflate the template; any other value skips
         * inflation but still reports the ad as shown.
         */
        const val SHOW_STYLE_0 = 0

        fun create(context: Context, adLoadInfo: AdLoadInfo, listener: AdEventListener): NativeAdController {
            return NativeAdController(context, adLoadInfo, listener)
        }
    }

    /**
     * Wraps the ad in the template view with a white main background; showAd is its only caller.
     */
    private fun inflateAdView(ad: UnifiedNativeAd, container: ViewGroup?) {
        val styles = NativeTemplateStyle.Builder().withMainBackgroundColor(ColorDrawable(Color.WHITE)).build()
        // Inflated on its own and then added to container, so the lookup below finds this new view
        // and not one added by an earlier show; with a null container it is attached nowhere.
        LayoutInflater.from(context()).inflate(R.layout.adcore_google_native_layout_1, container, false).also { container?.addView(it) }.apply {
            findViewById<TemplateView>(R.id.native_banner_ad_container).run {
                setStyles(styles)
                setNativeAd(ad)
            }
        }
    }

    override fun onAdLoaded() {
        // 加载成功
        logTag()
        updateAdState(unifiedNativeAd, adLoadInfo())
        val bundle = Bundle().apply {
            putCommonParams(this)
        }
        FirebaseAnalytics.getInstance(context()).logEvent("ad_google_native_loaded", bundle)
    }

    override fun onAdLoadError(errorCode: Int?, errorMessage: String?) {
        // 加载失败
        logTag()
        updateAdState(unifiedNativeAd, adLoadInfo())
        val bundle = Bundle().apply {
            putCommonParams(this)
            // A null code or message is stored as the text "null", because a Kotlin string
            // template formats null that way.
            putString("error_code", "$errorCode")
            putString("error_msg", "$errorMessage")
        }
        FirebaseAnalytics.getInstance(context()).logEvent("ad_google_native_failed", bundle)
    }

    override fun onAdClicked() {
        // 点击
        logTag()
        updateAdState(unifiedNativeAd, adLoadInfo())
        val bundle = Bundle().apply {
            putCommonParams(this)
        }
        FirebaseAnalytics.getInstance(context()).logEvent("ad_google_native_click", bundle)
        AdEventTracker.recordAdClick()
    }

    override fun loadAd() {
        // 加载广告
        if (listener()?.canShowAd() == false) {
            logTag()
            return
        }
        val adLoader = AdLoader.Builder(context(), adLoadInfo().adUnitId())
            .forUnifiedNativeAd { ad ->
                unifiedNativeAd = ad
                listener()?.onAdLoaded()
                // With auto-show on, the ad goes into the container from adLoadInfo as soon as it
                // arrives, with no separate showAd call.
                if (adLoadInfo().isAutoShow()) {
                    showAd(adLoadInfo().adContainer())
                }
            }.withAdListener(object : AdListener() {
                override fun onAdFailedToLoad(loadAdError: LoadAdError?) {
                    super.onAdFailedToLoad(loadAdError)
                    listener()?.onAdLoadError(loadAdError?.code, loadAdError?.message)
                }

                override fun onAdClicked() {
                    super.onAdClicked()
                    listener()?.onAdClicked()
                }
            }).build()
        // The request runs asynchronously, and its outcome arrives only through the callbacks
        // built above.
        adLoader.loadAd(AdRequest.Builder().build())
    }

    override fun destroy() {
        // Releases the stored ad if one was loaded, then reports the close through listener().
        unifiedNativeAd?.destroy()
        listener()?.onAdClosed()
    }

    override fun onAdLoadAndShow() {
        logTag()
        updateAdState(unifiedNativeAd, adLoadInfo())
    }

    override fun showAd(container: ViewGroup?) {
        // 当广告加载成功后触发view inflate
        if (unifiedNativeAd == null) {
            return
        }
        if (adLoadInfo().showStyle() == SHOW_STYLE_0) {
            // The null check above already returned on null, but the field is a mutable property,
            // so it cannot be smart-cast and needs the explicit assertion.
            inflateAdView(unifiedNativeAd!!, container)
        }
        listener()?.onAdShowed()
    }

    override fun onAdShowed() {
        // 广告展示
        logTag()
        updateAdState(unifiedNativeAd, adLoadInfo())
        val bundle = Bundle().apply {
            putCommonParams(this)
        }
        FirebaseAnalytics.getInstance(context()).logEvent("ad_google_native_show", bundle)
    }

    override fun canShowAd(): Boolean {
        logTag()
        updateAdState(unifiedNativeAd, adLoadInfo())
        val bundle = Bundle().apply {
            putCommonParams(this)
        }
        FirebaseAnalytics.getInstance(context()).logEvent("is_ad_can_show", bundle)
        // Answers true in every case after logging; the check in loadAd uses whatever listener()
        // answers.
        return true
    }

    override fun onAdClosed() {
        logTag()
        updateAdState(unifiedNativeAd, adLoadInfo())
    }
}
