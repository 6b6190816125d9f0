package app.config

import kotlinx.serialization.Serializable

/**
 * Holds an optional regex string, handled by a custom serializer.
 */
@Serializable(with = WindowUrlSerializer::class)
data class WindowUrl(
    val regex: String? = null,
) {
    constructor(seenMask: Int, regex: String?) : this(regex)
}
