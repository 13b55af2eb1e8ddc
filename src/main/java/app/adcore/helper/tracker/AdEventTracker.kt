/*
 * Keeps the count in private preferences next to the time of the latest click, so a count stamped
 * on another day reads as zero. setup must come first: before it, clicks are not stored and the
 * limit never applies, since enabled starts false.
 */
package app.adcore.helper.tracker

import android.content.Context
import android.content.SharedPreferences
import app.util.DateUtils

/** Counts ad clicks per local day; while enabled, no ad loads once today's count reaches the limit. */
object AdEventTracker {
    private const val KEY_DAY = "click_day"
    private const val KEY_COUNT = "click_count"

    private var prefs: SharedPreferences? = null
    private var enabled = false
    private var limit = 0

    fun setup(context: Context, enabled: Boolean, limit: Int) {
        prefs = context.getSharedPreferences("ad_event_tracker", Context.MODE_PRIVATE)
        this.enabled = enabled
        this.limit = limit
    }

    private fun todayCount(): Int {
        val prefs = prefs ?: return 0
        return if (DateUtils.isSameDay(prefs.getLong(KEY_DAY, 0), System.currentTimeMillis())) prefs.getInt(KEY_COUNT, 0) else 0
    }

    fun recordAdClick() {
        val count = todayCount() + 1
        // Stamps the current time, so the first click of a new day stores a count of one.
        prefs?.edit()?.putLong(KEY_DAY, System.currentTimeMillis())?.putInt(KEY_COUNT, count)?.apply()
    }

    fun isLimitReached() = enabled && todayCount() >= limit
}
