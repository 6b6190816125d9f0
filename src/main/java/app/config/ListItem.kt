package app.config

import kotlinx.serialization.Serializable

/** A list screen (config key `listScreen`): its background, sections and tabs. */
@Serializable
data class ListItem(
    val backgroundColor: String? = null,
    val sections: List<ListSection>? = null,
    val tabs: List<NavItem>? = null,
)

/** Entries laid out in rows of [columns]. */
@Serializable
data class ListSection(val entries: List<BottomNavigationTab?>? = null, val columns: Int? = null)

/** A tab: its icon (an asset `<icon>.png`) with padding, label, opacity (0-100), colours and the URL a tap opens. */
@Serializable
data class NavItem(
    val icon: String? = null,
    val iconPadding: Int = 0,
    val label: String? = null,
    val opacity: Int = 100,
    val iconColor: String? = null,
    val labelColor: String? = null,
    val url: String = "",
)
