/*
 * Serializable side navigation settings; absent keys fall back to a white background, a shown
 * close button and left placement.
 */
package app.config

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SideNavBarData(
    @SerialName("bgColor")
    val bgColor: String? = "#ffffff",
    @SerialName("showCrossButton")
    val showCrossButton: Boolean? = true,
    @SerialName("sidebarPlacement")
    val sidebarPlacement: String? = "left",
)
