/*
 * Builds the ApiService for BASE_URL with fixed request parameters plus the device's locale
 * country.
 */
package app.ads.net

import app.base.net.HttpServiceFactory
import java.util.Locale

object ApiProvider {
    // 指定环境域名
    const val BASE_URL = "http://api.audio-service.example/"

    /**
     * This is a getter, so each access calls HttpServiceFactory.create again and reads the current
     * default locale.
     */
    val apiService: ApiService
        get() = HttpServiceFactory.create(
            BASE_URL,
            mapOf(
                "sysType" to "1",
                "appCode" to "1013",
                "version" to "1.0.0",
                "regionCode" to Locale.getDefault().country
            ),
            ApiService::class.java
        )
}
