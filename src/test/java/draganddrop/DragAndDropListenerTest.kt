/*
 * Tests DragAndDropListener on a real Compose layout of three drag target nodes under a root box
 * that carries the listener's modifier node. Drag events built with the shadow builder are fed to
 * onDrag at chosen pixel positions. The tests read the rootNode.parent links and the listeners set
 * to see which nodes the drag is over and when the drag state is cleared.
 */
package draganddrop

import android.os.Looper
import android.view.DragEvent
import android.view.View
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.ModifierNodeElement
import androidx.compose.ui.unit.dp
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.DragEventBuilder

/**
 * At mdpi one dp is one pixel, so the dp sizes and offsets in the layout are the same numbers as
 * the event coordinates.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "mdpi")
class DragAndDropListenerTest {
    /**
     * Wraps a node the test already holds, so the layout uses that exact instance. Equality is by
     * identity and update does nothing, so recomposition keeps the same node.
     */
    private class Target(val node: DragTargetNode) : ModifierNodeElement<DragTargetNode>() {
        override fun create() = node
        override fun update(node: DragTargetNode) = Unit
        override fun hashCode() = node.hashCode()
        override fun equals(other: Any?) = other is Target && other.node === node
    }

    private val listener = DragAndDropListener()
    private val a = DragTargetNode()
    private val inner = DragTargetNode()
    private val b = DragTargetNode()
    private lateinit var view: View

    // Root 300x300; a at (0,0) 100x100 holding inner at (50,50) 50x50; b at (200,0) 100x100.
    @Before
    fun layOut() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent {
            Box(Modifier.size(300.dp).then(listener.modifierNode)) {
                Box(Modifier.size(100.dp).then(Target(a))) {
                    Box(Modifier.offset(50.dp, 50.dp).size(50.dp).then(Target(inner)))
                }
                Box(Modifier.offset(200.dp, 0.dp).size(100.dp).then(Target(b)))
            }
        }
        // Runs composition and layout before any drag, so the nodes have their positions.
        shadowOf(Looper.getMainLooper()).idle()
        view = activity.window.decorView
    }

    private fun drag(action: Int, x: Float, y: Float) =
        listener.onDrag(view, DragEventBuilder.newBuilder().setAction(action).setX(x).setY(y).build())

    @Test
    fun startIsAcceptedOverAChildOnlyAndEndClearsTheDrag() {
        // A start at (20,20) lies inside a and is accepted. A start at (150,250) lies over no
        // target and is refused.
        assertTrue(drag(DragEvent.ACTION_DRAG_STARTED, 20f, 20f))
        assertFalse(drag(DragEvent.ACTION_DRAG_STARTED, 150f, 250f))
        // a is added by hand so the end event can be seen to empty the set.
        listener.listeners.add(a)
        drag(DragEvent.ACTION_DRAG_LOCATION, 20f, 20f)
        assertSame(a, listener.rootNode.parent)
        // Ending the drag clears the root's link and empties listeners.
        drag(DragEvent.ACTION_DRAG_ENDED, 20f, 20f)
        assertNull(listener.rootNode.parent)
        assertTrue(listener.listeners.isEmpty())
    }

    @Test
    fun movesHandTheDragOverBetweenNodes() {
        // (75,75) lies inside a and inside inner, which spans 50 to 100. The links run from the
        // root to a and from a to inner, outermost first.
        drag(DragEvent.ACTION_DRAG_LOCATION, 75f, 75f)
        assertSame(a, listener.rootNode.parent)
        assertSame(inner, a.parent)
        // Moving into b relinks the root to b and clears a's link to inner.
        drag(DragEvent.ACTION_DRAG_LOCATION, 250f, 50f)
        assertSame(b, listener.rootNode.parent)
        assertNull(a.parent)
        // Over empty space the root is linked to nothing.
        drag(DragEvent.ACTION_DRAG_LOCATION, 150f, 250f)
        assertNull(listener.rootNode.parent)
    }
}
