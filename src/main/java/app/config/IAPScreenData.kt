/*
 * Serializable settings for the IAP screen; defaults fill any keys missing from the JSON.
 */
package app.config

import kotlinx.serialization.Serializable

@Serializable
data class IAPScreenData(
    val disableOnFirstLoad: Boolean? = false,
    val disableForDays: Int? = 0,
    val enable: Boolean? = null,
    val bgColor: String? = "#ffffff",
    val pages: List<IAPPage>? = null,
    val actionButtons: List<IAPActionButton>? = null
)
