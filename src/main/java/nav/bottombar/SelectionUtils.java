/*
 * Two helpers: a hit test that checks a packed position against a drag target's on-screen bounds,
 * and alignToStep, which moves a target back toward the current position onto the nearest value
 * reachable from it in whole steps. A zero step is rejected with IllegalArgumentException.
 */
package nav.bottombar;

import draganddrop.DragTargetNode;
import androidx.compose.ui.layout.LayoutCoordinates;
import androidx.compose.ui.layout.LayoutCoordinatesKt;
import androidx.compose.ui.node.DelegatableNodeKt;

public abstract class SelectionUtils {

    // Checks whether the packed position lies inside the node's bounds in root coordinates.
    public static final boolean containsOffset(DragTargetNode dragTargetNode, long by) {
        if (!dragTargetNode.isAttached()) {
            return false;
        }
        LayoutCoordinates coordinates = DelegatableNodeKt.requireLayoutCoordinates(dragTargetNode);

        if (!coordinates.isAttached()) {
            return false;
        }

        long readOffset = LayoutCoordinatesKt.positionInRoot(coordinates);
        // Packed positions carry x and y as float bits in the high and low halves, while
        // lastSeen's halves are cast as integer width and height added to that origin.
        float left = Float.intBitsToFloat((int) (readOffset >> 32));
        float top = Float.intBitsToFloat((int) (readOffset & 0xFFFFFFFFL));
        long currRect = dragTargetNode.lastSeen;
        float bottom = (int) (currRect & 0xFFFFFFFFL) + top;

        float specifiedTouchX = Float.intBitsToFloat((int) (by >> 32));
        // Edges are inclusive: with left 10 and width 20, x values of 10 and 30 both hit.
        if (left <= specifiedTouchX && specifiedTouchX <= (int) (currRect >> 32) + left) {
            float specifiedTouchY = Float.intBitsToFloat((int) (by & 0xFFFFFFFFL));
            if (top <= specifiedTouchY && specifiedTouchY <= bottom) {
                return true;
            }
        }
        return false;
    }
    public static final int alignToStep(int currentPosition, int target, int step) {
        int mod;
        if (step > 0) {
            if (currentPosition < target) {
                mod = target % step;
                if (mod < 0) {
                    mod += step;
                }

                int currentMod = currentPosition % step;
                if (currentMod < 0) {
                    currentMod += step;
                }

                int x = (mod - currentMod) % step;
                if (x < 0) {
                    x += step;
                }

                // Example: current 0, target 10, step 3 gives remainders 1 and 0, so x is 1 and
                // the result is 9, the last of 0, 3, 6, 9 not past 10.
                return target - x;
            }

            // When current is not before target in the step's direction, target is returned
            // unchanged.
            return target;
        } else if (step < 0) {
            if (currentPosition > target) {
                mod = -step;
                int x = currentPosition % mod;
                if (x < 0) {
                    x += mod;
                }

                int x1 = target % mod;
                if (x1 < 0) {
                    x1 += mod;
                }

                int x2 = (x - x1) % mod;
                if (x2 < 0) {
                    x2 += mod;
                }
                // Mirror case: current 10, target 0, step -3 gives x2 = 1 and result 1, the last
                // of 10, 7, 4, 1 not below 0.
                return target + x2;
            }
            return target;
        } else {
            throw new IllegalArgumentException("Step is zero.");
        }
    }
}
