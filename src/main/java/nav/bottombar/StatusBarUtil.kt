package nav.bottombar

import android.graphics.Color
import androidx.core.graphics.ColorUtils
import androidx.core.view.WindowCompat
import com.web2native.MainActivity

/** Colours the status and navigation bars ("#RRGGBB"). */
object StatusBarUtil {
    /** With adjustIcons the bar icons turn dark on a light bar and light on a dark one. */
    fun applyBarColors(statusColor: String, navColor: String, activity: MainActivity, adjustIcons: Boolean = false) {
        val window = activity.window
        // parseColor throws on a malformed string before either bar has been changed.
        val status = Color.parseColor(statusColor)
        val nav = Color.parseColor(navColor)
        window.statusBarColor = status
        window.navigationBarColor = nav
        if (adjustIcons) {
            val icons = WindowCompat.getInsetsController(window, window.decorView)
            // Luminance runs from 0 to 1; above 0.5 the bar counts as light and gets dark icons.
            icons.isAppearanceLightStatusBars = ColorUtils.calculateLuminance(status) > 0.5
            icons.isAppearanceLightNavigationBars = ColorUtils.calculateLuminance(nav) > 0.5
        }
    }

    /**
     * The colour arguments come in the other order here.
     */
    fun applyBarColorsCompat(activity: MainActivity, navColor: String, statusColor: String, adjustIcons: Boolean) {
        applyBarColors(statusColor, navColor, activity, adjustIcons)
    }
}
