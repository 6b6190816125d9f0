/*
 * Serializable wrapper whose optional data object defaults to null when missing.
 */
package app.config

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CustomMediaPlayerAdon(
    @SerialName("data")
    val data: CustomMediaPlayerAdonData? = null,
)
