/*
 * Serializable offer card settings with one optional enable flag.
 */
package app.config

import kotlinx.serialization.Serializable

@Serializable
data class OfferCardJsonData(
    val enable: Boolean? = null
)
