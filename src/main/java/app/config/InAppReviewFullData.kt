/*
 * Serializable wrapper for optional in-app review data, null when absent.
 */
package app.config

import kotlinx.serialization.Serializable

@Serializable
data class InAppReviewFullData(
    val data: InAppReviewData? = null
)
