package app.compat2

import android.app.Activity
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
import http.HeaderSet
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
    fun headersAreCopiedAndCacheControlIsSetUnderItsLowerCaseName() {
        val accept = mutableListOf("text/html")
        val headers = ObjectAdapter(HeaderSet(mapOf("Accept" to accept)))
        accept += "*/*"
        headers.setCacheControl("no-cache")
        assertEquals(mapOf("Accept" to listOf("text/html"), "cache-control" to listOf("no-cache")), headers.target)
    }

    @Test
    fun aScannedCodeReachesThePagesBarcodeFlowAndTheScannerCloses() {
        val app = startApp("""{"websiteUrl":"https://example.com/","splashDelay":0,"minimumFontSize":0,"widgetConfig":{"source":"w"}}""")
        app.pageLoaded()
        val bytes = Parcel.obtain().run { ScanResult(256, 7, "4006381333931".toByteArray(), "4006381333931").writeToParcel(this, 0); marshall() }
        val scanner = Robolectric.buildActivity(GmsBarcodeScanningDelegateActivity::class.java).get()
        ObjectAdapter(1, scanner).onActivityResult(ActivityResult(Activity.RESULT_OK, Intent().putExtra("extra_barcode_result", bytes)))
        val page = shadowOf(app.dataObject.getWebView()).lastLoadedUrl.removePrefix("javascript:window.WebToNativeInterface.androidCBHook(").removeSuffix(");")
        assertEquals("""{"type":"barcodeScan","isSuccess":true,"value":"4006381333931"}""", JSONObject(page).toString())
        assertTrue(scanner.isFinishing)
    }

    @Test
    fun aPointerSeenFirstReadsAsAFreshPressIsTrackedInScreenSpaceWhileDownAndForgottenOnRelease() {
        val adapter = ObjectAdapter(1)
        fun change(time: Long, local: Long, down: Boolean) = adapter.produceChanges(
            InputHolder(listOf(PointerData(7, time, local * 10, local, down, 1f, 1))),
        ) { it / 10 }.changes.get(7)
        assertEquals(PointerChange(7, 100, 1, true, 1f, 100, 1, false, 1, emptyList(), 0, 1), change(100, 1, true))
        assertEquals(PointerChange(7, 200, 3, true, 1f, 100, 1, true, 1, emptyList(), 0, 3), change(200, 3, true))
        assertEquals(PointerChange(7, 300, 4, false, 1f, 200, 3, true, 1, emptyList(), 0, 4), change(300, 4, false))
        assertEquals(PointerChange(7, 400, 5, true, 1f, 400, 5, false, 1, emptyList(), 0, 5), change(400, 5, true))
    }

    @Test
    fun profileInstallFailuresLogAsErrorsAndEveryCodeBecomesTheResult() {
        val receiver = ProfileInstallReceiver().apply { pendingResult = BroadcastReceiver.PendingResult(0, null, null, 2, true, false, null, 0, 0) }
        val adapter = ObjectAdapter(2, receiver)
        val failure = IOException()
        for (code in listOf(1, 7, 9)) {
            ShadowLog.clear()
            adapter.onInstallResult(code, if (code in 6..8) failure else null)
            val log = ShadowLog.getLogsForTag("ProfileInstaller").single()
            assertEquals(if (code in 6..8) Log.ERROR else Log.DEBUG, log.type)
            assertEquals(if (code in 6..8) failure else null, log.throwable)
            assertEquals(code, receiver.resultCode)
        }
        assertEquals("", ShadowLog.getLogsForTag("ProfileInstaller").single().msg)
    }

    @Test
    fun fragmentResultsGoOldestFirstToTheRequestingFragmentAndAnEmptyQueueOnlyWarns() {
        val got = mutableListOf<Any?>()
        val fragment = object : Fragment() {
            @Deprecated("")
            override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
                got.addAll(listOf(requestCode, resultCode))
            }
        }
        val registry = FragmentRegistry(Robolectric.buildActivity(FragmentActivity::class.java).get().supportFragmentManager)
        registry.store.active["f"] = fragment
        registry.pendingResults.addAll(listOf(PendingResult("f", 5), PendingResult("gone", 6)))
        val adapter = ObjectAdapter(10, registry)
        repeat(3) { adapter.onActivityResult(ActivityResult(Activity.RESULT_OK, null)) }
        assertEquals(listOf(5, Activity.RESULT_OK), got)
        assertEquals(
            listOf("Activity result delivered for unknown Fragment gone", "No Activities were started for result for $adapter"),
            ShadowLog.getLogsForTag("FragmentManager").map { it.msg },
        )
    }

    @Test
    fun theDualConnectionReportsEverySecondSuspensionAndTellsTheClientOfTheFirst() {
        val toClient = mutableListOf<Int>()
        val client = ApiClientImpl(RuntimeEnvironment.getApplication(), emptyMap(), ClientSettings(emptySet()), object : GoogleApiClient.ConnectionCallbacks {
            override fun onConnected(bundle: android.os.Bundle?) = Unit
            override fun onConnectionSuspended(cause: Int) { toClient += cause }
        })
        val reported = mutableListOf<Any?>()
        val adapter = ObjectAdapter(4, DualConnection(client) { result, cause -> reported += result ?: cause })
        listOf(1, 2, 3).forEach(adapter::onSuspended)
        adapter.onConnected(null)
        adapter.setConnectionResult(ConnectionResult(8))
        assertEquals(listOf(1, 3), toClient)
        assertEquals(listOf(2, ConnectionResult(ConnectionResult.SUCCESS), ConnectionResult(8)), reported)
    }
}
