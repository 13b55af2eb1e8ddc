/*
 * Robolectric tests that drive the Google native handler and the Facebook banner handler against
 * one container. Listener callbacks are recorded in calls, and the tests check logged analytics
 * events and the AdEventTracker limit. allow switches canShowAd for both test listeners, and every
 * load is followed by idle() so results posted to the main looper arrive.
 */
package app.ads

import ad.facebook.banner.FacebookBannerAd
import android.widget.FrameLayout
import android.widget.TextView
import app.adcore.helper.tracker.AdEventTracker
import app.ads.nativead.NativeAdController
import app.events
import app.idle
import com.google.android.ads.nativetemplates.TemplateView
import com.zzhstudio.adcore.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class AdHandlersTest {
    private val context = RuntimeEnvironment.getApplication()
    private val container = FrameLayout(context)
    /**
     * Callbacks in arrival order; a failure is recorded with its code, for example "error 1".
     */
    private val calls = mutableListOf<String>()
    private var allow = true

    private val google = object : app.ads.listener.AdEventListener {
        override fun canShowAd() = allow
        override fun onAdLoaded() { calls += "loaded" }
        override fun onAdLoadError(errorCode: Int?, errorMessage: String?) { calls += "error $errorCode" }
        override fun onAdClosed() { calls += "closed" }
    }

    private val facebook = object : dev.adcore.ads.listener.AdEventListener {
        override fun canShowAd() = allow
        override fun onAdLoaded() { calls += "loaded" }
        override fun onAdLoadFailed(errorCode: Int?, errorMsg: String?) { calls += "error $errorCode" }
        override fun onAdClosed() { calls += "closed" }
    }

    /**
     * single() fails the test unless exactly one logged event has that name; it returns the whole
     * message with the parameters.
     */
    private fun logged(event: String) = ShadowLog.getLogsForTag("FirebaseAnalytics").single { it.msg.startsWith("$event ") }.msg

    /**
     * autoShow is false, so the test shows the ad itself with showAd.
     */
    private fun googleAd(id: String, style: Int) = NativeAdController.create(context, AdLoadInfo(id, style, false, container), google).apply { loadAd(); idle() }

    @Test
    fun googleAdLoadsShowsAndCountsClicks() {
        // Tracking is on with limit 1, so the one click below reaches it.
        AdEventTracker.setup(context, true, 1)
        val ad = googleAd("unit-1", 0)
        // Showing twice logs two show events, as the expected event list shows.
        repeat(2) { ad.showAd(container) }
        assertEquals(1, (container.getChildAt(1) as TemplateView).childCount)
        container.findViewById<TemplateView>(R.id.native_banner_ad_container).performClick()
        ad.destroy()
        // There is no clicked entry because this listener does not override onAdClicked; closed is
        // recorded by the time destroy has run.
        assertEquals(listOf("loaded", "closed"), calls)
        assertEquals(listOf("is_ad_can_show", "ad_google_native_loaded", "ad_google_native_show", "ad_google_native_show", "ad_google_native_click"), events())
        // The click event's parameters are the unit id and style passed in through AdLoadInfo.
        assertEquals("ad_google_native_click {ad_id=unit-1, show_style=0}", logged("ad_google_native_click"))
        assertTrue(AdEventTracker.isLimitReached())
    }

    @Test
    fun googleAdFailureRefusalAndOtherStyle() {
        // A blank unit id fails with code 1, and the failed event carries that code and message.
        googleAd(" ", 0)
        assertEquals(listOf("error 1"), calls)
        assertTrue(logged("ad_google_native_failed").contains("error_code=1, error_msg=Invalid request"))
        // Style 1 logs a show event but leaves the container with no child.
        googleAd("unit-1", 1).showAd(container)
        assertEquals(0, container.childCount)
        assertTrue(events().contains("ad_google_native_show"))
        // With canShowAd false, a load reports no callbacks at all, not even loaded.
        allow = false
        calls.clear()
        googleAd("unit-1", 0)
        assertEquals(listOf<String>(), calls)
    }

    private fun facebookAd(id: String) = FacebookBannerAd.newInstance(context, dev.adcore.ads.AdLoadInfo(id, 0, true, container), facebook).apply { loadAd(); idle() }

    @Test
    fun facebookBannerShowsItselfAndCountsClicks() {
        // Limit 2: the first click leaves it unreached and the second reaches it.
        AdEventTracker.setup(context, true, 2)
        // autoShow is true here, so the banner fills the container as soon as it loads.
        val ad = facebookAd("place-1")
        val text = { id: Int -> container.findViewById<TextView>(id).text.toString() }
        // The title and social context come from the placement id; sponsored and call-to-action
        // texts are fixed.
        assertEquals(listOf("place-1", "From place-1", "Sponsored", "Open"),
            listOf(R.id.native_ad_title, R.id.native_ad_social_context, R.id.native_ad_sponsored_label, R.id.native_ad_call_to_action).map(text))
        // Both the title and the call to action report clicks, and each click logs a click event.
        container.findViewById<TextView>(R.id.native_ad_title).performClick()
        assertFalse(AdEventTracker.isLimitReached())
        container.findViewById<TextView>(R.id.native_ad_call_to_action).performClick()
        ad.destroyAd()
        assertEquals(listOf("loaded", "closed"), calls)
        assertEquals(listOf("is_ad_can_show", "ad_facebook_native_banner_loaded", "ad_facebook_native_banner_show",
            "ad_facebook_native_banner_click", "ad_facebook_native_banner_click"), events())
        assertTrue(AdEventTracker.isLimitReached())
    }

    @Test
    fun facebookBannerFailureAndRefusal() {
        // A blank placement id fails with code 1.
        facebookAd("")
        assertEquals(listOf("error 1"), calls)
        assertTrue(logged("ad_facebook_native_banner_failed").contains("error_code=1, error_msg=Invalid request"))
        allow = false
        calls.clear()
        facebookAd("place-1")
        assertEquals(listOf<String>(), calls)
        // A refused banner never shows, so the container stays empty.
        assertEquals(0, container.childCount)
    }
}
