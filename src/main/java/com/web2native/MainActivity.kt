package com.web2native

import android.content.Intent
import android.os.Bundle
import android.view.WindowManager
import androidx.activity.addCallback
import androidx.activity.compose.setContent
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.mutableStateOf
import app.config.AppConfigData
import app.config.BackNavigator
import app.config.BiometricHandle
import app.config.ScreenActionHandler
import app.config.WebAppScreen
import app.tasks.TaskRunnable
import app.webview.ActivityExitAction
import app.webview.InitCoroutine
import app.webview.WebViewRefresher
import billing.BillingHandler
import nav.bottombar.BiometricAuthHelper
import nav.bottombar.ByteUtils
import nav.bottombar.IntentHandlerUtils
import nav.bottombar.ScreenHolder
import scanning.ScanResults

/**
 * The app's start: decodes assets/appConfig.json, builds the web screen, shows its screens and
 * runs the start-up work. Back goes to the web view's history first, then to double-back-to-exit.
 */
class MainActivity : AppCompatActivity() {
    /**
     * This is set in onCreate; onNewIntent and onStop read it afterwards.
     */
    lateinit var dataObject: WebAppScreen

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Throws when readAppConfig gives null.
        val screen = WebAppScreen(this, this, AppConfigData.decode(ByteUtils.readAppConfig(this)!!))
        dataObject = screen
        ScreenHolder.current = screen
        // The flag lives in an object that outlives the activity, so each new activity starts with
        // the splash pending.
        WebViewRefresher.isSplashPending = true
        screen.billingHandler = BillingHandler()
        // InitCoroutine and ViewTask 3 read featureManager; nothing reads more of it than that it is set.
        screen.featureManager = Any()
        screen.autoLaunchUtil = AppAutoLaunchUtil(this)
        if (screen.appConfig.connectWidget?.data?.enable == true) {
            screen.connectHandler = OrufyConnectHandlerUtil(this)
        }
        if (screen.keepScreenOn) {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
        // This state is created once per activity, so the double-back state lasts from one press
        // to the next.
        val exitPressed = mutableStateOf<Any?>(false)
        screen.backNavigator = BackNavigator {
            // With more than one web view, back pops the top one; the last one goes to the exit
            // action.
            if ((screen.webViewContainer?.webViews?.size ?: 0) > 1) screen.popState() else ActivityExitAction(exitPressed, screen, 4)()
        }
        onBackPressedDispatcher.addCallback(this) { ActivityExitAction(mutableStateOf<Any?>(screen.webView), screen, 0)() }
        addOnConfigurationChangedListener {
            ScreenActionHandler(screen, 7)(it)
            // Both kinds run on every configuration change, and kind 7 runs first.
            ScreenActionHandler(screen, 9)(it)
        }
        setContent { screen.viewFactory.Content() }
        InitCoroutine(screen).invokeSuspend()
        // A scanned code goes to the page's barcode flow (ScreenActionHandler 0).
        ScanResults.listener = { barcode -> barcode.rawValue?.let { screen.actionHandler?.invoke(it) } }
        val biometric = BiometricHandle(screen, BiometricAuthHelper.buildBiometricState(this))
        screen.biometricHandle = biometric
        // The lock is applied before the launch intent's extras are handled.
        biometric.lockOnStart()
        IntentHandlerUtils.handleIntentExtras(screen, intent)
    }

    /** A link or notification that reaches the running app (it is single-task). */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        IntentHandlerUtils.handleIntentExtras(dataObject, intent)
    }

    /** Going to the background: the web view's state and url go to the background service. */
    override fun onStop() {
        super.onStop()
        // Without a web view, an empty Bundle is still sent.
        TaskRunnable(1, this, Bundle().also { dataObject.getWebView()?.saveState(it) }).run()
    }

    /**
     * registerForActivityResult must be called before the activity is STARTED; later calls throw
     * IllegalStateException.
     */
    fun <I, O> registerContract(contract: ActivityResultContract<I, O>, observer: ActivityResultCallback<O>): ActivityResultLauncher<I> =
        registerForActivityResult(contract, observer)
}
