package com.web2native.web_view

import android.content.Context
import android.util.AttributeSet
import android.view.animation.DecelerateInterpolator
import android.webkit.WebView
import android.widget.FrameLayout
import webstack.ContainerAction

/**
 * A stack of web views: the last one is shown. A pushed view covers the one below, which then
 * leaves the container; popping puts it back (WebAppScreen.popState).
 */
class CustomWebViewContainer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    @JvmField
    val webViews: MutableList<WebView> = mutableListOf()

    @JvmField
    var currentWebView: WebView? = null

    @JvmField
    var onWebViewChanged: ((WebView) -> Any?)? = null

    fun setOnWebViewChanged(listener: (WebView) -> Any?) {
        onWebViewChanged = listener
    }

    /** With animate the view slides in from the right in 300 ms before the one below leaves. */
    fun addWebView(webView: WebView, animate: Boolean) {
        // This is read before the add, so it is the view being covered.
        val below = webViews.lastOrNull()
        webViews.add(webView)
        addView(webView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        currentWebView = webView
        onWebViewChanged?.invoke(webView)
        // The first view has nothing beneath it to remove.
        if (below == null) return
        if (animate) {
            // The view starts one container width to the right. Before layout the width is 0, and
            // the view appears without sliding.
            webView.translationX = width.toFloat()
            webView.animate().translationX(0f).setDuration(300L).setInterpolator(DecelerateInterpolator())
                .withEndAction(ContainerAction(this, below, 0)).start()
        } else {
            // Without animation, the covered view leaves at once.
            removeView(below)
        }
    }
}
