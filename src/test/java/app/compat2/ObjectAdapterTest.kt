/*
 * Drives ObjectAdapter, TaskRunnable and AppHelpers, each built from a kind number and a target,
 * through the callbacks the platform and libraries would make. Each check confirms the input is
 * handed on to the target's own behaviour. The first test follows a scanned code from the scanner
 * activity's result to the page's callback hook. The second walks pointers, services, profile
 * install results, fragment results, API client connections, scheduler and status helpers,
 * executors, constraint listeners, fonts and view model creation, each against the values it was
 * given.
 */
package app.compat2

import android.app.Activity
import android.app.PendingIntent
import android.graphics.Typeface
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.ViewModel
import androidx.work.impl.constraints.ConstraintListener
import androidx.work.impl.constraints.trackers.ConstraintTracker
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import app.compat.AppHelpers
import app.tasks.TaskRunnable
import com.google.android.datatransport.Priority
import com.google.android.datatransport.runtime.scheduling.jobscheduling.SchedulerConfig
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.common.api.Status
import nav.bottombar.WebViewHelper
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import room.TransactionExecutor
import android.content.BroadcastReceiver
import android.content.Intent
import android.os.Parcel
import android.util.Log
import androidx.activity.result.ActivityResult
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.profileinstaller.ProfileInstallReceiver
import client.ApiClientImpl
import client.ClientSettings
import client.DualConnection
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.GoogleApiClient
import com.google.mlkit.vision.codescanner.internal.GmsBarcodeScanningDelegateActivity
import com.web2native.pageLoaded
import com.web2native.startApp
import fragment.FragmentRegistry
import fragment.PendingResult
import input.InputHolder
import input.PointerChange
import input.PointerData
import java.io.IOException
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import scanner.ScanResult

@RunWith(RobolectricTestRunner::class)
class ObjectAdapterTest {
    @Test
    fun aScannedCodeReachesThePagesBarcodeFlowAndTheScannerCloses() {
        // The start and pageLoaded leave a main page in place; the adapter's reply is later read
        // from that web view's last loaded URL.
        val app = startApp("""{"websiteUrl":"https://example.com/","splashDelay":0,"minimumFontSize":0,"widgetConfig":{"source":"w"}}""")
        app.pageLoaded()
        // The scan result is written into a Parcel and marshalled, and those raw bytes go into the
        // intent under extra_barcode_result.
        val bytes = Parcel.obtain().run { ScanResult(256, 7, "4006381333931".toByteArray(), "4006381333931").writeToParcel(this, 0); marshall() }
        val scanner = Robolectric.buildActivity(GmsBarcodeScanningDelegateActivity::class.java).get()
        ObjectAdapter(1, scanner).onActivityResult(ActivityResult(Activity.RESULT_OK, Intent().putExtra("extra_barcode_result", bytes)))
        // The reply arrives as a javascript: URL calling androidCBHook; stripping the wrapper
        // leaves the JSON argument, which is reparsed through JSONObject before comparing.
        val page = shadowOf(app.dataObject.getWebView()).lastLoadedUrl.removePrefix("javascript:window.WebToNativeInterface.androidCBHook(").removeSuffix(");")
        assertEquals("""{"type":"barcodeScan","isSuccess":true,"value":"4006381333931"}""", JSONObject(page).toString())
        assertTrue(scanner.isFinishing)
    }

    /**
     * A view model with a no-argument constructor, the one kind createViewModel builds below.
     */
    class Plain : ViewModel()

    @Test
    fun libraryCallbacksHandOnWhatTheyAreGiven() {
        // A pointer seen first reads as a fresh press, is tracked in screen space while down and forgotten on release.
        val pointers = ObjectAdapter(1)
        /**
         * Each call sends one pointer, id 7, at uptime time with local * 10 and local among its
         * values and a lambda dividing by 10; the change for id 7 is read back.
         */
        fun change(time: Long, local: Long, down: Boolean) = pointers.produceChanges(
            InputHolder(listOf(PointerData(7, time, local * 10, local, down, 1f, 1))),
        ) { it / 10 }.changes.get(7)
        /**
         * The first sight of id 7: the later slots repeat its own 100 and 1 with false, as if it
         * had been up.
         */
        assertEquals(PointerChange(7, 100, 1, true, 1f, 100, 1, false, 1, emptyList(), 0, 1), change(100, 1, true))
        assertEquals(PointerChange(7, 200, 3, true, 1f, 100, 1, true, 1, emptyList(), 0, 3), change(200, 3, true))
        /**
         * The release at 300 still reports the previous 200 and 3 as held down. The press at 400
         * then starts fresh again, so the release dropped the pointer.
         */
        assertEquals(PointerChange(7, 300, 4, false, 1f, 200, 3, true, 1, emptyList(), 0, 4), change(300, 4, false))
        assertEquals(PointerChange(7, 400, 5, true, 1f, 400, 5, false, 1, emptyList(), 0, 5), change(400, 5, true))

        // Registered services are kept each under its own key.
        assertEquals(mapOf(String::class.java to 1, Int::class.java to 2), ObjectAdapter(setOf(ServiceEntry(String::class.java, 1), ServiceEntry(Int::class.java, 2))).target)

        // Profile install failures log as errors; every code becomes the result.
        val receiver = ProfileInstallReceiver().apply { pendingResult = BroadcastReceiver.PendingResult(0, null, null, 2, true, false, null, 0, 0) }
        /**
         * Kind 2 wraps the receiver; its resultCode, read below, is held by the pending result set
         * on it above.
         */
        val install = ObjectAdapter(2, receiver)
        val failure = IOException()
        for (code in listOf(1, 7)) {
            // Cleared on each pass so single() sees only this call's log line.
            ShadowLog.clear()
            install.onResultReceived(code, if (code == 7) failure else null)
            val log = ShadowLog.getLogsForTag("ProfileInstaller").single()
            // Code 7 with an exception logs an error carrying that exception, and code 1 with null
            // logs at debug. Either way the code becomes the receiver's result code.
            assertEquals(listOf(if (code == 7) Log.ERROR else Log.DEBUG, if (code == 7) failure else null, code), listOf(log.type, log.throwable, receiver.resultCode))
        }

        // Fragment results go oldest first to the requesting fragment; an empty queue only warns.
        val got = mutableListOf<Any?>()
        val fragment = object : Fragment() {
            @Deprecated("")
            override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
                got.addAll(listOf(requestCode, resultCode))
            }
        }
        val registry = FragmentRegistry(Robolectric.buildActivity(FragmentActivity::class.java).get().supportFragmentManager)
        registry.store.active["f"] = fragment
        /**
         * The queue holds a request for the registered fragment f, then one for gone, which no
         * fragment answers.
         */
        registry.pendingResults.addAll(listOf(PendingResult("f", 5), PendingResult("gone", 6)))
        val results = ObjectAdapter(10, registry)
        /**
         * Three results: the first reaches f as request 5, the second finds gone missing and logs,
         * and the third finds the queue empty and warns, naming the adapter.
         */
        repeat(3) { results.onActivityResult(ActivityResult(Activity.RESULT_OK, null)) }
        assertEquals(listOf(5, Activity.RESULT_OK), got)
        assertEquals(
            listOf("Activity result delivered for unknown Fragment gone", "No Activities were started for result for $results"),
            ShadowLog.getLogsForTag("FragmentManager").map { it.msg },
        )

        // The dual connection reports every second suspension and tells the client of the first.
        val toClient = mutableListOf<Int>()
        val client = ApiClientImpl(RuntimeEnvironment.getApplication(), emptyMap(), ClientSettings(emptySet()), object : GoogleApiClient.ConnectionCallbacks {
            override fun onConnected(bundle: android.os.Bundle?) = Unit
            override fun onConnectionSuspended(cause: Int) { toClient += cause }
        })
        val reported = mutableListOf<Any?>()
        /**
         * The reporter records the connection result when there is one, otherwise the suspension
         * cause.
         */
        val connection = ObjectAdapter(4, DualConnection(client) { result, cause -> reported += result ?: cause })
        /**
         * Suspensions alternate: 1 and 3 reach the client's onConnectionSuspended, and 2 goes to
         * the reporter. onConnected then reports SUCCESS, and a result set directly is reported as
         * it stands.
         */
        listOf(1, 2, 3).forEach(connection::onSuspended)
        connection.onConnected(null)
        connection.setConnectionResult(ConnectionResult(8))
        assertEquals(listOf(1, 3), toClient)
        assertEquals(listOf(2, ConnectionResult(ConnectionResult.SUCCESS), ConnectionResult(8)), reported)

        // Scheduler policies and status exceptions.
        val config = AppHelpers(0).get()
        assertEquals(setOf(SchedulerConfig.Flag.DEVICE_IDLE), config.getFlags(Priority.VERY_LOW))
        assertEquals(emptySet<SchedulerConfig.Flag>(), config.getFlags(Priority.HIGHEST))
        /**
         * The default priority gets a 30-second delay for arguments 0 and 1.
         */
        assertEquals(30_000L, config.getScheduleDelay(Priority.DEFAULT, 0, 1))
        val intent = PendingIntent.getActivity(RuntimeEnvironment.getApplication(), 0, Intent(), PendingIntent.FLAG_IMMUTABLE)
        /**
         * A status carrying a pending intent turns into a ResolvableApiException; code 8 without
         * one does not.
         */
        assertTrue(AppHelpers(0).getException(Status(6, "resolve", intent)) is ResolvableApiException)
        assertFalse(AppHelpers(0).getException(Status(8)) is ResolvableApiException)

        // Executors, constraint listeners and the font callback.
        val handedOn = mutableListOf<Runnable>()
        /**
         * The lambda only collects what the executor passes on.
         */
        val executor = TransactionExecutor { handedOn += it }
        executor.execute {}
        executor.execute {}
        /**
         * Kind 4 runs the failing task with the executor. The IllegalStateException escapes run(),
         * and the hand-off count stays at the two plain executes.
         */
        assertThrows(IllegalStateException::class.java) { TaskRunnable(4, Runnable { error("failed") }, executor).run() }
        assertEquals(2, handedOn.size)
        val heard = mutableListOf<Any?>()
        /**
         * The tracker's state is always metered, and its task executor runs work at once on the
         * calling thread.
         */
        val tracker = object : ConstraintTracker<Any?>(RuntimeEnvironment.getApplication(), WorkManagerTaskExecutor { it.run() }) {
            override fun readSystemState() = "metered"
            override fun startTracking() = Unit
            override fun stopTracking() = Unit
        }
        /**
         * Kind 6 passes the tracker's metered state to both listeners, so it is heard twice.
         */
        TaskRunnable(6, List(2) {
            object : ConstraintListener<Any?> {
                override fun onConstraintChanged(newValue: Any?) { heard += newValue }
            }
        }, tracker).run()
        /**
         * Kind 13 delivers the given typeface to the callback's onFontRetrieved.
         */
        TaskRunnable(13, object : ResourcesCompat.FontCallback() {
            override fun onFontRetrieved(typeface: Typeface) { heard += typeface }
            override fun onFontRetrievalFailed(reason: Int) = Unit
        }, Typeface.MONOSPACE).run()
        assertEquals(listOf("metered", "metered", Typeface.MONOSPACE), heard)

        // View models by a no-argument constructor only.
        assertTrue(WebViewHelper.createViewModel(Plain::class.java) is Plain)
        for (none in listOf(ViewModel::class.java, AndroidViewModel::class.java)) {
            // ViewModel is abstract and AndroidViewModel needs an Application, so neither has a
            // usable no-argument constructor and both throw.
            assertThrows(RuntimeException::class.java) { WebViewHelper.createViewModel(none) }
        }
    }
}
