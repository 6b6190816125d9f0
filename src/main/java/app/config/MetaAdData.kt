/*
 * Serializable ad placement settings keyed by their JSON names. An absent initialShowDelay falls
 * back to 0 and an absent position to BOTTOM, while regex, adType and urlType have no default.
 */
package app.config

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class MetaAdData(
    @SerialName("regex")
    val regex: String?,
    @SerialName("initialShowDelay")
    val initialShowDelay: Int? = 0,
    @SerialName("adType")
    val adType: String?,
    @SerialName("urlType")
    val urlType: String?,
    @SerialName("placementId")
    val placementId: String? = null,
    @SerialName("position")
    val position: String? = "BOTTOM",
)
