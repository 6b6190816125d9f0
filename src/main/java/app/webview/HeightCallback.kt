/*
 * Turns a received height string into pixels. When the result is above 500 and the two tracked
 * offsets differ, it scrolls the visible WebView vertically by the last offset.
 */
package app.webview

import app.config.WebAppScreen
import android.view.View
import android.webkit.ValueCallback
import androidx.compose.runtime.MutableState

class HeightCallback(
        private val fragment: WebAppScreen,
        private val lastOffset: MutableState<Int>,
        private val currentOffset: MutableState<Int>
    ) : ValueCallback<String> {
        override fun onReceiveValue(value: String?) {
            // A null value throws. Non-numeric text becomes -1, gets no header offset and never
            // passes 500. For example, "480" with a header offset of 30 gives 510 and can scroll.
            val height = value!!.toFloatOrNull() ?: -1f
            val pxHeight = if (height > 0) height + fragment.density.headerOffset.value() else height

            if (pxHeight > 500f) {
                if (lastOffset.value != currentOffset.value) {
                    if (fragment.webView!!.visibility == View.VISIBLE) {
                        fragment.webView!!.scrollBy(
                            0,
                            lastOffset.value
                        )
                    }
                }
            }
        }
    }
