// Stand-in: Compose's public traverseDescendants extension under the object name the drag-and-drop files call it by.
package node

import androidx.compose.ui.node.TraversableNode
import androidx.compose.ui.node.TraversableNode.Companion.TraverseDescendantsAction
import androidx.compose.ui.node.traverseDescendants

object PreviewFrameUtils {
    fun <T : TraversableNode> traverseDescendants(node: T, block: (T) -> TraverseDescendantsAction) =
        node.traverseDescendants(block)
}
