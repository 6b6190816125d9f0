/*
 * Serves as a one-argument callback picked by kind: kinds 0 and 1 report whether a map's first
 * value equals expected, and any other kind labels a Compose semantics node with expected as its
 * description and the Image role.
 */
package app.config

import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role

class ExpectedValueFunction(private val expected: String?, private val kind: Int) : (Any?) -> Any {
    override fun invoke(obj: Any?): Any {
        when (kind) {
            0 -> {
                val map = obj as Map<*, *>
                // An empty map makes first() throw.
                val label = map.values.first()
                return label == expected
            }
            1 -> {
                val map = obj as Map<*, *>
                val label = map.values.first()
                return label == expected
            }
            else -> {
                val builder = obj as SemanticsPropertyReceiver
                builder.contentDescription = expected!!
                builder.role = Role.Image
                return Unit
            }
        }
    }
}
