/*
 * Wraps a Facebook Audience Network native banner ad behind the BaseAdHandler contract. loadAd
 * creates the NativeBannerAd and attaches an SDK listener that forwards load, click and error
 * results to the AdEventListener, and can show the ad right after it loads. showAd checks that the
 * loaded ad is still usable and, for style 0, inflates the layout and registers it with the SDK.
 * The overridden callback methods log the handler state and send Firebase Analytics events, and
 * destroyAd releases the SDK ad.
 */
package ad.facebook.banner

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.AdOptionsView
import com.facebook.ads.MediaView
import com.facebook.ads.NativeAdLayout
import com.facebook.ads.NativeAdListener
import com.facebook.ads.NativeBannerAd
import com.google.firebase.analytics.FirebaseAnalytics
import com.zzhstudio.adcore.R
import dev.adcore.ads.AdLoadInfo
import dev.adcore.ads.base.BaseAdHandler
import dev.adcore.ads.listener.AdEventListener
import app.adcore.helper.tracker.AdEventTracker

/**
 * 当前只提供 STYLE_0 的样式展示
 */
class FacebookBannerAd(context: Context, adLoadInfo: AdLoadInfo, listener: AdEventListener) :
    BaseAdHandler(context, adLoadInfo, listener) {
    /**
     * Null until loadAd runs; each loadAd replaces it with a new ad for the current placement id,
     * and showAd and destroyAd act on whichever instance is held at that moment.
     */
    private var nativeBanner: NativeBannerAd? = null

    private fun inflateAdView(nativeBanner: NativeBannerAd, adContainer: ViewGroup?) {
        // Detaches the ad from any view it was registered to earlier, so the registration at the
        // end binds it to this freshly inflated view only.
        nativeBanner.unregisterView()

        // Add the Ad view into the ad container.
        val inflater = LayoutInflater.from(getContext())
        // Inflate the Ad view.
        val layoutId: Int = R.layout.adcore_facebook_native_banner_layout
        // Inflated without a parent, so the layout is built standalone; it is attached below only
        // when a container is given, otherwise the views are filled in but not displayed.
        val adView = inflater.inflate(layoutId, null, false)
        val nativeAdLayout = adView.findViewById<NativeAdLayout>(R.id.native_banner_ad_container)
        adContainer?.addView(adView)

        // Add the AdChoices icon
        val adChoicesContainer = adView.findViewById<RelativeLayout>(R.id.ad_choices_container)
        val adOptionsView = AdOptionsView(getContext(), nativeBanner, nativeAdLayout)
        // Clears the choices container first so that repeated inflation never stacks more than one
        // AdOptionsView.
        adChoicesContainer.removeAllViews()
        adChoicesContainer.addView(adOptionsView, 0)


        // Create native UI using the ad metadata.
        val nativeAdTitle = adView.findViewById<TextView>(R.id.native_ad_title)
        val nativeAdSocialContext = adView.findViewById<TextView>(R.id.native_ad_social_context)
        val sponsoredLabel = adView.findViewById<TextView>(R.id.native_ad_sponsored_label)
        val nativeIconView = adView.findViewById<MediaView>(R.id.native_icon_view)
        val nativeAdCallToAction = adView.findViewById<Button>(R.id.native_ad_call_to_action)

        // Set the Text.
        nativeAdCallToAction.text = nativeBanner.adCallToAction
        // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift when
        // the ad has no call to action.
        nativeAdCallToAction.visibility =
            if (nativeBanner.hasCallToAction()) View.VISIBLE else View.INVISIBLE
        nativeAdTitle.text = nativeBanner.advertiserName
        nativeAdSocialContext.text = nativeBanner.adSocialContext
        sponsoredLabel.text = nativeBanner.sponsoredTranslation

        // Register the Title and CTA button to listen for clicks.
        val clickableViews = ArrayList<View>()
        clickableViews.add(nativeAdTitle)
        clickableViews.add(nativeAdCallToAction)
        // The whole adView is registered as the ad view, the MediaView receives the icon, and only
        // the title and CTA button respond to clicks.
        nativeBanner.registerViewForInteraction(adView, nativeIconView, clickableViews)
    }

    override fun onAdRequest() {
        logCallback()
        logAdInfo(nativeBanner, getAdLoadInfo())
    }

    override fun onAdShown() {
        logCallback()
        logAdInfo(nativeBanner, getAdLoadInfo())
        FirebaseAnalytics.getInstance(getContext()).logEvent("ad_facebook_native_banner_show",
            Bundle().also {
                fillEventParams(it)
            })
    }

    override fun onAdLoadFailed(errorCode: Int?, errorMsg: String?) {
        logCallback()
        val errorInfo = "onAdLoadError = " + errorCode + "__" + errorMsg
        logAdInfo(nativeBanner, getAdLoadInfo())
        FirebaseAnalytics.getInstance(getContext()).logEvent("ad_facebook_native_banner_failed",
            Bundle().also {
                fillEventParams(it)
                // String concatenation turns a null code or message into the text "null", so both
                // keys are always present in the event.
                it.putString("error_code", "" + errorCode)
                it.putString("error_msg", "" + errorMsg)
            })
    }

    override fun onAdClicked() {
        logCallback()
        logAdInfo(nativeBanner, getAdLoadInfo())
        FirebaseAnalytics.getInstance(getContext()).logEvent("ad_facebook_native_banner_click",
            Bundle().also {
                fillEventParams(it)
            })
        AdEventTracker.recordAdClick()
    }

    override fun onAdClosed() {
        logCallback()
        logAdInfo(nativeBanner, getAdLoadInfo())
    }

    override fun canShowAd(): Boolean {
        logCallback()
        logAdInfo(nativeBanner, getAdLoadInfo())
        FirebaseAnalytics.getInstance(getContext()).logEvent("is_ad_can_show",
            Bundle().also {
                fillEventParams(it)
            })
        // Always true; the gate in loadAd calls canShowAd on the listener, not on this handler.
        return true
    }

    override fun destroyAd() {
        nativeBanner?.destroy()
        // The listener is told onAdClosed on every destroy, even when loadAd never created an ad.
        getListener()?.onAdClosed()
    }

    override fun onAdLoaded() {
        logCallback()
        logAdInfo(nativeBanner, getAdLoadInfo())
        FirebaseAnalytics.getInstance(getContext()).logEvent("ad_facebook_native_banner_loaded",
            Bundle().also {
                fillEventParams(it)
            })
    }

    override fun showAd(adContainer: ViewGroup?) {
        // Nothing happens until loadAd has created an ad that has finished loading and has not
        // expired; none of these early returns reports anything to the listener.
        val nativeBanner = nativeBanner ?: return

        // Check if ad is loaded and ready to be displayed
        if (!nativeBanner.isAdLoaded) return

        // Check if ad is already expired or invalidated, and do not show ad if that is the case.
        if (nativeBanner.isAdInvalidated) return

        // Only style 0 has a layout; for any other style nothing is inflated and the listener is
        // still told onAdShown.
        if (getAdLoadInfo().getShowStyle() == SHOW_STYLE_0) {
            inflateAdView(nativeBanner, adContainer)
        }
        getListener()?.onAdShown()


    }

    override fun loadAd() {
        getListener()?.also {
            // If the listener says no ad may be shown, loading is skipped entirely and
            // nativeBanner keeps its previous value.
            if (!it.canShowAd()) {
                logCallback()
                return
            }
        }
        nativeBanner = NativeBannerAd(getContext(), getAdLoadInfo().getPlacementId())
        val nativeAdListener: NativeAdListener = object : NativeAdListener {
            override fun onAdLoaded(ad: Ad?) {
                getListener()?.onAdLoaded()
                // Auto-show runs only after the listener has been told the ad loaded, and it uses
                // the container held in the load info.
                if (getAdLoadInfo().isAutoShow()) {
                    this@FacebookBannerAd.showAd(getAdLoadInfo().getAdContainer())
                }
            }

            override fun onAdClicked(ad: Ad?) {
                getListener()?.onAdClicked()
            }

            override fun onError(ad: Ad?, adError: AdError?) {
                // Code and message are null when the SDK passes no AdError; they are forwarded as
                // they are.
                getListener()?.onAdLoadFailed(adError?.errorCode, adError?.errorMessage)
            }

            override fun onLoggingImpression(ad: Ad?) {}
            override fun onMediaDownloaded(ad: Ad?) {}
        }
        // The SDK listener goes in through the load config built from this same ad, so results of
        // this load arrive through the callbacks above.
        nativeBanner?.loadAd(
            nativeBanner?.buildLoadAdConfig()?.withAdListener(nativeAdListener)?.build()
        )
    }

    companion object {
        /**
         * Compared with getShowStyle() in showAd; it is the only style that inflates a layout.
         */
        const val SHOW_STYLE_0 = 0
        fun newInstance(
            context: Context,
            adLoadInfo: AdLoadInfo,
            listener: AdEventListener
        ): FacebookBannerAd {
            return FacebookBannerAd(context, adLoadInfo, listener)
        }
    }
}
