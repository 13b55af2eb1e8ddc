/*
 * Sets up advertising when the application starts. AdController is initialised first and its
 * config is read next. That config drives click tracking, and then the debug flag is applied. A
 * callback registered with ActivityTracker loads an ad on the current top activity and shows it.
 */
package app.ads

import android.app.Application
import app.adcore.AdController
import app.ads.helper.AdLoadHelperHolder
import app.adcore.helper.tracker.AdEventTracker
import app.adcore.lifecycle.ActivityTracker

object AdsManager {
    /**
     * These placement keys are passed to loadAd. Google and Facebook keys with the same suffix
     * share a value, so GOOGLE_1 and FACEBOOK_1 are both "P10".
     */
    const val GOOGLE_1 = "P10"
    const val GOOGLE_2 = "P20"
    const val GOOGLE_5 = "P50"
    const val FACEBOOK_1 = "P10"
    const val FACEBOOK_2 = "P20"
    const val FACEBOOK_3 = "P30"
    const val FACEBOOK_4 = "P40"
    const val FACEBOOK_5 = "P50"

    private val debugEnabled = false
    private val customDebug = true

    val debug: Boolean
        get() = debugEnabled

    fun init(application: Application) {
        AdController.init(application)
        // The config is read only after AdController.init. A null config skips AdEventTracker
        // setup entirely.
        val config = AdController.getAdConfig(application)
        config?.let {
            // Click limiting is on only for a positive limit: an adClickLimit of 3 passes (true,
            // 3), while 0 passes (false, 0).
            AdEventTracker.setup(
                application,
                it.adClickLimit > 0,
                it.adClickLimit
            )
        }
        AdController.setDebug(debugEnabled)
        // Loads an ad on the current top activity and shows it once loaded
        ActivityTracker.register(application) {
            // Each callback creates its own helper, so show() acts on the ad that this helper
            // loaded.
            val helper = AdLoadHelperHolder()
            ActivityTracker.topActivity()?.let { activity ->
                helper.loadAd(activity, GOOGLE_1, FACEBOOK_1, true, 1) {
                    helper.show()
                }
            }
        }
    }
}
