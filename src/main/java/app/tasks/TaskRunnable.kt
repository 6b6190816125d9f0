/*
 * Bundles many small deferred jobs into one Runnable. The constructor stores a type code and two
 * untyped operands. run() switches on the code, casts first and second to the types that branch
 * expects, and performs one action on them. The actions range from finishing a scheduled job,
 * starting a web view service and hiding web screen parts named in a JSON array, to chaining
 * transaction executors and validating settings before showing a biometric prompt. Nothing is kept
 * between runs beyond the three fields, so a mismatched code and operand pair only fails when the
 * cast in run() throws.
 */
package app.tasks

import actions.GrantedAction
import android.app.job.JobParameters
import android.content.Intent
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.util.LongSparseArray
import android.widget.Toast
import room.TransactionExecutor
import androidx.work.impl.StartStopToken
import androidx.work.impl.constraints.ConstraintListener
import work.TimeLimiter
import androidx.work.impl.constraints.trackers.ConstraintTracker
import app.config.BaseService
import app.config.BridgeHost
import app.config.BridgeUiRunnable
import app.config.ExpectedValueFunction
import app.config.HandlerTaskRunnable
import app.config.PredicateAdapter
import app.config.WebAppScreen
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricManager.Authenticators
import biometric.KeyGenHelper
import biometric.PromptFragment
import biometric.ShowPromptRunnable
import client.PromptClient
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import com.web2native.MainActivity
import com.web2native.R
import compat.AuthenticatorUtils
import compat.SparseArrayCallbacks
import core.ThreadKeys
import androidx.biometric.BiometricPrompt.CryptoObject
import events.EventKey
import events.EventSink
import events.EventSinkImpl
import androidx.core.content.res.ResourcesCompat.FontCallback
import fragment.FragmentRegistry
import fragment.TransactionRecord
import functions.IndexedFunction
import handlers.TaskHandler
import java.io.IOException
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.KeyStore
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.NoSuchProviderException
import java.security.UnrecoverableKeyException
import java.security.cert.CertificateException
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.NoSuchPaddingException
import javax.crypto.SecretKey
import org.json.JSONArray
import org.json.JSONObject
import prompt.PromptInfo
import requests.Request
import session.BiometricSession
import ui.Callback
import ui.DispatchTask
import ui.HostActivity
import views.ViewHost

/**
 * All three fields are read-only after construction, so running the same instance again repeats
 * the same branch with the same operands.
 */
class TaskRunnable : Runnable {
    @JvmField
    val first: Any?

    @JvmField
    val second: Any?

    // Selects which task run() performs on first and second.
    @JvmField
    val type: Int

    constructor(type: Int, first: Any?, second: Any?) {
        this.type = type
        this.first = first
        this.second = second
    }

    /**
     * Codes 0 to 13 have their own branches; any other value, negative or above 13, falls through
     * to the permission check at the end, which expects a WebAppScreen and a GrantedAction.
     */
    override fun run() {
        when (type) {
            0 -> {
                var javaJobService = first as JobInfoSchedulerService
                var javaJobParameters = second as JobParameters
                // Passes false as the reschedule flag, so the job is reported as done and is not
                // asked to run again.
                javaJobService.jobFinished(javaJobParameters, false)

            }
            1 -> {
                var mainActivity = first as MainActivity
                var bundle = second as Bundle
                // Tabs count as enabled only when every link of the config chain is present and
                // enable is true; a null anywhere in the chain yields false.
                val enableTabs = mainActivity.dataObject.getAppConfig().tabs?.data?.enable == true

                // While serviceStarted stays true, later runs skip this whole block, so the
                // service is started at most once per true/false cycle of that flag.
                if (enableTabs && !mainActivity.dataObject.serviceStarted && mainActivity.dataObject.serviceAllowed) {
                    mainActivity.dataObject.getWebView()
                    val intent = Intent(mainActivity, BaseService::class.java)
                    intent.action = "start_web_view_service"
                    intent.putExtra("bundle", bundle)

                    // The url extra is added only when a web view exists and has a url; otherwise
                    // the intent carries just the action and the bundle.
                    if (mainActivity.dataObject.getWebView()?.url != null) {
                        intent.putExtra("url", mainActivity.dataObject.getWebView()?.url)
                    }

                    // serviceStarted is set only after startService returns, so if startService
                    // throws the flag stays false and a later run tries again.
                    mainActivity.startService(intent)
                    mainActivity.dataObject.serviceStarted = true
                    mainActivity.dataObject.getWebView()?.stopLoading()
                }
            }
            2 -> {
                val bridgeHost = first as BridgeHost
                val jSONArray = second as JSONArray
                val webAppScreen = bridgeHost.screen
                val context = bridgeHost.activity
                val bundle = webAppScreen.bundleList

                // The list is emptied first, so each run rebuilds it only from this JSON array; an
                // empty array leaves it empty.
                bundle.clear()

                // A non-empty array records one url entry holding the web view's current url as
                // text; with no web view the safe call gives null and toString() stores the text
                // "null".
                if (jSONArray.length() > 0) {
                    val function: IndexedFunction = IndexedFunction(22)
                    bundle.removeIf(PredicateAdapter(0, function))
                    bundle.add(mapOf("url" to (webAppScreen.getWebView()?.url).toString()))
                }

                // Each name is lower-cased before it is stored and compared, so "HEADER" and
                // "header" reach the same branch. Names that match no branch are still recorded as
                // hide entries but trigger no UI work.
                for (index in 0 until jSONArray.length()) {
                    val lowerCase = jSONArray.getString(index).lowercase()
                    val expectedValueFunction: ExpectedValueFunction = ExpectedValueFunction(lowerCase, 1)
                    bundle.removeIf(PredicateAdapter(1, expectedValueFunction))
                    bundle.add(mapOf("hide" to lowerCase))

                    // Each recognised name acts only if the config or view it needs exists. Where
                    // a visibility flag exists it is cleared here, on the calling thread, before
                    // the view change is posted with runOnUiThread.
                    if (jSONArray.getString(index).lowercase() == "secondary_navigation") {
                        if (webAppScreen.getAppConfig()?.secondaryNavigation != null && webAppScreen.getAppConfig()?.secondaryNavigation?.data?.items != null) {
                            webAppScreen.secondaryNavigationVisible = false
                            context.runOnUiThread(BridgeUiRunnable(bridgeHost, 29))
                        }
                    } else if (jSONArray.getString(index).lowercase() == "admob") {
                        if ((webAppScreen.getAppConfig()?.admob?.adUnits) != null && (webAppScreen.topBar != null || webAppScreen.bottomBar != null)) {
                            webAppScreen.adMobVisible = false
                            context.runOnUiThread(HandlerTaskRunnable(bridgeHost, 0))
                        }
                    } else if (jSONArray.getString(index).lowercase() == "floating_button") {
                        if (webAppScreen.getAppConfig()?.floatingButton != null) {
                            context.runOnUiThread(HandlerTaskRunnable(bridgeHost, 1))
                        }
                    } else if (jSONArray.getString(index).lowercase() == "connect") {
                        if (webAppScreen.getAppConfig()?.connect?.data?.enabled == true) {
                            webAppScreen.connectVisible = false
                            context.runOnUiThread(HandlerTaskRunnable(bridgeHost, 2))
                        }
                    } else if (jSONArray.getString(index).lowercase() == "bottom_navigation") {
                        // A missing bottom navigation config counts as zero items, so nothing is
                        // hidden or posted.
                        val bottomNavLength = webAppScreen.getAppConfig()?.bottomNavigation?.items?.size ?: 0

                        if (bottomNavLength > 0) {
                            webAppScreen.bottomNavigationVisible = false
                            context.runOnUiThread(HandlerTaskRunnable(bridgeHost, 4))
                        }
                    } else if (jSONArray.getString(index).lowercase() == "advanced_bottom_navigation") {
                        if (webAppScreen.advancedBottomNavigation != null) {
                            context.runOnUiThread(HandlerTaskRunnable(bridgeHost, 5))
                        }
                    } else if (jSONArray.getString(index).lowercase() == "header") {
                        if (webAppScreen.header != null) {
                            context.runOnUiThread(BridgeUiRunnable(bridgeHost, 26))
                        }
                    } else if (jSONArray.getString(index).lowercase() == "floating_action_menu") {
                        if (webAppScreen.floatingActionMenu != null) {
                            context.runOnUiThread(BridgeUiRunnable(bridgeHost, 27))
                        }
                    } else if (jSONArray.getString(index).lowercase() == "metads") {
                        if ((webAppScreen.getAppConfig()?.metaAds?.data?.enabled == true) && (webAppScreen.leftPanel != null || webAppScreen.rightPanel != null)) {
                            context.runOnUiThread(BridgeUiRunnable(bridgeHost, 28))
                        }
                    }
                }

            }
            3 -> {
                var value = first as BridgeHost
                var jsonObject = second as JSONObject
                value.processJson(jsonObject)
            }
            4 -> {
                val value = first as Runnable
                val executor = second as TransactionExecutor

                // scheduleNext() runs even when the runnable throws; the exception still propagates
                // after it.
                try {
                    value.run()
                } finally {
                    executor.scheduleNext()
                }
            }

            5 -> {
                val timeLimiter = first as TimeLimiter
                val startStopToken = second as StartStopToken
                timeLimiter.stop(startStopToken)
            }

            6 -> {
                // Each element of first is notified with the tracker's state, read again for every
                // element; an empty list notifies nothing.
                val value = first as List<ConstraintTracker<*>>
                val constraintTracker = second as ConstraintTracker<*>
                (value as List<*>).forEach { (it as ConstraintListener<Any?>).onConstraintChanged(constraintTracker.state) }
            }

            7 -> {
                var value = first as TaskHandler
                var value2 = second as Request
                value.handle(value2)
            }

            8 -> {
                val value = first as HostActivity
                val value2 = second as Callback
                // The callback is not run on this thread; it is wrapped with the activity in a
                // DispatchTask and handed to the activity's dispatcher.
                value.dispatcher.post(DispatchTask(value2, value))
            }

            9 -> {
                var value = first as EventSink
                var value2 = second as EventKey
                // Stores the shared ThreadKeys.INSTANCE under the given key; the sink must be an
                // EventSinkImpl or the cast throws.
                var value3 = ThreadKeys.INSTANCE
                (value as EventSinkImpl).put(value2, value3)
            }

            10 -> {
                // Same as branch 4 with the operands swapped: first is the executor and second the
                // runnable, and scheduleNext() still runs in finally.
                val executor = first as TransactionExecutor
                val value = second as Runnable
                try {
                    value.run()
                } finally {
                    executor.scheduleNext()
                }
            }

            11 -> {
                var viewHost = first as ViewHost
                var longSparseArray = second as LongSparseArray<*>
                SparseArrayCallbacks.deliver(viewHost, longSparseArray)
            }

            12 -> {
                // The checks below each throw IllegalArgumentException before any fragment is
                // looked up, so invalid settings never reach the fragment manager.
                var promptSession = first as BiometricSession
                var promptInfo = second as PromptInfo

                var view = promptSession.prompt as PromptClient

                // A null or empty title is rejected.
                if (TextUtils.isEmpty(promptInfo.title as String?)) {
                    throw IllegalArgumentException("Title must be set and non-empty.")
                }

                // For an unsupported combination, the message gives the SDK level and then a name
                // for the five known values; any other value is appended as its decimal number.
                if (!AuthenticatorUtils.isSupportedCombination(promptInfo.authenticators)) {
                    val i = promptInfo.authenticators
                    var message = StringBuilder()
                    message.append("Authenticator combination is unsupported on API ")
                        .append(Build.VERSION.SDK_INT)
                        .append(": ")

                    message.append(
                        when (i) {
                            Authenticators.BIOMETRIC_STRONG -> "BIOMETRIC_STRONG"
                            Authenticators.BIOMETRIC_WEAK -> "BIOMETRIC_WEAK"
                            Authenticators.DEVICE_CREDENTIAL -> "DEVICE_CREDENTIAL"
                            32783 -> "BIOMETRIC_STRONG | DEVICE_CREDENTIAL"
                            33023 -> "BIOMETRIC_WEAK | DEVICE_CREDENTIAL"
                            else -> i.toString()
                        }
                    )

                    throw IllegalArgumentException(message.toString())
                }

                // Zero authenticators counts as device credentials not allowed. Together, the next
                // two checks require negative text exactly when credentials are not allowed: for
                // example, 0 with empty negative text throws, and a credential-allowing value with
                // negative text set also throws.
                val allowDeviceCredentials = if (promptInfo.authenticators != 0) AuthenticatorUtils.isDeviceCredentialAllowed(promptInfo.authenticators) else false

                if (TextUtils.isEmpty(promptInfo.negativeText as String?) && !allowDeviceCredentials) {
                    throw IllegalArgumentException("Negative text must be set and non-empty.")
                }

                if (!TextUtils.isEmpty(promptInfo.negativeText as String?) && allowDeviceCredentials) {
                    throw IllegalArgumentException("Negative text must not be set if device credential authentication is allowed.")
                }

                // The view model gets a fresh PromptInfo built from the four validated fields
                // rather than the caller's object.
                val info = PromptInfo(promptInfo.title as String?, promptInfo.subtitle as String?, promptInfo.negativeText as String?, promptInfo.authenticators)

                // With no fragment manager, or after state was saved, the request is only logged
                // and dropped; no exception reaches the caller.
                val fragmentManager: FragmentRegistry? = view.fragmentManager
                when {
                    fragmentManager == null -> {
                        Log.e("BiometricPromptCompat", "Unable to start authentication. Client fragment manager was null.")
                    }

                    fragmentManager.isStateSaved() -> {
                        Log.e("BiometricPromptCompat", "Unable to start authentication. Called after onSaveInstanceState().")
                    }

                    else -> {
                        // A fragment already registered under this fixed tag is reused. Otherwise
                        // a new one is added and the pending transactions are executed at once, so
                        // the fragment is in the manager before hostActivity() is read below.
                        var fragment: PromptFragment? = fragmentManager.findByTag("androidx.biometric.BiometricFragment") as PromptFragment?

                        if (fragment == null) {
                            fragment = PromptFragment()
                            val transaction = TransactionRecord(fragmentManager);
                            transaction.addFragment(0, fragment, "androidx.biometric.BiometricFragment", 1);
                            transaction.commit(true)
                            fragmentManager.executePendingActions(true)
                            fragmentManager.executePostponed()
                        }

                        // When the host activity is null nothing is shown, and the new settings
                        // are not stored in the view model.
                        val activity = fragment.hostActivity()

                        if (activity != null) {
                            val fragmentViewModel = fragment.viewModel
                            fragmentViewModel.promptInfo = info

                            // An authenticators value of 0 falls back to BIOMETRIC_WEAK, so the
                            // strong-only branch below is skipped.
                            val auth = if (info.authenticators != 0) info.authenticators else Authenticators.BIOMETRIC_WEAK

                            // Below API R, and only when the authenticators are exactly BIOMETRIC_STRONG, a
                            // cipher is built and attached as the crypto object. Any failure while
                            // building it leaves it null, and the prompt still goes ahead without
                            // one.
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R && auth == Authenticators.BIOMETRIC_STRONG) {
                                var cryptoObject: CryptoObject?
                                try {
                                    val keystore = KeyStore.getInstance("AndroidKeyStore")
                                    keystore.load(null)

                                    // The alias "androidxBiometric" is fixed, so every run
                                    // generates a key under the same alias. The builder's CBC
                                    // block mode and PKCS7 padding match the
                                    // "AES/CBC/PKCS7Padding" cipher requested below.
                                    val invalidated = KeyGenHelper.createBuilder("androidxBiometric", 3)
                                    KeyGenHelper.setBlockModeCbc(invalidated)
                                    KeyGenHelper.setPaddingPkcs7(invalidated)

                                    val keyGenerator = KeyGenerator.getInstance("AES", "AndroidKeyStore")

                                    val parameterSpec = KeyGenHelper.build(invalidated)
                                    KeyGenHelper.init(keyGenerator, parameterSpec)
                                    keyGenerator.generateKey()

                                    // The generated key is read back from the keystore by alias,
                                    // and the cipher is initialised for encryption with it.
                                    val key = keystore.getKey("androidxBiometric", null) as SecretKey
                                    val instance = Cipher.getInstance("AES/CBC/PKCS7Padding")
                                    instance.init(Cipher.ENCRYPT_MODE, key)

                                    cryptoObject = CryptoObject(instance)
                                } catch (noSuchPaddingException: NoSuchPaddingException) {
                                    Log.w("CryptoObjectUtils", "Failed to create fake crypto object.", noSuchPaddingException)
                                    cryptoObject = null
                                } catch (noSuchAlgorithmException: NoSuchAlgorithmException) {
                                    Log.w("CryptoObjectUtils", "Failed to create fake crypto object.", noSuchAlgorithmException)
                                    cryptoObject = null
                                } catch (certificateException: CertificateException) {
                                    Log.w("CryptoObjectUtils", "Failed to create fake crypto object.", certificateException)
                                    cryptoObject = null
                                } catch (keyStoreException: KeyStoreException) {
                                    Log.w("CryptoObjectUtils", "Failed to create fake crypto object.", keyStoreException)
                                    cryptoObject = null
                                } catch (invalidKeyException: InvalidKeyException) {
                                    Log.w("CryptoObjectUtils", "Failed to create fake crypto object.", invalidKeyException)
                                    cryptoObject = null
                                } catch (invalidAlgorithmParameterException: InvalidAlgorithmParameterException) {
                                    Log.w("CryptoObjectUtils", "Failed to create fake crypto object.", invalidAlgorithmParameterException)
                                    cryptoObject = null
                                } catch (unrecoverableKeyException: UnrecoverableKeyException) {
                                    Log.w("CryptoObjectUtils", "Failed to create fake crypto object.", unrecoverableKeyException)
                                    cryptoObject = null
                                } catch (e: IOException) {
                                    Log.w("CryptoObjectUtils", "Failed to create fake crypto object.", e)
                                    cryptoObject = null
                                } catch (e: NoSuchProviderException) {
                                    Log.w("CryptoObjectUtils", "Failed to create fake crypto object.", e)
                                    cryptoObject = null
                                }

                                fragmentViewModel.cryptoObject = cryptoObject
                            } else {
                                // On API R and above, or for any other authenticator set, no
                                // crypto object is attached; this also clears one left from an
                                // earlier run on a reused fragment.
                                fragmentViewModel.cryptoObject = null
                            }

                            // A legacy prompt gets the user-cancelled string as its negative text
                            // override; otherwise any earlier override is cleared.
                            if (fragment.isLegacyPrompt()) {
                                fragment.viewModel.negativeTextOverride = fragment.stringResource(R.string.generic_error_user_canceled)
                            } else {
                                fragment.viewModel.negativeTextOverride = null
                            }

                            // A legacy prompt whose canAuthenticate(BIOMETRIC_WEAK) check fails
                            // goes to credential confirmation instead of the biometric prompt.
                            // awaitingResult is set before launching so the result can be told
                            // apart when it returns.
                            if (fragment.isLegacyPrompt() && BiometricManager.from(activity).canAuthenticate(Authenticators.BIOMETRIC_WEAK) != BiometricManager.BIOMETRIC_SUCCESS) {
                                fragment.viewModel.awaitingResult = true

                                fragment.launchCredentialConfirmation()
                            } else if (fragment.viewModel.delayingPrompt) {
                                // When the view model asks for a delay, the prompt is shown 600 ms
                                // later through the fragment's handler rather than immediately.
                                fragment.handler.postDelayed(ShowPromptRunnable(fragment), 600L)
                            } else {
                                fragment.showPrompt()
                            }
                        } else {
                            Log.e("BiometricFragment", "Not launching prompt. Client activity was null.")
                        }
                    }
                }
            }


            13 -> {
                val value = first as FontCallback
                val value2 = second as Typeface
                // Delivers the retrieved typeface to the font callback on whatever thread runs
                // this task.
                value.onFontRetrieved(value2)
            }

            else -> {
                val value = first as WebAppScreen
                val value2 = second as GrantedAction
                val appConfig = value.getAppConfig()

                // The action runs only when the config exists and hasPermission is true; a null
                // config or a null flag counts as no permission.
                if (appConfig != null && appConfig.hasPermission == true) {
                    value2.invoke()
                } else {
                    // Without permission the user sees a long toast and the screen's activity is
                    // finished, so the granted action is never invoked.
                    Toast.makeText(value.contextActivity, "Permission Issue", Toast.LENGTH_LONG).show()
                    value.activity.finish()
                }
            }
        }

    }
}
