package draganddrop

/** A receiver of platform drag events for a tree of DragTargetNodes; DragAndDropListener is one. */
interface DragAndDropManager

/** The key under which DragTargetNodes find each other in the node tree. */
object DragTraverseKey {
    /**
     * The object itself is the key, so every node finds the same one.
     */
    val key: Any get() = this
}
