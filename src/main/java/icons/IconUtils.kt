package icons

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Home
import androidx.compose.ui.graphics.asAndroidPath
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.VectorPath
import androidx.compose.ui.graphics.vector.toPath
import org.json.JSONObject

/** Finds and draws the bottom bar's icons: image assets, icon font glyphs and Material icons, 24 dp square. */
object IconUtils {
    /** The asset named like the icon ("img-logo.png", "img-logo.svg"), or null. */
    fun findAssetIcon(context: Context, icon: String): String? =
        context.assets.list("")?.firstOrNull { it.substringBeforeLast('.') == icon }

    /** An icon font's names and glyph code points, from a JSON object in assets/[file]. */
    fun loadIconMap(context: Context, file: String): Map<String, Int> {
        val json = JSONObject(context.assets.open(file).bufferedReader().use { it.readText() })
        return json.keys().asSequence().associateWith { json.getInt(it) }
    }

    /** The glyph drawn with the font assets/[fontPath]; null without a glyph. */
    fun glyphDrawable(context: Context, glyph: String?, fontPath: String): Drawable? {
        glyph ?: return null
        val size = size(context)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.typeface = Typeface.createFromAsset(context.assets, fontPath)
        paint.textSize = size.toFloat()
        paint.textAlign = Paint.Align.CENTER
        val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        Canvas(bitmap).drawText(glyph, size / 2f, (size - paint.ascent() - paint.descent()) / 2, paint)
        return BitmapDrawable(context.resources, bitmap)
    }

    /** The icon's paths filled into a bitmap. */
    fun materialIconBitmap(context: Context, icon: ImageVector): Bitmap {
        val size = size(context)
        val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.scale(size / icon.viewportWidth, size / icon.viewportHeight)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        for (node in icon.root) {
            if (node is VectorPath) canvas.drawPath(node.pathData.toPath().asAndroidPath(), paint)
        }
        return bitmap
    }

    private fun size(context: Context) = (24 * context.resources.displayMetrics.density).toInt()
}

/** Material icons by the names the bar's "md" icons give. */
object MaterialIcons {
    val names: Map<String, ImageVector> = mapOf("home" to Icons.Filled.Home)
}
