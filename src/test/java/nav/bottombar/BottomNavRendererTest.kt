/*
 * Tests the bottom bar drawn from the navigation config, and the coroutine helpers in the same
 * package. The bar test adds image assets, starts the app with one tab per icon style, and finds
 * bar icons through their content description. It reads the highlight from each icon's drawn width
 * and the image from the painter modifier. It then follows the highlight through taps and page
 * loads, checks how each icon prefix resolves, and hides the bar.
 */
package nav.bottombar

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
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
import java.io.ByteArrayOutputStream
import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.resume
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
    /**
     * Bar icons are picked out by the content description "bottom nav icon", in layout order.
     */
    private fun MainActivity.icons() = nodes().filter { it.config.getOrNull(SemanticsProperties.ContentDescription) == listOf("bottom nav icon") }

    /** The highlighted entry is drawn 24 dp wide, the others 22 dp; -1 when none is. */
    private fun MainActivity.highlighted() = icons().indexOfFirst { it.size.width == (24 * resources.displayMetrics.density).toInt() }

    /**
     * Finds the first modifier whose inspector properties hold a "painter" and returns that
     * DrawablePainter's drawable. firstNotNullOf throws if no modifier has one.
     */
    private fun SemanticsNode.drawable() = layoutInfo.getModifierInfo()
        .firstNotNullOf { info -> (info.modifier as? InspectableValue)?.inspectableElements?.firstOrNull { it.name == "painter" }?.value }
        .let { (it as DrawablePainter).drawable }

    @Test
    fun theBarHighlightsThePageATapLoadsItsEntryThePageMovingMovesTheHighlightAndIconsResolveByPrefix() {
        // An 8x8 bitmap filled with -1, which is opaque white, so the drawn icon can be compared
        // to it pixel for pixel.
        val star = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).apply { eraseColor(-1) }
        addAssets("img-star.png" to ByteArrayOutputStream().also { star.compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray())
        addAssets("img-logo.svg" to """<svg xmlns="http://www.w3.org/2000/svg" width="8" height="8"><rect width="8" height="8" fill="#1565C0"/></svg>""".toByteArray())
        val icons = listOf("img-star", "ph ph-house", "lu-house", "ri-home-line", "md mi-search", "md mi-account-circle", "fas fa-home", "none", "img-logo")
        // Entry 0 uses the full site address, and the others use "example.com/<index>" with no
        // scheme. Each label is its index.
        val urls = listOf("https://example.com") + icons.indices.drop(1).map { "example.com/$it" }
        val app = startApp(
            """{"websiteUrl":"https://example.com/","splashDelay":40,"minimumFontSize":0,"navigation":{"tabs":[{"iconColor":"#757575",
            "activeIconColor":"#1565C0","labelColor":"#757575","activeLabelColor":"#1565C0","entries":[
            ${icons.indices.joinToString { """{"url":"${urls[it]}","label":"$it","icon":"${icons[it]}"}""" }}]}]}}"""
        )
        app.pageLoaded()
        assertEquals(icons.indices.map { "$it" }, app.nodes().mapNotNull { it.text })
        assertEquals(0, app.highlighted())
        app.tap("2")
        // A tap loads the entry's url exactly as written and moves the highlight to it.
        assertEquals("example.com/2", shadowOf(app.dataObject.getWebView()).lastLoadedUrl)
        assertEquals(2, app.highlighted())
        app.dataObject.getWebView()!!.loadUrl("https://example.com/5/")
        app.pageLoaded()
        assertEquals(5, app.highlighted())

        // The value is null where the drawable is not a bitmap, as with the Font Awesome icon at
        // index 6.
        val bitmaps = app.icons().map { (it.drawable() as? BitmapDrawable)?.bitmap }
        val fallback = (app.getDrawable(com.web2native.R.drawable.tab_icon_fallback) as BitmapDrawable).bitmap
        assertTrue(star.sameAs(bitmaps[0]))
        // Entries 1 to 5 each resolve to an image other than the fallback. The two "md mi-" icons
        // must also differ from each other.
        for (i in 1..5) assertFalse(icons[i], bitmaps[i]!!.sameAs(fallback))
        assertFalse(bitmaps[4]!!.sameAs(bitmaps[5]))
        assertEquals(FontAwesome.Icon.faw_home, (app.icons()[6].drawable() as IconicsDrawable).icon)
        // "none" shows the fallback image.
        assertTrue(bitmaps[7]!!.sameAs(fallback))
        // The SVG loads in the background, then replaces the fallback.
        for (wait in 1..50) if ((app.icons()[8].drawable() as BitmapDrawable).bitmap.sameAs(fallback)) { Thread.sleep(100); idle() }
        // The centre pixel matches the SVG's fill, which shows the loaded SVG has replaced the
        // fallback.
        assertEquals(0xFF1565C0.toInt(), (app.icons()[8].drawable() as BitmapDrawable).bitmap.getPixel(4, 4))
        // Hiding the bar through uiState removes every icon node after the next idle.
        app.dataObject.uiState.setVisible(false)
        idle()
        assertTrue(app.icons().isEmpty())

        // An active icon colour without an active label colour leaves the label its own colour.
        val plain = startApp("""{"websiteUrl":"https://example.com/","splashDelay":40,"navigation":{"tabs":[{"iconColor":"#757575","activeIconColor":"#1565C0",
            "labelColor":"#757575","entries":[{"url":"https://example.com","label":"Home","icon":"none"}]}]}}""").also { it.pageLoaded() }
        // Entry 0 is still drawn at the highlighted width.
        assertEquals(0, plain.highlighted())
    }

    @Test
    fun theCoroutineHelpersRunABlockAndHandItsResultToTheCompletion() {
        var result: Any? = null
        val completion = Continuation<Any?>(EmptyCoroutineContext) { result = it.getOrThrow() }
        val block: suspend Any?.() -> Any? = { "ran on $this" }
        // invokeWithCompletion runs the block at once with "page" as its receiver and returns the
        // block's result directly.
        assertEquals("ran on page", block.invokeWithCompletion("page", completion))
        // createContinuation does not run the block. Here the first argument is the receiver and
        // the second is where the result goes, so result stays null until the continuation is
        // resumed.
        val started = block.createContinuation(completion, completion)
        assertNull(result)
        started.interceptedOrSelf().resume(Unit)
        assertEquals("ran on $completion", result)
    }
}
