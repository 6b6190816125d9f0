// Stand-in for Compose's position calculator: maps a packed screen offset into local space.
package layout

fun interface PositionMapper {
    fun screenToLocal(position: Long): Long
}
