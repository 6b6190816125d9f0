/*
 * Serializable config holding one optional enable flag, null when absent.
 */
package app.config

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Barcode(
    @SerialName("enable")
    val enable: Boolean? = null,
)
