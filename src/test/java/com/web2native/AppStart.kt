package com.web2native

import android.content.res.AssetManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.core.view.children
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
    // The assets must be in place before the activity is built, because the config is read while
    // it starts.
    if (config != null) addAssets("appConfig.json" to config.toByteArray())
    return Robolectric.buildActivity(MainActivity::class.java).setup().get().also { idle() }
}

/** Adds files to the app's assets, as its apk would hold them. */
fun addAssets(vararg files: Pair<String, ByteArray>) {
    val apk = File.createTempFile("assets", ".apk").apply { deleteOnExit() }
    ZipOutputStream(apk.outputStream()).use {
        for ((name, bytes) in files) {
            // Entries need the "assets/" prefix for AssetManager to serve them as assets.
            it.putNextEntry(ZipEntry("assets/$name"))
            it.write(bytes)
        }
    }
    // addAssetPath is not public API, so it is called by reflection. Each call adds another
    // archive, so assets added earlier in a test stay visible.
    AssetManager::class.java.getMethod("addAssetPath", String::class.java)
        .invoke(RuntimeEnvironment.getApplication().assets, apk.path)
}

/** Runs what is due on the main thread within the next second: messages, frames, animations. */
fun idle() = repeat(10) {
    // Compose state writes are pushed first, so recomposition is already scheduled when the looper
    // runs.
    Snapshot.sendApplyNotifications()
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
}

/** Plays the engine's part of a page load, which Robolectric's web view leaves out. */
fun MainActivity.pageLoaded(progress: Int = 100) {
    val webView = dataObject.getWebView()!!
    webView.webChromeClient!!.onProgressChanged(webView, progress)
    // onPageFinished is called only at 100, so a lower progress lets tests see the state of a load
    // still under way.
    if (progress == 100) webView.webViewClient.onPageFinished(webView, webView.url)
    idle()
}

/** The Compose screen's semantics nodes, unmerged, in tree order, after a layout pass (Robolectric draws no frames). */
@OptIn(ExperimentalComposeUiApi::class)
fun MainActivity.nodes(): List<SemanticsNode> {
    // Depth-first search returns the first view that is a ViewRootForTest below the decor view.
    fun root(view: View): ViewRootForTest? = view as? ViewRootForTest ?: (view as? ViewGroup)?.children?.firstNotNullOfOrNull(::root)
    fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap(::all)
    val root = root(window.decorView)!!
    // A layout pass is forced because no frames are drawn, and without it nodes have no size or
    // children.
    root.measureAndLayoutForTest()
    return all(root.semanticsOwner.unmergedRootSemanticsNode)
}

val SemanticsNode.text: String?
    get() = config.getOrNull(SemanticsProperties.Text)?.joinToString()

/** Taps the node that holds a text [label]. */
fun MainActivity.tap(label: String) {
    // Only a node's direct children are matched against the label. last picks the final clickable
    // match in tree order.
    nodes().last { node -> node.config.contains(SemanticsActions.OnClick) && node.children.any { it.text == label } }
        .config[SemanticsActions.OnClick].action!!()
    idle()
}

val MainActivity.route: String?
    get() = dataObject.navigationController?.currentBackStackEntry?.destination?.route
