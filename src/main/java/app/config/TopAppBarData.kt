/*
 * Serializable top app bar settings: a regex, link mappings and header config.
 */
package app.config

import kotlinx.serialization.Serializable

@Serializable
data class TopAppBarData(
    val regex: String? = null,
    val mapping: List<Mapping>? = null,
    val headerConfig: HeaderConfigData? = null
)
