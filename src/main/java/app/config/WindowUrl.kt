package app.config

import kotlinx.serialization.Serializable

/**
 * A missing regex decodes to null rather than failing.
 */
@Serializable
data class WindowUrl(
    val regex: String? = null,
)
