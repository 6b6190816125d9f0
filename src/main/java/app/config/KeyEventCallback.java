/*
 * Handles a string result delivered through ValueCallback for a key press. When the result is
 * "true", the page's handleKeyEvent runs with the key name and the key code is also sent to the
 * WebView as a down event then an up event. Otherwise only those native events are sent when a key
 * code exists, and a short toast appears when none does.
 */
package app.config;

import android.view.KeyEvent;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.Toast;

public final class KeyEventCallback implements ValueCallback {
    public final KeyEventInjector owner;
    public final String key;
    public final int keyCode;

    public KeyEventCallback(KeyEventInjector owner, String key, int keyCode) {
        this.owner = owner;
        this.key = key;
        this.keyCode = keyCode;
    }

    @Override
    public final void onReceiveValue(Object value) {
        WebAppScreen webAppScreen = owner.dataObject;
        String result = (String) value;
        // Only the exact text "true" takes this branch; any other result, null included, falls
        // through.
        if ("true".equals(result)) {
            // The WebView is fetched anew before each use, and a null one skips that step.
            WebView mainWebView = webAppScreen.getWebView();
            if (mainWebView != null) {
                // key is placed between single quotes as is, so a key of Enter runs
                // handleKeyEvent('Enter').
                mainWebView.evaluateJavascript("handleKeyEvent('" + key + "')", null);
            }
            WebView mainWebView2 = webAppScreen.getWebView();
            if (mainWebView2 != null) {
                mainWebView2.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
                mainWebView2.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
            }
        } else if (keyCode != -1) {
            WebView mainWebView3 = webAppScreen.getWebView();
            if (mainWebView3 != null) {
                mainWebView3.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
                mainWebView3.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
            }
        } else {
            Toast.makeText(webAppScreen.contextActivity, "Media Player not working", Toast.LENGTH_SHORT).show();
        }
    }
}
