/*
 * Dispatches one bridge message from the web page to the BridgeHost's connect handler, navigation,
 * WebView or activity, chosen by an integer type. The raw payload string is read as plain text,
 * JSON, a URL or a boolean depending on the branch. Branches that forward to host.connectHandler
 * do nothing when it is null. Replies to the page go back either through host.sendResult or by
 * loading a javascript: URL into the WebView. Each branch returns right after its work, so one
 * task runs exactly one action.
 */
package app.config

import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Build
import android.util.Log
import app.webview.WebViewRefresher
import com.web2native.MainActivity
import com.web2native.OrufyConnectHandlerUtil
import nav.bottombar.ExternalLinkOpener
import nav.bottombar.UrlPatternMatcher
import org.json.JSONObject

class WidgetMessageTask(
    val host: BridgeHost,
    val payload: String?,
    val type: Int
) : Runnable {
    override fun run() {
        when (this.type) {
            // Type 0 passes the payload to widgetLogin when a connect handler exists.
            0 -> {
                val accessor = host.connectHandler
                if (accessor != null) {
                    accessor.widgetLogin(this.payload)
                }
                return
            }

            1 -> {
                val activity: MainActivity = host.activity
                val screen: WebAppScreen = host.screen
                // A null or blank payload does nothing; otherwise it must parse as a JSON object,
                // or the JSONObject constructor throws out of run.
                if (this.payload != null && !this.payload.isBlank()) {
                    val json = JSONObject(this.payload)
                    var type = if (json.has("type")) json.getString("type") else null
                    // A missing type counts as url, so a payload such as {"url":"..."} with no
                    // type is opened as a link.
                    if (type == null) type = "url"
                    val text = if (json.has("text")) json.getString("text") else null
                    val url = if (json.has("url")) json.getString("url") else null
                    val extension = if (json.has("extension")) json.getString("extension") else null
                    // Only type file with a non-empty url downloads. For example,
                    // {"type":"file","url":"u","extension":"pdf"} runs a FileDownloadTask through
                    // runOnUiThread, while any other payload is handed whole, as raw text, to
                    // ExternalLinkOpener.
                    if (type == "file" && url != null && url.isNotEmpty()) {
                        try {
                            activity.runOnUiThread(
                                FileDownloadTask(
                                    url,
                                    activity,
                                    extension,
                                    text,
                                    screen
                                )
                            )
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    } else {
                        ExternalLinkOpener.open(activity, this.payload)
                    }
                }
                return
            }

            2 -> {
                try {
                    // Type 2 opens the payload as a URI with an ACTION_VIEW intent. A failure,
                    // such as no activity able to handle it, is printed and swallowed.
                    val intent = Intent("android.intent.action.VIEW", Uri.parse(this.payload))
                    host.activity.startActivity(intent)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                return
            }

            // Type 3 sets the external user id on the connect handler when present.
            3 -> {
                val accessor2 = host.connectHandler
                if (accessor2 != null) {
                    accessor2.setExternalUserid(this.payload)
                }
                return
            }

            // Type 4 navigates to passcodeScreen only when the current route is mainScreen and the
            // payload reads as true. For example, "true" on mainScreen opens the passcode screen,
            // while "false" or any other route leaves navigation unchanged.
            4 -> {
                Log.d("setPaasscode", this.payload)
                val screen2: WebAppScreen = host.screen
                val navigationController = screen2.navigationController
                if ((if (navigationController != null) navigationController.currentBackStackEntry?.destination?.route else null) != "passcodeScreen") {
                    val navigationController2 = screen2.navigationController
                    if ((if (navigationController2 != null) navigationController2.currentBackStackEntry?.destination?.route else null) == "mainScreen") {
                        try {
                            val navigationController3 = screen2.navigationController
                            if (this.payload.toBoolean() && navigationController3 != null) {
                                navigationController3.navigate("passcodeScreen")
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
                return
            }

            // Type 5 always replies with {"type":"openConnectWidget","isSuccess":...}. Success
            // requires connectWidget.data.enable to be true in the app config and a connect
            // handler on the screen.
            5 -> {
                val json2 = JSONObject()
                json2.put("type", "openConnectWidget")
                val screen3: WebAppScreen = host.screen
                val c = screen3.getAppConfig()
                val enable = c?.connectWidget?.data?.enable == true
                if (enable && screen3.getConnectHandler() != null) {
                    if (this.payload != null) {
                        val json3 = JSONObject(this.payload)
                        val data = if (json3.has("data")) json3.getString("data") else null
                        // An empty data string or exactly {} is ignored, so a chat id is set only
                        // when one is given, before the conversation opens.
                        if (data != null && data.isNotEmpty() && data != "{}") {
                            val accessor3 = screen3.getConnectHandler()
                            if (accessor3 != null) {
                                accessor3.setChatId(data)
                            }
                        }
                    }
                    val accessor4: OrufyConnectHandlerUtil? = screen3.getConnectHandler()
                    if (accessor4 != null) {
                        accessor4.showConversation(screen3.getActivity())
                    }
                    json2.put("isSuccess", true)
                } else {
                    json2.put("isSuccess", false)
                }
                host.sendResult(json2)
                return
            }

            // Type 6 expects JSON with a color. A value without a leading # gets one, so ff0000
            // becomes #ff0000, and the result is stored as the screen's theme color.
            6 -> {
                val json4 = JSONObject(this.payload)
                val color = if (json4.has("color")) json4.getString("color") else null
                if (color != null && color.isNotEmpty()) {
                    try {
                        color.replace("#", "")
                        val newColor =
                            if (color.startsWith("#", ignoreCase = false)) color else "#$color"
                        host.screen.getThemeColor().value = newColor
                        // Below VANILLA_ICE_CREAM the new theme is also applied through
                        // WebViewRefresher.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                            WebViewRefresher.applyTheme(host.screen)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                return
            }

            // Type 7 sets the connect handler's app id.
            7 -> {
                val accessor5 = host.connectHandler
                if (accessor5 != null) {
                    accessor5.setAppId(this.payload)
                }
                return
            }

            8 -> {
                // Type 8 inserts the payload unquoted as the argument of smsCodeResult, so it must
                // already be a valid JavaScript expression, such as a quoted string or JSON.
                host.screen.getWebView()!!.loadUrl("javascript:window.WebToNativeInterface.smsCodeResult(" + this.payload + ");")
                return
            }

            9 -> {
                // Type 9 forwards user details to the connect handler.
                val accessor6 = host.connectHandler
                if (accessor6 != null) {
                    accessor6.setUserDetails(this.payload)
                }
                return
            }

            10 -> {
                // Type 10 forwards widget configuration to the connect handler.
                val accessor7 = host.connectHandler
                if (accessor7 != null) {
                    accessor7.setWidgetConfig(this.payload)
                }
                return
            }

            11 -> {
                // Type 11 sends the payload as a chat message through the connect handler.
                val accessor8 = host.connectHandler
                if (accessor8 != null) {
                    accessor8.sendChatMessage(this.payload)
                }
                return
            }

            12 -> {
                // Type 12 stores the payload under biometric_auth_secret only when the current
                // page URL matches the whitelisted domains, a biometric handle exists, biometrics
                // are available and the payload is non-null. If any of these checks fails, it
                // returns without replying.
                val screen4: WebAppScreen = host.screen
                val currentUrl = screen4.getWebView()!!.getUrl()!!
                val config = host.biometricAuthConfig!!
                if (UrlPatternMatcher.matches(currentUrl, config.whiteListDomains)) {
                    val handle = host.biometricHandle
                    if (handle != null) {
                        val binding = handle.binding
                        if (binding.availability.available) {
                            if (this.payload != null) {
                                (binding.adapter.target as SharedPreferences)
                                    .edit().putString("biometric_auth_secret", this.payload)
                                    .apply()
                                val json5 = JSONObject()
                                json5.put("type", "saveBiometricSecret")
                                json5.put("isSuccess", true)
                                binding.callback.invoke(json5)
                            }
                        }
                    }
                }
                return
            }

            13 -> {
                // Type 13 loads the payload directly as a URL. A null payload throws from !!, and
                // the catch handles it like a load error.
                val screen5: WebAppScreen = host.screen
                try {
                    screen5.getWebView()!!.loadUrl(this.payload!!)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                return
            }

            else -> {
                // Any other type passes the payload text to androidAdMobCBHook as a JavaScript
                // string literal built by JSONObject.quote; a null payload becomes the text
                // "null".
                host.screen.getWebView()!!.loadUrl("javascript:window.WebToNativeInterface.androidAdMobCBHook(" + JSONObject.quote(this.payload.toString()) + ");")
                return
            }
        }
    }

    /**
     * This constructor only reorders arguments so that the payload comes first.
     */
    constructor(payload: String?, host: BridgeHost, type: Int) : this(host, payload, type)
}
