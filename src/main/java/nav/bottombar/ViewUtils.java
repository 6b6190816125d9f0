package nav.bottombar;

import android.os.Build;
import android.view.DragEvent;
import android.view.View;
import android.view.autofill.AutofillId;

import androidx.core.view.autofill.AutofillIdCompat;
import androidx.compose.ui.draganddrop.DragAndDropEvent;
import androidx.compose.ui.draganddrop.DragAndDrop_androidKt;

public abstract class ViewUtils {

    public static AutofillIdCompat createAutofillId(View focusView) {
        final var currentSdkVersion = Build.VERSION.SDK_INT;
        // AutofillId exists only from API 26. Older devices get null, so callers must handle it.
        if (currentSdkVersion >= Build.VERSION_CODES.O) {
            AutofillId autofillId = focusView.getAutofillId();
            return AutofillIdCompat.toAutofillIdCompat(autofillId);
        } else {
            return null;
        }
    }

    /**
     * Packs a drag position into a single Long Int
     * @param dragEvent the drag event whose position is packed into a single Long Int
     * @return the packed position
     */
    public static final long packDragPosition(final DragAndDropEvent dragEvent) {
        final var event = DragAndDrop_androidKt.toAndroidDragEvent(dragEvent);
        float x = event.getX();
        float y = event.getY();
        // Raw bits keep NaN payloads intact. The low word is masked because a negative y would
        // otherwise sign-extend and overwrite x in the high bits.
        long xBits = Float.floatToRawIntBits(x);
        long yBits = Float.floatToRawIntBits(y);
        return (xBits << 32) | (yBits & 0xFFFFFFFFL);
    }
}
