package draganddrop

import collection.ObjectList
import events.DragEventHolder
import nav.bottombar.SelectionUtils
import nav.bottombar.ViewUtils
import node.PreviewFrameUtils
import node.TraversalState

import android.view.DragEvent
import android.view.View

import androidx.compose.ui.draganddrop.`AndroidDragAndDropManager$modifier$1`

/**
 * Passes platform drag events to the DragTargetNode tree under rootNode. Only DROP and
 * DRAG_STARTED return a computed result; every other action returns false.
 */
class DragAndDropListener : View.OnDragListener, DragAndDropManager {
    val rootNode: DragTargetNode = DragTargetNode()
    val listeners: ObjectList<DragTargetNode> = ObjectList(0)

    val modifierNode = `AndroidDragAndDropManager$modifier$1`(this)

    override fun onDrag(view: View, event: DragEvent): Boolean {
        // One holder per platform event, shared by every node that handles this action.
        val boxedEvent = DragEventHolder(18, event)
        val listeners = listeners
        val rootNode = rootNode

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
                // The drag is accepted only if some node other than rootNode contains the event
                // position. The root alone never accepts.
                var acceptedDrag = false
                val startTraversal: (DragTargetNode) -> TraversalState = { node ->
                    if (node !== rootNode && SelectionUtils.isInside(node, ViewUtils.eventPosition(boxedEvent))) {
                        acceptedDrag = true
                    }
                    TraversalState.ContinueTraversal
                }
                // The root is visited first; descendants only if it lets traversal continue
                if (startTraversal(rootNode) == TraversalState.ContinueTraversal) {
                    PreviewFrameUtils.traverseDescendants(rootNode, startTraversal)
                }

                // Listeners get dragStarted after acceptance is decided. They are cleared at drag
                // end, so a registration lasts one drag.
                for (listener in listeners) {
                    listener.dispatchDragStarted(boxedEvent)
                }

                return acceptedDrag
            }
            DragEvent.ACTION_DRAG_ENDED -> {
                // Every node, root included, receives dragExited, which also resets each node's
                // parent link before the next drag.
                val endTraversal: (DragTargetNode) -> TraversalState = { node ->
                    node.dispatchDragExited(boxedEvent)
                    TraversalState.ContinueTraversal
                }
                if (endTraversal(rootNode) == TraversalState.ContinueTraversal) {
                    PreviewFrameUtils.traverseDescendants(rootNode, endTraversal)
                }
                listeners.clear()
            }
            DragEvent.ACTION_DRAG_LOCATION -> {
                rootNode.dispatchDragMoved(boxedEvent)
            }
        }

        return false
    }
}
