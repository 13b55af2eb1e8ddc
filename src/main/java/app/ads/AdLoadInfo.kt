package app.ads

import android.view.ViewGroup

/**
 * What one ad load needs: the ad unit id, the show style, whether the ad shows itself once loaded,
 * and the container it shows in then.
 */
data class AdLoadInfo(
    private val adUnitId: String,
    private val showStyle: Int,
    private val autoShow: Boolean,
    private val adContainer: ViewGroup?
) {
    fun adUnitId() = adUnitId

    fun showStyle() = showStyle

    fun isAutoShow() = autoShow

    fun adContainer() = adContainer
}
