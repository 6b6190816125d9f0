package app.config

import kotlinx.serialization.Serializable

/**
 * Every field defaults, so a missing data key decodes to null.
 */
@Serializable
data class InAppUpdateFullData(
    val data: InAppUpdateData? = null,
)
