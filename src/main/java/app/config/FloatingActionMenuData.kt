package app.config

import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so a partial entry still decodes.
 */
@Serializable
data class FloatingActionMenuData(
    val tabs: List<BottomNavigationTab>? = null,
    val regex: String? = null,
    val mapping: List<MappingItem>? = null,
)
