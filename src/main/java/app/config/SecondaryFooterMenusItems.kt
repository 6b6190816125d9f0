/*
 * Serializable wrapper around an optional list of FooterMenu entries.
 */
package app.config

import kotlinx.serialization.Serializable

@Serializable
data class SecondaryFooterMenusItems(
    val menus: List<FooterMenu>? = null
)
