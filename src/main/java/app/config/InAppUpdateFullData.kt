/*
 * Serializable wrapper for optional in-app update data, handled by a custom serializer.
 */
package app.config

import kotlinx.serialization.Serializable

@Serializable(with = InAppUpdateFullDataSerializer::class)
data class InAppUpdateFullData(
    val data: InAppUpdateData? = null,
) {
    /**
     * The seenMask is ignored, and data is kept as given.
     */
    constructor(seenMask: Int, data: InAppUpdateData?) : this(data)
}
