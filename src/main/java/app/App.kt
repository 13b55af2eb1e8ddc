/*
 * Starts ad setup through AdsManager when the application is created.
 */
package app

import android.app.Application
import app.ads.AdsManager

class App : Application() {
    override fun onCreate() {
        super.onCreate()
        AdsManager.init(this)
    }
}
