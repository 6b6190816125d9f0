/*
 * Serializable config with a nullable enable flag that defaults to false when absent.
 */
package app.config

import kotlinx.serialization.Serializable

@Serializable
data class FirebaseAnalyticsData(
    val enable: Boolean? = false
)
