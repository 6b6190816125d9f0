/*
 * Serializable config with one optional enable flag, null when absent.
 */
package app.config

import kotlinx.serialization.Serializable

@Serializable
data class BackgroundAppAsServiceData(
    val enable: Boolean? = null
)
