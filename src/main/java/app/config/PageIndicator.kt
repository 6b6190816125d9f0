/*
 * Serializable page indicator styling: active and inactive colors, position and type, all optional
 * strings defaulting to null.
 */
package app.config

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PageIndicator(
    @SerialName("activeColor")
    val activeColor: String? = null,
    @SerialName("inactiveColor")
    val inactiveColor: String? = null,
    @SerialName("position")
    val position: String? = null,
    @SerialName("type")
    val type: String? = null,
)
