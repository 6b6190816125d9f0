// Stand-in for androidx.core's AutofillIdCompat, whose constructor is private: a view's autofill id.
package autofill;

import android.view.autofill.AutofillId;

public final class AutofillWrapper {
    public final AutofillId id;

    public AutofillWrapper(AutofillId id) {
        this.id = id;
    }
}
