/*
 * Serializable wrapper around optional passcode data, null when the key is absent.
 */
package app.config

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Passcode(
    @SerialName("data")
    val data: PasscodeData? = null,
)
