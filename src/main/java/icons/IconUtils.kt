/*
 * Turns bottom bar icon names into images from three sources: asset files matched by base name,
 * glyphs of an icon font whose name-to-code-point map is a JSON asset, and Compose Material
 * vectors rasterized into bitmaps. Glyphs and vectors are drawn on square bitmaps whose side comes
 * from size, so both match the bar's 24 dp icon slot. MaterialIcons is the name lookup for the
 * vector path, serving each name both bare and with the "gmd_" prefix.
 */
package icons

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.*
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
        // Reads the whole asset and parses it as one JSON object; a missing file or malformed JSON
        // throws instead of returning an empty map.
        val json = JSONObject(context.assets.open(file).bufferedReader().use { it.readText() })
        // Each key becomes an icon name; a value that cannot be read as an int makes getInt throw.
        return json.keys().asSequence().associateWith { json.getInt(it) }
    }

    /** The glyph drawn with the font assets/[fontPath]; null without a glyph. */
    fun glyphDrawable(context: Context, glyph: String?, fontPath: String): Drawable? {
        glyph ?: return null
        // The bitmap side in pixels, for example 48 on a density of 2.0.
        val size = size(context)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        // The font is loaded from the assets on every call; nothing is cached.
        paint.typeface = Typeface.createFromAsset(context.assets, fontPath)
        paint.textSize = size.toFloat()
        // With centre alignment the x passed to drawText is the glyph's horizontal middle.
        paint.textAlign = Paint.Align.CENTER
        val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        // Centres the glyph vertically; ascent is negative, so with size 48, ascent -36 and
        // descent 10 the baseline is (48 + 36 - 10) / 2 = 37, and the glyph spans 1 to 47.
        Canvas(bitmap).drawText(glyph, size / 2f, (size - paint.ascent() - paint.descent()) / 2, paint)
        return BitmapDrawable(context.resources, bitmap)
    }

    /** The icon's paths filled into a bitmap. */
    fun materialIconBitmap(context: Context, icon: ImageVector): Bitmap {
        val size = size(context)
        val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        // Maps viewport units to pixels: a 24-unit viewport on a 48 px bitmap scales by 2.
        canvas.scale(size / icon.viewportWidth, size / icon.viewportHeight)
        // A default paint fills in opaque black, so the bitmap is a black silhouette on
        // transparency.
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        // Only the root's direct path children are drawn; a VectorGroup child is not descended
        // into.
        for (node in icon.root) {
            // The path data is in viewport coordinates, and the canvas scale above places it on
            // the bitmap.
            if (node is VectorPath) canvas.drawPath(node.pathData.toPath().asAndroidPath(), paint)
        }
        return bitmap
    }

    /**
     * 24 dp in pixels, truncated: a density of 2.625 gives 63.
     */
    private fun size(context: Context) = (24 * context.resources.displayMetrics.density).toInt()
}

/** The Filled Material icons that Compose's icons library serves, by the snake_case names the bar's "md" icons give ("gmd_" before them for "gmd" icons). */
@Suppress("DEPRECATION")
object MaterialIcons {
    /**
     * The prefixed copy doubles the map, so "home" and "gmd_home" both give Icons.Filled.Home.
     */
    val names: Map<String, ImageVector> = mapOf(
        "account_box" to Icons.Filled.AccountBox, "account_circle" to Icons.Filled.AccountCircle,
        "add_circle" to Icons.Filled.AddCircle, "add" to Icons.Filled.Add,
        "arrow_back" to Icons.Filled.ArrowBack, "arrow_drop_down" to Icons.Filled.ArrowDropDown,
        "arrow_forward" to Icons.Filled.ArrowForward, "build" to Icons.Filled.Build,
        "call" to Icons.Filled.Call, "check_circle" to Icons.Filled.CheckCircle,
        "check" to Icons.Filled.Check, "clear" to Icons.Filled.Clear, "close" to Icons.Filled.Close,
        "create" to Icons.Filled.Create, "date_range" to Icons.Filled.DateRange,
        "delete" to Icons.Filled.Delete, "done" to Icons.Filled.Done, "edit" to Icons.Filled.Edit,
        "email" to Icons.Filled.Email, "exit_to_app" to Icons.Filled.ExitToApp, "face" to Icons.Filled.Face,
        "favorite_border" to Icons.Filled.FavoriteBorder, "favorite" to Icons.Filled.Favorite,
        "home" to Icons.Filled.Home, "info" to Icons.Filled.Info,
        "keyboard_arrow_down" to Icons.Filled.KeyboardArrowDown,
        "keyboard_arrow_left" to Icons.Filled.KeyboardArrowLeft,
        "keyboard_arrow_right" to Icons.Filled.KeyboardArrowRight,
        "keyboard_arrow_up" to Icons.Filled.KeyboardArrowUp, "list" to Icons.Filled.List,
        "location_on" to Icons.Filled.LocationOn, "lock" to Icons.Filled.Lock,
        "mail_outline" to Icons.Filled.MailOutline, "menu" to Icons.Filled.Menu,
        "more_vert" to Icons.Filled.MoreVert, "notifications" to Icons.Filled.Notifications,
        "person" to Icons.Filled.Person, "phone" to Icons.Filled.Phone, "place" to Icons.Filled.Place,
        "play_arrow" to Icons.Filled.PlayArrow, "refresh" to Icons.Filled.Refresh,
        "search" to Icons.Filled.Search, "send" to Icons.Filled.Send, "settings" to Icons.Filled.Settings,
        "share" to Icons.Filled.Share, "shopping_cart" to Icons.Filled.ShoppingCart,
        "star" to Icons.Filled.Star, "thumb_up" to Icons.Filled.ThumbUp, "warning" to Icons.Filled.Warning
    ).let { it + it.mapKeys { (name, _) -> "gmd_$name" } }
}
