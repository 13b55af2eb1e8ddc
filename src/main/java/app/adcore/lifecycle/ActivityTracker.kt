/*
 * Keeps the activities in the order they last started and counts those started but not stopped.
 * topActivity stays null until register has run and an activity has started.
 */
package app.adcore.lifecycle

import android.app.Activity
import android.app.Application
import android.os.Bundle

/** Knows the top activity and runs a block each time the app comes to the foreground. */
object ActivityTracker {
    private val activities = ArrayList<Activity>()
    private var started = 0

    fun register(application: Application, onForeground: () -> Unit) {
        activities.clear()
        started = 0
        application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityStarted(activity: Activity) {
                // Removing first keeps each activity in the list once and moves a restarted one to
                // the end, where topActivity looks.
                activities.remove(activity)
                activities.add(activity)
                // The block runs when the count goes from 0 to 1: on the first start, and again on
                // each return after every activity was stopped.
                if (started++ == 0) onForeground()
            }

            override fun onActivityStopped(activity: Activity) {
                started--
            }

            override fun onActivityDestroyed(activity: Activity) {
                // Stopped activities stay in the list until destroyed, so topActivity can return
                // one that is not visible.
                activities.remove(activity)
            }

            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

            override fun onActivityResumed(activity: Activity) {}

            override fun onActivityPaused(activity: Activity) {}

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        })
    }

    /** The latest started activity that is not destroyed yet. */
    fun topActivity(): Activity? = activities.lastOrNull()
}
