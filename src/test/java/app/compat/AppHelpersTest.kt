/*
 * Checks two AppHelpers routines under Robolectric. The first deletes code points around the caret
 * in spanned text. The second reads a value off a curve given by matching x and y arrays. The text
 * helper builds each editable with its caret and an optional emoji span, and one input connection
 * serves every delete call.
 */
package app.compat

import android.text.Selection
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.view.View
import android.view.inputmethod.BaseInputConnection
import androidx.emoji2.text.TypefaceEmojiRasterizer
import androidx.emoji2.text.TypefaceEmojiSpan
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AppHelpersTest {
    /**
     * A negative spanStart, the default, leaves the text without a span; otherwise [spanStart,
     * spanEnd) is covered exclusive-exclusive.
     */
    private fun text(s: String, cursor: Int, spanStart: Int = -1, spanEnd: Int = -1) = SpannableStringBuilder(s).apply {
        Selection.setSelection(this, cursor)
        if (spanStart >= 0) {
            val rasterizer = TypefaceEmojiRasterizer::class.java.declaredConstructors.single().apply { isAccessible = true }.newInstance(null, 0)
            setSpan(TypefaceEmojiSpan(rasterizer as TypefaceEmojiRasterizer), spanStart, spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }

    @Test
    fun deletesCodePointsAcrossSurrogatesAndSpans() {
        val ic = BaseInputConnection(View(RuntimeEnvironment.getApplication()), true)
        // One code point back over a surrogate pair inside a span removes the pair.
        val pair = text("a\uD83D\uDE00b", 3, 1, 3)
        // Indices: a is 0, the pair is 1 and 2, and b is 3. The caret at 3 sits after the pair, so
        // one code point back removes 1 to 3.
        assertTrue(AppHelpers.deleteSurroundingCodePoints(ic, pair, 1, 0, true))
        assertEquals("ab", pair.toString())
        // A char range touching a span grows to the whole span.
        val grown = text("xy\uD83D\uDE00z", 4, 2, 4)
        // With false the count is in chars: one char back from 4 is the low surrogate at 3, inside
        // span 2 to 4, so both 2 and 3 go.
        assertTrue(AppHelpers.deleteSurroundingCodePoints(ic, grown, 1, 0, false))
        assertEquals("xyz", grown.toString())
        // Without a span nothing is deleted; an unpaired low surrogate or a selection cancels.
        val plain = text("abc", 2)
        assertFalse(AppHelpers.deleteSurroundingCodePoints(ic, plain, 1, 1, true))
        assertEquals("abc", plain.toString())
        assertFalse(AppHelpers.deleteSurroundingCodePoints(ic, text("a\uDE00b", 2, 0, 3), 1, 0, true))
        val selected = text("abc", 0, 0, 3).apply { Selection.setSelection(this, 0, 2) }
        assertFalse(AppHelpers.deleteSurroundingCodePoints(ic, selected, 1, 0, true))
    }

    @Test
    fun interpolatesCurve() {
        val xs = floatArrayOf(1f, 2f, 4f)
        val ys = floatArrayOf(10f, 20f, 60f)
        // 0.5 and -2 lie below x = 1 and land on y = 10x, giving 5 and -20. 3 lies between 2 and
        // 4, so 20 + (3 − 2) × 40 / 2 = 40.
        assertEquals(5f, AppHelpers.interpolateCurve(0.5f, xs, ys), 0f)
        assertEquals(40f, AppHelpers.interpolateCurve(3f, xs, ys), 0f)
        assertEquals(-20f, AppHelpers.interpolateCurve(-2f, xs, ys), 0f)
        // Past x = 4 the expected 120 is 8 × 60 / 4, the line through the origin and (4, 60); the
        // last segment's slope would give 140.
        assertEquals(120f, AppHelpers.interpolateCurve(8f, xs, ys), 0f)
    }
}
