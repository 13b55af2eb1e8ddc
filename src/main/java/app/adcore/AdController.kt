package app.adcore

import android.app.Application
import android.content.Context
import org.json.JSONObject

/** The ad config from assets/ad_config.json: the daily click limit and each network's ad ids by key. */
class AdConfig(val adClickLimit: Int, val google: Map<String, String>, val facebook: Map<String, String>)

object AdController {
    private var config: AdConfig? = null
    private var debug = false

    fun init(application: Application) {
        config = null
        getAdConfig(application)
    }

    /** The kept config, read on first use; null when the file is missing or unreadable. */
    fun getAdConfig(context: Context): AdConfig? {
        if (config == null) {
            config = try {
                val json = JSONObject(context.assets.open("ad_config.json").bufferedReader().use { it.readText() })
                AdConfig(json.getInt("adClickLimit"), ids(json, "google"), ids(json, "facebook"))
            } catch (e: Exception) {
                null
            }
        }
        return config
    }

    private fun ids(json: JSONObject, network: String): Map<String, String> {
        val ids = json.optJSONObject(network) ?: return emptyMap()
        return ids.keys().asSequence().associateWith { ids.getString(it) }
    }

    fun setDebug(debug: Boolean) {
        this.debug = debug
    }

    fun isDebug() = debug
}
