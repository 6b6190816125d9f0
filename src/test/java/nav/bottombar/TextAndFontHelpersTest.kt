/*
 * Exercises the font, text and view helpers on Robolectric's Android. It copies a bundled Font
 * Awesome font to a temp file and maps it, loads an Iconics typeface, and lays out a paragraph
 * from a packed Constraints value. It also round-trips an autofill id. Separate tests cover
 * closeFinally's suppressed-exception handling, the paragraph-range searches and their logging,
 * and alignToStep's arithmetic.
 */
package nav.bottombar

import android.graphics.Typeface
import android.net.Uri
import android.view.View
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.createFontFamilyResolver
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.sp
import com.mikepenz.iconics.typeface.IconicsHolder
import com.mikepenz.iconics.typeface.library.fontawesome.FontAwesome
import com.mikepenz.iconics.typeface.library.fontawesome.R
import java.io.Closeable
import java.io.IOException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog
import text.LineRange

@RunWith(RobolectricTestRunner::class)
class TextAndFontHelpersTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun fontsTextAndAutofillIdsAreMade() {
        val file = FontFileUtils.createTempFontFile(context)!!
        assertTrue(FontFileUtils.copyResourceToFile(file, context.resources, R.font.fontawesome_font_v5_9_0))
        // The mapped buffer's capacity equals the file's length, so the whole copied font was
        // mapped and not just part of it.
        assertEquals(file.length(), FontFileUtils.mapFontUri(context, Uri.fromFile(file))!!.capacity().toLong())
        // The Iconics holder needs the application context before the typeface loads. Getting
        // anything but Typeface.DEFAULT shows the font was found, not replaced by the fallback.
        IconicsHolder.applicationContext = context
        assertNotSame(Typeface.DEFAULT, ResourceHelper.loadIconicsTypeface(FontAwesome))

        // Constraints is a value class. Boxing it as Any lets reflection read its private "value"
        // field, the packed Long that createParagraph takes in place of the class.
        val constraints = Constraints(maxWidth = 500) as Any
        val packed = constraints.javaClass.getDeclaredField("value").apply { isAccessible = true }.getLong(constraints)
        // With 2 as the last argument, the three-line text comes out as only two lines.
        val paragraph = ParagraphFactory.createParagraph(
            "one\ntwo\nthree", TextStyle(fontSize = 12.sp), packed,
            Density(1f), createFontFamilyResolver(context), 2,
        ).paragraph
        assertEquals(2, paragraph.lineCount)

        val view = View(context)
        // The wrapper made from the view converts back to an id equal to the view's own autofill
        // id.
        assertEquals(view.autofillId, ViewUtils.createAutofillId(view).toAutofillId())
    }

    @Test
    fun closingAfterAFailureKeepsTheCloseErrorAsSuppressed() {
        val failing = Closeable { throw IOException("close") }
        val cause = IllegalStateException("body")
        // When a body failure is passed in, the close error goes onto it as suppressed and nothing
        // is thrown. With null there is no failure to attach it to, so the close error itself is
        // thrown.
        with(ResourceHelper) { failing.closeFinally(cause) }
        assertEquals("close", cause.suppressed.single().message)
        assertThrows(IOException::class.java) { with(ResourceHelper) { failing.closeFinally(null) } }
    }

    @Test
    fun paragraphSearchFindsHitsAndMissesAndLogsOutOfRange() {
        // Each expected result fits a search that returns the index on a hit and minus the
        // insertion point minus one on a miss. 12 lies past both ranges, giving -3. For
        // binarySearchParagraph, 6 falls between the ranges (-2) and -1 falls before the first
        // (-1).
        val ranges = listOf(LineRange(0, 5, 0, 5), LineRange(5, 9, 7, 9))
        assertEquals(0, FontFileUtils.findParagraphIndex(4, ranges))
        assertEquals(1, FontFileUtils.findParagraphIndex(5, ranges))
        // The hits log nothing. Only the out-of-range lookup of 12 writes under the
        // "FontFileUtils" tag, and it writes exactly two entries.
        assertTrue(ShadowLog.getLogsForTag("FontFileUtils").isEmpty())
        assertEquals(-3, FontFileUtils.findParagraphIndex(12, ranges))
        assertEquals(2, ShadowLog.getLogsForTag("FontFileUtils").size)
        assertEquals(1, FontFileUtils.binarySearchParagraph(8, ranges))
        assertEquals(-2, FontFileUtils.binarySearchParagraph(6, ranges))
        assertEquals(-1, FontFileUtils.binarySearchParagraph(-1, ranges))
    }

    @Test
    fun alignToStepMovesTheTargetTowardTheCurrentPosition() {
        // Each expected value is the first argument plus a whole number of steps, moved no further
        // than the target: 3+3·5=18, -7+1·5=-2, 30-2·5=20, 17-2·5=7. Where the target lies against
        // the step's sign, as with 2 to 4 under step -5, it comes back unchanged.
        assertEquals(18, SelectionUtils.alignToStep(3, 20, 5))
        assertEquals(-2, SelectionUtils.alignToStep(-7, 1, 5))
        assertEquals(20, SelectionUtils.alignToStep(30, 20, 5))
        assertEquals(7, SelectionUtils.alignToStep(17, 4, -5))
        assertEquals(4, SelectionUtils.alignToStep(2, 4, -5))
        assertThrows(IllegalArgumentException::class.java) { SelectionUtils.alignToStep(1, 2, 0) }
    }
}
