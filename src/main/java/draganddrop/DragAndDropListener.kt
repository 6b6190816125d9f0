/*
 * Bridges Android View drag events to a tree of DragTargetNode modifier nodes rooted at rootNode,
 * which modifierNode places into the layout. onDrag wraps each DragEvent once and routes it by
 * action. Drop, enter, exit and location go straight to rootNode. Start decides acceptance by
 * hit-testing the descendants and then notifies every listener, and end sends exit to the whole
 * tree. The listeners list is emptied at the end of each drag.
 */
package draganddrop

import androidx.collection.MutableObjectList
import androidx.compose.ui.draganddrop.DragAndDropEvent
import nav.bottombar.SelectionUtils
import nav.bottombar.ViewUtils
import androidx.compose.ui.node.traverseDescendants
import androidx.compose.ui.node.TraversableNode.Companion.TraverseDescendantsAction

import android.view.DragEvent
import android.view.View

import androidx.compose.ui.node.ModifierNodeElement

class DragAndDropListener : View.OnDragListener, DragAndDropManager {
    val rootNode: DragTargetNode = DragTargetNode()
    val listeners: MutableObjectList<DragTargetNode> = MutableObjectList(0)

    // The root element: it puts rootNode into the layout that this modifier is applied to.
    val modifierNode = object : ModifierNodeElement<DragTargetNode>() {
        // Every create returns the same rootNode, so the layout and this listener share one
        // instance.
        override fun create() = rootNode
        override fun update(node: DragTargetNode) = Unit
        override fun hashCode() = rootNode.hashCode()
        // Equality is by identity, so only this element matches itself; update has nothing to
        // copy.
        override fun equals(other: Any?) = other === this
    }

    override fun onDrag(view: View, event: DragEvent): Boolean {
        val boxedEvent = DragAndDropEvent(event)

        when (event.action) {
            DragEvent.ACTION_DROP -> {
                return rootNode.dispatchDrop(boxedEvent)
            }
            DragEvent.ACTION_DRAG_ENTERED -> {
                rootNode.dispatchDragEntered(boxedEvent)
            }
            DragEvent.ACTION_DRAG_EXITED -> {
                rootNode.dispatchDragExited(boxedEvent)
            }
            DragEvent.ACTION_DRAG_STARTED -> {
                var acceptedDrag = false
                // The root is skipped; the drag is accepted if any descendant's bounds contain the
                // drag position.
                val startTraversal: (DragTargetNode) -> TraverseDescendantsAction = { node ->
                    if (node !== rootNode && SelectionUtils.containsOffset(node, ViewUtils.packDragPosition(boxedEvent))) {
                        acceptedDrag = true
                    }
                    TraverseDescendantsAction.ContinueTraversal
                }
                // The root is visited first; descendants only if it lets traversal continue
                if (startTraversal(rootNode) == TraverseDescendantsAction.ContinueTraversal) {
                    rootNode.traverseDescendants(startTraversal)
                }

                // Listeners are notified even when no descendant accepted.
                listeners.forEach { listener ->
                    listener.dispatchDragStarted(boxedEvent)
                }

                return acceptedDrag
            }
            DragEvent.ACTION_DRAG_ENDED -> {
                // Exit on every node also clears each node's parent, so the next drag searches
                // afresh.
                val endTraversal: (DragTargetNode) -> TraverseDescendantsAction = { node ->
                    node.dispatchDragExited(boxedEvent)
                    TraverseDescendantsAction.ContinueTraversal
                }
                if (endTraversal(rootNode) == TraverseDescendantsAction.ContinueTraversal) {
                    rootNode.traverseDescendants(endTraversal)
                }
                listeners.clear()
            }
            DragEvent.ACTION_DRAG_LOCATION -> {
                rootNode.dispatchDragMoved(boxedEvent)
            }
        }

        // Enter, exit, location and unknown actions report false.
        return false
    }
}
