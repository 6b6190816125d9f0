package nav.bottombar

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Home
import androidx.compose.ui.platform.InspectableValue
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.google.accompanist.drawablepainter.DrawablePainter
import com.mikepenz.iconics.IconicsDrawable
import com.mikepenz.iconics.typeface.library.fontawesome.FontAwesome
import com.web2native.MainActivity
import com.web2native.addAssets
import com.web2native.idle
import com.web2native.nodes
import com.web2native.pageLoaded
import com.web2native.startApp
import com.web2native.tap
import com.web2native.text
import icons.IconUtils
import java.io.ByteArrayOutputStream
import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.resume
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class BottomNavRendererTest {
    private fun config(entries: List<String>, key: String = "url") = """{"websiteUrl":"https://example.com/","splashDelay":40,
        "minimumFontSize":0,"navigation":{"tabs":[{"iconColor":"#757575","activeIconColor":"#1565C0","labelColor":"#757575",
        "activeLabelColor":"#1565C0","entries":[${entries.joinToString { """{"$key":"$it","label":"$it"}""" }}]}]}}"""

    private fun MainActivity.icons() = nodes().filter { it.config.getOrNull(SemanticsProperties.ContentDescription) == listOf("bottom nav icon") }

    /** The highlighted entry is drawn 24 dp wide, the others 22 dp; -1 when none is. */
    private fun MainActivity.highlighted() = icons().indexOfFirst { it.size.width == (24 * resources.displayMetrics.density).toInt() }

    private fun SemanticsNode.drawable() = layoutInfo.getModifierInfo()
        .firstNotNullOf { info -> (info.modifier as? InspectableValue)?.inspectableElements?.firstOrNull { it.name == "painter" }?.value }
        .let { (it as DrawablePainter).drawable }

    @Test
    fun theBarShowsTheConfiguredEntriesHighlightsTheCurrentPageAndATapLoadsItsEntry() {
        val app = startApp(config(listOf("https://example.com/", "https://example.com/search")))
        app.pageLoaded()
        assertEquals(listOf("https://example.com/", "https://example.com/search"), app.nodes().mapNotNull { it.text })
        assertEquals(0, app.highlighted())
        app.tap("https://example.com/search")
        assertEquals("https://example.com/search", shadowOf(app.dataObject.getWebView()).lastLoadedUrl)
        assertEquals(1, app.highlighted())
        app.dataObject.uiState.setVisible(false)
        idle()
        assertTrue(app.icons().isEmpty())
    }

    @Test
    fun anEntryIsCurrentWhenItsUrlMatchesThePageUpToATrailingSlashWwwAndScheme() {
        val app = startApp(config(listOf("https://a.com/x", "a.com/y", "https://b.com/p", "http://c.com/q")))
        app.pageLoaded()
        val cases = listOf(
            "https://a.com/x/" to 0, "https://www.a.com/y" to 1, "http://www.a.com/y" to 1, "https://a.com/y" to 1,
            "https://www.b.com/p" to 2, "https://c.com/q" to 3, "http://www.b.com/p" to -1, "http://a.com/x" to -1,
        )
        for ((page, current) in cases) {
            app.dataObject.uiState.setVisible(false)
            idle()
            app.dataObject.getWebView()!!.loadUrl(page)
            app.dataObject.uiState.setVisible(true)
            idle()
            assertEquals(page, current, app.highlighted())
        }
    }

    @Test
    fun iconsResolveByTheirPrefixAndFallBackToTheDefaultIcon() {
        val star = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).apply { eraseColor(-1) }
        addAssets("img-star.png" to ByteArrayOutputStream().also { star.compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray())
        val names = listOf("img-star", "home", "ph ph-house", "lu-house", "ri-home-line", "md mi-home", "fas fa-home", "img-none", "ph ph-none", "none")
        val app = startApp(config(names, "icon"))
        app.pageLoaded()
        val drawables = app.icons().map { it.drawable() }
        val bitmaps = drawables.map { (it as? BitmapDrawable)?.bitmap }
        val glyph = (IconUtils.glyphDrawable(app, "\u2302", "fonts/phosphor_regular.ttf") as BitmapDrawable).bitmap
        val fallback = (app.getDrawable(2131230991) as BitmapDrawable).bitmap
        val expected = listOf(star, BitmapFactory.decodeStream(app.assets.open("home.png")), glyph, glyph, glyph,
            IconUtils.materialIconBitmap(app, Icons.Filled.Home), null, fallback, fallback, fallback)
        for (i in names.indices) assertTrue(names[i], expected[i]?.sameAs(bitmaps[i]) ?: (bitmaps[i] == null))
        assertEquals(FontAwesome.Icon.faw_home, (drawables[6] as IconicsDrawable).icon)
    }

    @Test
    fun theCoroutineHelpersRunABlockAndHandItsResultToTheCompletion() {
        var result: Any? = null
        val completion = Continuation<Any?>(EmptyCoroutineContext) { result = it.getOrThrow() }
        val block: suspend Any?.() -> Any? = { "ran on $this" }
        assertEquals("ran on page", block.invokeWithCompletion("page", completion))
        val started = block.createContinuation(completion, completion)
        assertNull(result)
        started.interceptedOrSelf().resume(Unit)
        assertEquals("ran on $completion", result)
    }
}
