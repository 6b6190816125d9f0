/*
 * Serializable wrapper for an optional list of floating action menu entries.
 */
package app.config

import kotlinx.serialization.Serializable

@Serializable
data class FloatingActionMenu(
    val data: List<FloatingActionMenuData>? = null,
)
