/*
 * Base for code that applies DialogProperties to a dialog window and view, with applyWindow a
 * no-op unless overridden; ensureActive separately checks a ViewState's holder.
 */
package nav.bottombar;

import android.view.View;
import android.view.Window;

import androidx.compose.ui.window.DialogProperties;
import viewstate.ViewState;
import viewstate.ViewStateHolder;

public abstract class DialogStyler {
    // Returns the given state while its holder has active users, else the inactive state.
    public static ViewState ensureActive(ViewState state) {
        ViewStateHolder holder = state.holder;
        // refresh runs before activeCount is read; zero or a negative count means inactive.
        holder.refresh();
        if (holder.activeCount <= 0) {
            return ViewState.INACTIVE;
        } else {
            return state;
        }

    }

    public abstract void applyStyle(
            DialogProperties oldStyle,
            DialogProperties windowStyle,
            Window window,
            View dialogView,
            boolean usePlatformDefaultWidth,
            boolean isImeAware
    );

    public void applyWindow(Window window) {}
}
