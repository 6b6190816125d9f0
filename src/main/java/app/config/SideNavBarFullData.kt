/*
 * Serializable wrapper for optional side navigation bar data, null when absent.
 */
package app.config

import kotlinx.serialization.Serializable

@Serializable
data class SideNavBarFullData(
    val data: SideNavBarData? = null
)
