package app.config

import kotlinx.serialization.Serializable

/**
 * Absent fields default to disabled and the "targetUrl" key; explicit nulls stay null.
 */
@Serializable
data class InstallReferrer(
    val enable : Boolean ?= false,
    val referrerKey : String ?= "targetUrl"
)
