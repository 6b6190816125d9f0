/*
 * Draws a bottom navigation bar in Compose for a WebView screen. BottomNavBar reads the visibility
 * state, picks the first configured tab and paints its background, then hands that tab to
 * BottomNavItem, which lays out one equal-width cell per entry. The highlighted entry is found by
 * comparing each entry URL with the WebView's current URL, and tapping an entry marks it and loads
 * its URL. Each icon string is turned into a Drawable by prefix, from assets, an icon font, an
 * enum lookup or an asynchronous SVG load, with a fallback resource when nothing is produced.
 * Three thin wrappers over the Kotlin coroutine intrinsics create, intercept or directly start a
 * suspend block with a receiver.
 */
@file:JvmName("BottomNavRenderer")

package nav.bottombar

import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.ImageLoader
import coil3.asDrawable
import coil3.request.ImageRequest
import coil3.request.allowHardware
import coil3.svg.SvgDecoder
import com.google.accompanist.drawablepainter.rememberDrawablePainter
import com.mikepenz.iconics.IconicsDrawable
import com.mikepenz.iconics.typeface.IIcon
import com.mikepenz.iconics.typeface.library.fontawesome.FontAwesome
import com.mikepenz.iconics.typeface.library.fontawesome.FontAwesome as FontAwesomeBrand
import com.mikepenz.iconics.typeface.library.fontawesome.FontAwesome as FontAwesomeRegular
import app.config.WebAppScreen
import icons.IconUtils
import icons.MaterialIcons
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import androidx.compose.ui.graphics.Color as ComposeColor

/**
 * Shows the bar only when the visibility flag is true and a tab has been chosen. Only the effect
 * below sets the chosen index, always to 0 or -1, so the bar shows the first configured tab.
 */
@Composable
fun BottomNavBar(dataObject: WebAppScreen) {
    // collectAsState recomposes the bar whenever the visibility value changes, so hiding and
    // showing need no other call.
    val showNavBar = dataObject.uiState.bottomBarVisible.collectAsState()

    // -1 means no tab is chosen and keeps the bar hidden; it stays -1 during the first
    // composition, until the effect below has run.
    val selectedNavIndex = remember { mutableIntStateOf(-1) }

    // White is the background until a tab supplies its own colour. Whatever string ends up here
    // goes to Color.parseColor, which throws IllegalArgumentException on text it can't parse, so
    // tab colours must be in a form it accepts, such as #RRGGBB.
    val navBackground = remember { mutableStateOf("#ffffff") }

    // A new observer is registered on every recomposition, each one keeping the finished page's
    // URL as state, so that the entries are composed again and the highlight follows the page.
    dataObject.navState?.updates?.observe(dataObject.lifecycleOwner) { dataObject.lastKnownUrl.value = it }

    // The effect is keyed on the tab list, so the choice is made again only when the list changes
    // by equality. An empty or missing list gives -1 and hides the bar; otherwise the first tab is
    // chosen. A tab with no background colour keeps the previous one.
    LaunchedEffect(dataObject.config()?.navigation?.tabs) {
        val tabs = dataObject.config()?.navigation?.tabs
        selectedNavIndex.intValue = if (tabs.isNullOrEmpty()) -1 else 0
        tabs?.getOrNull(selectedNavIndex.intValue)?.backgroundColor?.let { navBackground.value = it }
    }

    if (showNavBar.value && selectedNavIndex.intValue != -1) {
        if (dataObject.config().navigation?.tabs.orEmpty().size > 0) {
            Box(
                modifier = Modifier
                    .height(55.dp)
                    .fillMaxWidth()
                    .background(ComposeColor(Color.parseColor(navBackground.value)))
            ) {
                // key() ties the row's identity to the last finished-page URL. When that value
                // changes, the old BottomNavItem and all its remembered state are dropped, and a
                // new one starts with no highlight and marks the entry that matches the new page.
                key(dataObject.lastKnownUrl.value) { BottomNavItem(dataObject = dataObject, selectedIndex = selectedNavIndex.intValue) }
            }
        }
    }
}

/**
 * Draws the entries of the tab at selectedIndex and keeps the highlighted position in its own
 * remembered state. An index outside the tab list draws nothing.
 */
@Composable
fun BottomNavItem(
    dataObject: WebAppScreen,
    selectedIndex: Int
) {
    if (selectedIndex != -1 && dataObject.config().navigation?.tabs.orEmpty().size > selectedIndex) {
        dataObject.config().navigation?.tabs?.let {
            // Every entry's click handler shares one interaction source; because indication is
            // null below, taps show no ripple.
            val interactionSource = remember { MutableInteractionSource() }

            val item = it[selectedIndex]

            // Holds the highlighted entry position, or -1 for none. A URL match during composition
            // sets it, and so does a tap. It lives only as long as the keyed row in BottomNavBar.
            // When several entries match, the last one in the loop wins.
            val index = remember { mutableStateOf(-1) }

            // The row has a fixed 560 dp width rather than the screen width; the weighted cells
            // split it evenly.
            Row(
                modifier = Modifier
                    .width(560.dp)
                    .padding(5.dp),
                horizontalArrangement = Arrangement.SpaceEvenly,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Null entries are skipped and draw no cell. Entries with no URL still draw a
                // cell, but the page URL can never mark them.
                for (i in item.entries.orEmpty().withIndex()) {
                    val entry = i.value ?: continue
                    var entryUrl = entry.url
                    if (!entryUrl.isNullOrEmpty()) {
                        var currentUrl = dataObject.webView()?.url
                        // The entry counts as current when both URLs match, ignoring a trailing slash,
                        // the scheme and a leading "www."
                        val isCurrent = if (currentUrl == null) {
                            false
                        } else {
                            // Only one trailing slash is trimmed from each side. entryUrl is known
                            // to be non-empty here, so its last-character check stays in range.
                            if (currentUrl.substring(currentUrl.length - 1) == "/") currentUrl =
                                currentUrl.substring(0, currentUrl.length - 1)
                            if (entryUrl.substring(entryUrl.length - 1) == "/")
                                entryUrl = entryUrl.substring(0, entryUrl.length - 1)
                            when {
                                currentUrl == entryUrl -> true
                                currentUrl.startsWith("https://www.") && !entryUrl.startsWith("https://") ->
                                    currentUrl.substring(12) == entryUrl
                                currentUrl.startsWith("http://www.") && !entryUrl.startsWith("http://") ->
                                    currentUrl.substring(11) == entryUrl
                                currentUrl.startsWith("https://www.") && currentUrl.replace("www.", "") == entryUrl -> true
                                currentUrl.startsWith("http://www.") && currentUrl.replace("www.", "") == entryUrl -> true
                                currentUrl.startsWith("https://") ->
                                    if (entryUrl.startsWith("http")) currentUrl.substring(8) == entryUrl.substring(7)
                                    else currentUrl.substring(8) == entryUrl
                                currentUrl.startsWith("http://") -> currentUrl.substring(7) == entryUrl
                                else -> false
                            }
                        }
                        // Marking happens while composing, so a page match replaces a highlight
                        // set by an earlier tap in the same row.
                        if (isCurrent) {
                            index.value = i.index
                        }
                    }
                    // weight(1f) gives each drawn cell an equal share of the row.
                    Box(modifier = Modifier.weight(1f)) {
                        Column(
                            modifier = Modifier
                                .fillMaxSize()
                                .clickable(interactionSource = interactionSource, indication = null) {
                                    // The tap sets the highlight at once, before the page loads.
                                    // When the page finishes and the URL state changes, the row is
                                    // rebuilt and the highlight comes from the URL match instead.
                                    // If the loaded URL matches no entry, the highlight is lost.
                                    index.value = i.index
                                    // An entry with no URL is only highlighted.
                                    entry.url?.let { url -> dataObject.webView()?.loadUrl(url) }
                                },
                            verticalArrangement = Arrangement.spacedBy(2.dp, Alignment.CenterVertically),
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            val icon = entry.icon
                            val activity = dataObject.activity
                            // Stays null when no branch yields an icon, which selects the fallback
                            // below.
                            var drawable: Drawable? = null
                            // A loaded SVG icon, kept across recompositions.
                            val loadedSvg = remember(icon) { mutableStateOf<Drawable?>(null) }
                            // The icon prefix selects the source: bundled asset, icon font or Font Awesome
                            if (icon != null) {
                                // This outer handler catches exceptions from branches without
                                // their own handler, such as a failing asset read, and leaves
                                // drawable null.
                                try {
                                    // Branches are tried in this order, and several use contains
                                    // rather than startsWith. A string matching more than one
                                    // pattern takes the first branch: for example, any string
                                    // containing ph- goes to the Phosphor branch, even if it
                                    // starts with md.
                                    if (icon.startsWith("img-")) {
                                        val assetPath = IconUtils.findAssetIcon(activity, icon)
                                        if (assetPath != null) {
                                            // Any path that contains .svg, not only one ending in
                                            // it, goes to the SVG loader.
                                            if (assetPath.contains(".svg")) {
                                                // A new ImageLoader with the SVG decoder is built
                                                // each time this branch is composed.
                                                val imageLoader = ImageLoader.Builder(activity)
                                                    .components { add(SvgDecoder.Factory()) }
                                                    .build()
                                                // allowHardware(false) keeps Coil from producing a
                                                // hardware bitmap, which can't be read back in
                                                // software.
                                                val request = ImageRequest.Builder(activity)
                                                    .data("file:///android_asset/" + assetPath)
                                                    .allowHardware(false)
                                                    .build()
                                                // The image loader is started from the UI thread;
                                                // its target keeps the drawable in loadedSvg once
                                                // loading finishes, which recomposes the entry with
                                                // it; until then the icon is the fallback.
                                                drawable = loadedSvg.value
                                                // A load is queued on every composition in which the
                                                // state is still null. After the target stores the
                                                // result, later compositions take it from loadedSvg
                                                // and queue nothing.
                                                if (drawable == null) activity.runOnUiThread {
                                                    imageLoader.enqueue(
                                                        request.newBuilder()
                                                            .target { image -> loadedSvg.value = image.asDrawable(activity.resources) }
                                                            .build()
                                                    )
                                                }
                                            } else {
                                                // createFromStream returns null for data it can't
                                                // decode, which leaves the fallback icon.
                                                drawable = activity.assets.open(assetPath).use { Drawable.createFromStream(it, null) }
                                            }
                                        }
                                    } else if (icon.contains("ph-")) {
                                        try {
                                            // Example: "ph-bold ph-house" splits into ph-bold and
                                            // ph-house, giving weight bold, name house,
                                            // PhosphorBoldIconMap.json and
                                            // fonts/phosphor_bold.ttf. "ph ph-house" gives
                                            // regular, PhosphorIconMap.json and
                                            // fonts/phosphor_regular.ttf.
                                            val parts = icon.split(" ")
                                            val weight = if (parts[0].contains("-")) {
                                                parts[0].split("-")[1]
                                            } else {
                                                "regular"
                                            }
                                            // A string without a space has no second part, so this
                                            // throws IndexOutOfBoundsException; the handler below
                                            // catches it and the fallback icon is used.
                                            val name = parts[1].replace("ph-", "")
                                            // An unlisted weight picks the regular map, while the
                                            // font path below still uses that weight's name.
                                            val mapFile = when (weight) {
                                                "bold" -> "PhosphorBoldIconMap.json"
                                                "fill" -> "PhosphorFillIconMap.json"
                                                "thin" -> "PhosphorThinIconMap.json"
                                                "light" -> "PhosphorLightIconMap.json"
                                                else -> "PhosphorIconMap.json"
                                            }
                                            // The map value for the name is turned into a
                                            // one-character glyph string; a name missing from the
                                            // map gives a null glyph.
                                            val glyph = IconUtils.loadIconMap(activity, mapFile)[name]?.toChar()?.toString()
                                            drawable = IconUtils.glyphDrawable(activity, glyph, "fonts/phosphor_" + weight + ".ttf")
                                        } catch (e: Exception) {
                                            e.printStackTrace()
                                        }
                                    } else if (icon.contains("fas fa-") || icon.contains("fab fa-") || icon.contains("far fa-")) {
                                        val prefix = if (icon.contains("fas fa-")) {
                                            "faw_"
                                        } else if (icon.contains("fab fa-")) {
                                            "fab_"
                                        } else if (icon.contains("far fa-")) {
                                            "far_"
                                        } else {
                                            ""
                                        }
                                        // The first dash in the whole string marks where the name
                                        // starts. Example: "fas fa-house-user" takes house-user
                                        // after the dash in fa-, and gives faw_house_user.
                                        val name = prefix + icon.substring(icon.indexOf("-") + 1).replace("-", "_")
                                        try {
                                            // valueOf throws IllegalArgumentException for a name
                                            // the enum lacks; the handler below catches it, so the
                                            // fallback is used.
                                            val faIcon: IIcon = if (prefix.startsWith("faw_")) {
                                                FontAwesome.Icon.valueOf(name)
                                            } else if (prefix.startsWith("far_")) {
                                                FontAwesomeRegular.Icon.valueOf(name)
                                            } else {
                                                FontAwesomeBrand.Icon.valueOf(name)
                                            }
                                            drawable = IconicsDrawable(activity, faIcon)
                                        } catch (e: IllegalArgumentException) {
                                            e.printStackTrace()
                                        }
                                    } else if (icon.startsWith("md") || icon.startsWith("gmd")) {
                                        try {
                                            val key = if (icon.startsWith("md")) {
                                                // Example: "md mi-arrow-back" becomes "
                                                // mi-arrow-back", then " arrow-back", then "
                                                // arrow_back", then arrow_back. Every "md" in the
                                                // string is removed, including any inside the name.
                                                icon.replace("md", "").replace("mi-", "").replace("-", "_").replace(" ", "")
                                            } else {
                                                // Example: "gmd-home" becomes gmd_home. Here spaces
                                                // turn into underscores, while the md form drops
                                                // them.
                                                icon.replace("-", "_").replace(" ", "_")
                                            }
                                            // The !! turns a key missing from MaterialIcons.names
                                            // into a NullPointerException, which the handler below
                                            // catches.
                                            val bitmap = IconUtils.materialIconBitmap(activity, MaterialIcons.names[key]!!)
                                            drawable = BitmapDrawable(activity.resources, bitmap)
                                        } catch (e: Exception) {
                                            e.printStackTrace()
                                        }
                                    } else if (icon.startsWith("lu")) {
                                        try {
                                            // Any string starting with lu lands here, but only lu-
                                            // is stripped; for example, lu-house looks up house in
                                            // the Lucide map.
                                            val name = icon.replace("lu-", "")
                                            val glyph = IconUtils.loadIconMap(activity, "LucideIconMap.json")[name]?.toChar()?.toString()
                                            drawable = IconUtils.glyphDrawable(activity, glyph, "fonts/lucide_icon.ttf")
                                        } catch (e: Exception) {
                                            e.printStackTrace()
                                        }
                                    } else if (icon.startsWith("ri")) {
                                        try {
                                            // Any string starting with ri lands here; for example,
                                            // ri-home-line looks up home-line in the Remix map.
                                            val name = icon.replace("ri-", "")
                                            val glyph = IconUtils.loadIconMap(activity, "RemixIconMap.json")[name]?.toChar()?.toString()
                                            drawable = IconUtils.glyphDrawable(activity, glyph, "fonts/remix_icon.ttf")
                                        } catch (e: Exception) {
                                            e.printStackTrace()
                                        }
                                    } else {
                                        try {
                                            // Any other string is read as an asset name with .png
                                            // added; for example, tab_home opens tab_home.png from
                                            // the assets root.
                                            drawable = activity.assets.open(icon + ".png").use { Drawable.createFromStream(it, null) }
                                        } catch (e: Exception) {
                                            e.printStackTrace()
                                        }
                                    }
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                            try {
                                if (drawable == null) {
                                    // The fallback resource is used whenever no branch produced a
                                    // drawable, including for every null icon.
                                    drawable = activity.getDrawable(com.web2native.R.drawable.tab_icon_fallback)
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }

                            // The painter is remembered per Drawable, so each new Drawable
                            // instance, as most branches build on every composition, gives a new
                            // painter.
                            val painter = rememberDrawablePainter(drawable)

                            // The active colour applies only to the highlighted entry and only
                            // when it is set. Otherwise iconColor goes to Color.parseColor, so it
                            // must hold a colour string that parseColor accepts.
                            val iconColor = if (index.value == i.index && !item.activeIconColor.isNullOrEmpty()) {
                                item.activeIconColor
                            } else {
                                item.iconColor
                            }
                            Icon(
                                painter = painter,
                                contentDescription = "bottom nav icon",
                                modifier = Modifier.size(if (index.value == i.index) 24.dp else 22.dp),
                                tint = ComposeColor(Color.parseColor(iconColor))
                            )

                            // The active label colour is used only for the selected entry and only
                            // when an active label colour is set.
                            val labelColor = if (index.value == i.index && !item.activeLabelColor.isNullOrEmpty()) {
                                item.activeLabelColor
                            } else {
                                item.labelColor
                            }
                            // The highlighted entry's label is 13 sp and bold, against 12 sp and
                            // normal weight; a null label shows as empty text.
                            Text(
                                text = entry.label ?: "",
                                color = ComposeColor(Color.parseColor(labelColor)),
                                fontSize = if (index.value == i.index) 13.sp else 12.sp,
                                fontWeight = if (index.value == i.index) FontWeight.Bold else FontWeight.Normal,
                                overflow = TextOverflow.Ellipsis
                            )
                        }
                    }
                }
            }
        }
    }
}

// Builds a continuation for this block without going through the dispatcher
fun (suspend Any?.() -> Any?).createContinuation(
    receiver: Continuation<Any?>,
    completion: Continuation<Any?>
): Continuation<Unit> {
    // The continuation is created suspended: the block starts only when resume(Unit) is called on
    // the result. receiver becomes the block's receiver, and completion receives the block's final
    // value or exception.
    return createCoroutineUnintercepted(receiver, completion)
}

/**
 * Returns the continuation wrapped by the ContinuationInterceptor in its context, such as a
 * dispatcher, or itself when the context has none. Resumes then go through that interceptor.
 */
fun <T> Continuation<T>.interceptedOrSelf(): Continuation<T> =
    intercepted()

// Runs the block directly with a wrapped completion and returns its immediate result
fun (suspend Any?.() -> Any?).invokeWithCompletion(receiver: Any?, completion: Continuation<Any?>): Any? {
    // Runs the block at once in the calling thread. It returns the block's value if the block
    // finishes without suspending, and then completion is not resumed. If the block suspends, it
    // returns COROUTINE_SUSPENDED, and completion later receives the result.
    return startCoroutineUninterceptedOrReturn(receiver, completion)
}
