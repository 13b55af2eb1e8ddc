/*
 * Robolectric tests that start MainActivity and check the policy screen, its links, the fallback
 * from Google to Facebook and the daily click limit. They check views, started intents, and the
 * analytics event names that events() reads from the log in logging order.
 */
package app

import android.content.Intent
import android.os.Looper
import android.widget.TextView
import app.ads.base.NetFragment
import app.ads.helper.AdLoadHelperHolder
import app.util.PolicyLinks
import com.google.android.ads.nativetemplates.TemplateView
import com.hwscapp.classicsmusic.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

/** Events that the app logged to (the stand-in for) Firebase Analytics, by name. */
fun events() = ShadowLog.getLogsForTag("FirebaseAnalytics").map { it.msg.substringBefore(" ") }

/**
 * Runs every task posted to the main looper, so posted ad results arrive before the assertions.
 */
fun idle() = shadowOf(Looper.getMainLooper()).idle()

@RunWith(RobolectricTestRunner::class)
class AppTest {
    // setup() takes the activity through create, start and resume; idle() then runs what the start
    // posted.
    private fun start(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get().also { idle() }

    @Test
    fun startShowsPolicyScreenAndGoogleAd() {
        assertTrue(RuntimeEnvironment.getApplication() is App)
        val activity = start()
        assertEquals("Privacy policy", activity.findViewById<TextView>(R.id.tv_app_policy).text.toString())
        assertNotNull(activity.findViewById<TemplateView>(com.zzhstudio.adcore.R.id.native_banner_ad_container))
        // Exactly these three events, in this order, so a start logs nothing else.
        assertEquals(listOf("is_ad_can_show", "ad_google_native_loaded", "ad_google_native_show"), events())
    }

    @Test
    fun policyLinksOpenTheirPagesAlsoAfterTheViewIsMadeAgain() {
        val activity = start()
        val fragment = activity.supportFragmentManager.fragments.single() as NetFragment
        assertNotNull(activity.netViewModel)
        assertNotNull(fragment.netViewModel)
        // Detaching and then attaching makes the fragment build a new view, so the clicks below
        // test listeners set on the new views.
        fragment.parentFragmentManager.beginTransaction().detach(fragment).commitNow()
        fragment.parentFragmentManager.beginTransaction().attach(fragment).commitNow()
        val links = mapOf(
            R.id.tv_app_policy to PolicyLinks.APP_POLICY_URL,
            R.id.tv_google_policy to PolicyLinks.GOOGLE_POLICY_URL,
            R.id.tv_youtube_policy to PolicyLinks.YOUTUBE_POLICY_URL,
            R.id.tv_disclaimer to PolicyLinks.DISCLAIMER_URL
        )
        links.forEach { (id, url) ->
            activity.findViewById<TextView>(id).performClick()
            // Takes the next recorded intent off Robolectric's queue, so each click is checked on
            // its own.
            val intent = shadowOf(activity).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, intent.action)
            assertEquals(url, intent.dataString)
        }
    }

    @Test
    fun missingGoogleKeyFallsBackToFacebookBanner() {
        val activity = start()
        // The Google load of key P99 fails (the failed event is expected below), so the single
        // retry loads Facebook key P10; show() runs once it loads.
        AdLoadHelperHolder().apply { loadAd(activity, "P99", "P10", true, 1) { show() } }
        idle()
        val title = activity.findViewById<TextView>(com.zzhstudio.adcore.R.id.native_ad_title)
        // The banner title is the placement id that config key P10 maps to.
        assertEquals("facebook-banner-p10", title.text.toString())
        assertTrue(events().containsAll(listOf("ad_google_native_failed", "ad_facebook_native_banner_show")))
    }

    @Test
    fun clickLimitStopsLoadsUntilTheNextDay() {
        val activity = start()
        val ad = activity.findViewById<TemplateView>(com.zzhstudio.adcore.R.id.native_banner_ad_container)
        // Three clicks on the startup ad are expected to reach the configured daily limit, so the
        // load below must not complete.
        repeat(3) { ad.performClick() }
        var loaded = false
        val load = { AdLoadHelperHolder().loadAd(activity, "P10", "P10", true, 1) { loaded = true }; idle() }
        load()
        assertFalse(loaded)
        val prefs = activity.getSharedPreferences("ad_event_tracker", 0)
        // Moving the stored day back 24 hours makes todayCount see another day and read zero, so
        // the next load goes through. commit() writes at once, before the load reads it.
        prefs.edit().putLong("click_day", prefs.getLong("click_day", 0) - 24 * 3600 * 1000).commit()
        load()
        assertTrue(loaded)
    }
}
