/*
 * One floating action menu entry, holding optional tabs, a regex string and mappings, all null by
 * default and handled by a custom serializer. The secondary constructor takes its fields in a
 * different order from the primary one. The companion's lazily built serializers follow the
 * primary order.
 */
package app.config

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer

@Serializable(with = FloatingActionMenuDataSerializer::class)
data class FloatingActionMenuData(
    val tabs: List<BottomNavigationTab>? = null,
    val regex: String? = null,
    val mapping: List<Mapping>? = null,
) {
    /**
     * Arguments arrive as regex, tabs, mapping and are reordered into the primary order. The
     * seenMask is not used, so each argument is forwarded unchanged.
     */
    constructor(seenMask: Int, regex: String?, tabs: List<BottomNavigationTab>?, mapping: List<Mapping>?) :
        this(tabs, regex, mapping)

    /**
     * Array index 0 is tabs, 1 is regex and 2 is mapping, matching the primary constructor and not
     * the secondary one.
     */
    companion object {
        /** Element serializers of tabs, regex and mapping, built on first use. */
        @JvmField
        val serializers: Array<Lazy<KSerializer<*>>> = arrayOf(
            lazy { ListSerializer(BottomNavigationTab.serializer()) },
            lazy { String.serializer() },
            lazy { ListSerializer(Mapping.serializer()) },
        )
    }
}
