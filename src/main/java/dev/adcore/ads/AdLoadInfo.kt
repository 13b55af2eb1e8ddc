package dev.adcore.ads

import android.view.ViewGroup

/**
 * What one ad load needs: the placement id, the show style, whether the ad shows itself once
 * loaded, and the container it shows in then.
 */
data class AdLoadInfo(
    private val placementId: String,
    private val showStyle: Int,
    private val autoShow: Boolean,
    private val adContainer: ViewGroup?
) {
    fun getPlacementId() = placementId

    fun getShowStyle() = showStyle

    fun isAutoShow() = autoShow

    fun getAdContainer() = adContainer
}
