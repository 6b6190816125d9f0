/*
 * Serializable config with an optional enable flag; a missing key gives null.
 */
package app.config

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class InAppReviewData(
    @SerialName("enable")
    val enable: Boolean? = null,
)
