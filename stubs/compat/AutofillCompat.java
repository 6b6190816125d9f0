// Stand-in for androidx.core's package-private ViewCompat.Api26Impl.getAutofillId (API 26+).
package compat;

import android.view.View;
import android.view.autofill.AutofillId;

public final class AutofillCompat {
    public static AutofillId createId(View view) {
        return view.getAutofillId();
    }
}
