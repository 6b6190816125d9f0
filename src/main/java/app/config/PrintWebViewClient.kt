/*
 * Prints a page through the system print service each time the WebView finishes loading it. URL
 * loads are never overridden, so navigation stays inside the WebView. After each page finishes,
 * the holder's activity supplies the print service and a job name. The page's print adapter is
 * then submitted with default attributes, and nothing is printed when the service is not a
 * PrintManager.
 */
package app.config

import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.print.PrintManager
import com.web2native.MainActivity
import nav.bottombar.PrintJobHelper

class PrintWebViewClient(val activityRef: MainActivityHolder) : WebViewClient() {
    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        return false
    }

    override fun onPageFinished(view: WebView, url: String) {
        val activity: MainActivity = this.activityRef.getActivity()
        val systemService = activity.getSystemService("print")
        val theirPrintManager = systemService as? PrintManager
        if (theirPrintManager != null) {
            val jobName: String = PrintJobHelper.createJobName(activity)
            val adapter = view.createPrintDocumentAdapter(jobName)
            val attributes = android.print.PrintAttributes.Builder().build()
            theirPrintManager.print(jobName, adapter, attributes)
        }
    }
}
