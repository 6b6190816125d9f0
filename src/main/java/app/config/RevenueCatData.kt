package app.config

import kotlinx.serialization.Serializable

/**
 * Absent enable decodes to false, though explicit null stays null.
 */
@Serializable
data class RevenueCatData(
    val enable : Boolean ?= false
)
