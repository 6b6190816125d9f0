/*
 * Links Compose modifier nodes into a drag-target tree and routes drag events to the node whose
 * bounds hold the pointer. Each node's parent field holds the descendant currently under the
 * pointer, chosen by dispatchDragMoved. The other dispatch methods forward along child or parent
 * until they reach a node with neither link, which does nothing; for dispatchDrop such a node
 * yields false. dispatchDragExited and onDetach clear the links, forcing a fresh search on the
 * next move.
 */
package draganddrop

import androidx.compose.ui.Modifier
import androidx.compose.ui.draganddrop.DragAndDropEvent
import androidx.compose.ui.unit.IntSize
import nav.bottombar.SelectionUtils
import nav.bottombar.ViewUtils
import androidx.compose.ui.node.LayoutAwareModifierNode
import androidx.compose.ui.node.traverseDescendants
import androidx.compose.ui.node.TraversableNode
import androidx.compose.ui.node.TraversableNode.Companion.TraverseDescendantsAction

class DragTargetNode :
    Modifier.Node(),
    TraversableNode,
    LayoutAwareModifierNode {

    /**
     * Sharing one key lets traverseDescendants visit only nodes of this kind.
     */
    override val traverseKey: Any
        get() = DragTraverseKey.key

    @JvmField var lastSeen: Long = 0L

    // The measured size, packed as plain ints: width high, height low.
    override fun onRemeasured(size: IntSize) {
        // Example: width 100 and height 50 give 100 shl 32 or 50 = 429496729650.
        this.lastSeen = (size.width.toLong() shl 32) or size.height.toLong()
    }

    var parent: DragTargetNode? = null
    var child: DragTargetNode? = null

    override fun onDetach() {
        child = null
        parent = null
    }

    fun dispatchDragMoved(boxedEvent: DragAndDropEvent) {
        val previousParent = parent
        // The previous target is kept while it still contains the pointer, skipping the search.
        val currentParent =
            if (
                previousParent != null &&
                SelectionUtils.containsOffset(previousParent, ViewUtils.packDragPosition(boxedEvent))
            ) {
                previousParent
            } else if (node.isAttached) {
                // Descendants are only searched while this node is attached
                var foundParent: TraversableNode? = null
                traverseDescendants {
                    // The first match in traversal order wins; the null check ignores later
                    // matches while the traversal continues.
                    if (
                        foundParent == null &&
                        it is DragTargetNode &&
                        SelectionUtils.containsOffset(it, ViewUtils.packDragPosition(boxedEvent))
                    ) {
                        foundParent = it
                    }
                    TraverseDescendantsAction.ContinueTraversal
                }
                foundParent as DragTargetNode?
            } else {
                null
            }
        // Example: the previous target is A and the pointer is now over B, so the third branch
        // below sends entered and moved to B and exited to A.
        if (currentParent != null && previousParent == null) {
            // We need to send entered and moved to the current parent, and exited to the child
            currentParent.dispatchDragEntered(boxedEvent)
            currentParent.dispatchDragMoved(boxedEvent)
            child?.dispatchDragExited(boxedEvent)
        } else if (currentParent == null && previousParent != null) {
            // We need to send entered and moved to our child, and exited to the parent
            child?.let {
                it.dispatchDragEntered(boxedEvent)
                it.dispatchDragMoved(boxedEvent)
            }
            previousParent.dispatchDragExited(boxedEvent)
        } else if (currentParent != previousParent) {
            // Changed which node receives dispatchDragMoved
            currentParent?.let {
                it.dispatchDragEntered(boxedEvent)
                it.dispatchDragMoved(boxedEvent)
            }
            previousParent?.dispatchDragExited(boxedEvent)
        } else if (currentParent != null) {
            // With the same target as before, only moved is forwarded, without enter or exit.
            currentParent.dispatchDragMoved(boxedEvent)
        } else {
            child?.dispatchDragMoved(boxedEvent)
        }

        parent = currentParent
    }

    fun dispatchDragStarted(boxedEvent: DragAndDropEvent) {
        val child = child
        if (child == null) {
            parent?.dispatchDragStarted(boxedEvent)
        } else {
            child.dispatchDragStarted(boxedEvent)
        }
    }

    /**
     * Drop prefers parent over child, the reverse of started and entered.
     */
    fun dispatchDrop(boxedEvent: DragAndDropEvent): Boolean =
        if (parent == null) {
            child?.dispatchDrop(boxedEvent) ?: false
        } else {
            parent?.dispatchDrop(boxedEvent) ?: false
        }

    fun dispatchDragEntered(boxedEvent: DragAndDropEvent) {
        val child = child
        if (child == null) {
            parent?.dispatchDragEntered(boxedEvent)
        } else {
            child.dispatchDragEntered(boxedEvent)
        }
    }

    fun dispatchDragExited(boxedEvent: DragAndDropEvent) {
        child?.dispatchDragExited(boxedEvent)
        parent?.dispatchDragExited(boxedEvent)
        // Clearing parent makes the next dispatchDragMoved search descendants again.
        parent = null
    }
}
