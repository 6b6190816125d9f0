package com.web2native

import android.content.res.AssetManager
import android.os.Looper
import androidx.compose.runtime.snapshots.Snapshot
import java.io.File
import java.time.Duration
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Starts MainActivity as Android does, with [config] as its assets/appConfig.json (null: the shipped one). */
fun startApp(config: String? = null): MainActivity {
    if (config != null) {
        val apk = File.createTempFile("appConfig", ".apk").apply { deleteOnExit() }
        ZipOutputStream(apk.outputStream()).use {
            it.putNextEntry(ZipEntry("assets/appConfig.json"))
            it.write(config.toByteArray())
        }
        AssetManager::class.java.getMethod("addAssetPath", String::class.java)
            .invoke(RuntimeEnvironment.getApplication().assets, apk.path)
    }
    return Robolectric.buildActivity(MainActivity::class.java).setup().get().also { idle() }
}

/** Runs what is due on the main thread within the next second: messages, frames, animations. */
fun idle() = repeat(10) {
    Snapshot.sendApplyNotifications()
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
}

/** Plays the engine's part of a page load, which Robolectric's web view leaves out. */
fun MainActivity.pageLoaded(progress: Int = 100) {
    val webView = dataObject.getWebView()!!
    webView.webChromeClient!!.onProgressChanged(webView, progress)
    if (progress == 100) webView.webViewClient.onPageFinished(webView, webView.url)
    idle()
}

val MainActivity.route: String?
    get() = dataObject.navigationController?.currentBackStackEntry?.destination?.route
