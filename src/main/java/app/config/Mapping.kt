/*
 * Serializable pair of an optional link and type, listed by TopAppBarData.
 */
package app.config

import kotlinx.serialization.Serializable

@Serializable
data class Mapping(
    val link: String? = null,
    val type: String? = null
)
