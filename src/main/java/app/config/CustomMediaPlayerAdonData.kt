/*
 * Serializable config with one nullable enable flag, null when the field is absent.
 */
package app.config

import kotlinx.serialization.Serializable

@Serializable
data class CustomMediaPlayerAdonData(
    val enable: Boolean? = null
)
