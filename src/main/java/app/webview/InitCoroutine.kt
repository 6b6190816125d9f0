/*
 * Runs the screen's setup from its appConfig. It first serves a pending URL load once the bridge
 * is ready, then finishes init, subscribes to the holder's live data and launches the startup
 * coroutine. The remaining steps create or store helpers on the fragment according to config
 * flags, such as the URL matcher, the delayed timer task, the top bar, bottom navigation state and
 * the action handler. Last, it opens a waiting conversation.
 */
package app.webview

import app.config.MetaAdsData
import app.config.FunctionObserver
import app.config.ScreenActionHandler
import app.config.WebAppScreen
import app.startup.StartupCoroutine
import app.config.ConfigSection
import app.config.LiveDataBinder

import android.os.Handler
import android.os.Looper

import androidx.lifecycle.lifecycleScope

import kotlinx.coroutines.launch

class InitCoroutine(
        private val fragment: WebAppScreen
    ) {
        fun invokeSuspend() {
            val savedState = fragment.savedState
            // With saved state, loadPendingUrl runs only while the config's enable flag is not true;
            // otherwise a pending request is served once and then cleared.
            if (savedState != null && fragment.webViewBridge.isReady() && fragment.appConfig?.enable != true) {
                loadPendingUrl(fragment)
            } else {
                if (fragment.webViewBridge.isReady() && fragment.pending) {
                    loadPendingUrl(fragment)
                    fragment.pending = false
                }
            }
            // Runs on every path, after any loadPendingUrl call.
            finishInit(fragment)
            // Live data changes go through a kind-2 FunctionObserver to a kind-7
            // ScreenActionHandler, bound to hostActivity's lifecycle. Nothing is observed if the
            // holder or its liveData is null.
            fragment.webViewHolder
                ?.liveData
                ?.observe(fragment.hostActivity, FunctionObserver(2, ScreenActionHandler(fragment, 7)))
            if (fragment.appConfig.widgetConfig?.source != null) {
                // Only stored here; this method never runs its invokeSuspend.
                fragment.urlMatchFlag = UrlMatchCoroutine(fragment)
            }
            fragment.locationHelper = MetaAdsData()
            // The startup work runs in a coroutine tied to the host activity's lifecycle, so it is
            // cancelled when that lifecycle is destroyed.
            fragment.hostActivity.lifecycleScope.launch {
                StartupCoroutine(fragment).invokeSuspend()
            }
            val config = fragment.appConfig
            if (config?.permissionFlag?.value == true) {
                // Only asserts featureManager is non-null when the permission flag is set; the
                // start has set it.
                fragment.featureManager!!
            }
            // A set timer schedules the kind-3 task two seconds later, which asserts
            // featureManager (set by the start) then.
            if (fragment.appConfig.timerConfig?.settings?.enabled == true) {
                Handler(Looper.getMainLooper()).postDelayed(
                    ViewTask(fragment, 3),
                    2000L
                )
            }
            if (fragment.appConfig?.screenConfig?.flag?.value == true) {
                if (fragment.appConfig?.screenConfig?.flag?.value != null) {
                    try {
                        // Assigned only when the screen flag is true. Any exception from creating
                        // it is printed, and setup continues.
                        fragment.flagObj = MetaAdsData()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
            if (fragment.appConfig?.overlayFlag?.settings?.value == true) {
                // The overlay top bar is created with activity as its context but is not attached
                // to any view here.
                fragment.topBar = android.widget.RelativeLayout(fragment.activity)
            }
            if (fragment.appConfig?.menuFlag?.settings?.value != true) {
                if (fragment.appConfig?.lifecycleFlag?.settings?.value == true) {
                    fragment.locationHelper
                }
            }
            if (fragment.appConfig?.autoLaunchConfig?.settings?.value == true) {
                // Skipped without error when autoLaunchUtil is null.
                fragment.autoLaunchUtil?.requestOverlayPermission()
            }
            // Bottom navigation gets a fresh MetaAdsData screen state only when it has at least
            // one item and is enabled.
            if ((fragment.appConfig.bottomFlag?.settings?.items?.size ?: 0) > 0) {
                if (fragment.appConfig.bottomFlag?.settings?.enabled == true) {
                    fragment.currentScreen = MetaAdsData()
                }
            }
            // Bottom navigation items or a widget both need the action handler
            if (((fragment.appConfig.bottomFlag?.settings?.items?.size ?: 0) > 0 &&
                        fragment.appConfig.bottomFlag?.settings?.enabled == true) ||
                fragment.appConfig.widgetConfig?.source != null
            ) {
                // An existing handler is kept, so running this again does not replace it.
                if (fragment.actionHandler == null) {
                    fragment.actionHandler = ScreenActionHandler(fragment, 0)
                }
            }
            fragment.configSection = LiveDataBinder(fragment)
            val handler = fragment.connectHandler
            // The conversation is shown only when a handler exists and reports a pending
            // notification.
            if (handler != null && handler.pendingNotification()) {
                fragment.connectHandler?.showConversation(fragment.activity)
            }
        }
        }
