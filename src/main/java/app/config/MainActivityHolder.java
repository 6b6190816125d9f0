/*
 * Mutable holder whose activity field stays null until code assigns it.
 */
package app.config;

import com.web2native.MainActivity;

public final class MainActivityHolder {
    public MainActivity activity;

    public MainActivity getActivity() {
        return activity;
    }
}
