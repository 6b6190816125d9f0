/*
 * Checks when a paywalled app lets a user past the splash screen to the main screen. Each open
 * starts the app from a JSON config with the paywall enabled, waits for the page to load, and
 * reads the route the activity reached. Between opens the test rewrites the "appStartingDay"
 * timestamp in the "onboarding_prefs" store, so later opens see an older first day. The same file
 * also backdates that store and flips the purchase flag, so the order of the steps matters.
 */
package nav.bottombar

import android.content.Context.MODE_PRIVATE
import app.config.ScreenActionHandler
import com.web2native.MainActivity
import com.web2native.idle
import com.web2native.pageLoaded
import com.web2native.route
import com.web2native.startApp
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class OnboardingHelperTest {
    private val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("onboarding_prefs", MODE_PRIVATE)

    /** The screen an open reaches once its page has loaded (the splash when the paywall blocks). */
    private fun open(hard: Boolean, trialDays: Int): MainActivity = startApp(
        """{"websiteUrl":"https://example.com/","splashDelay":40,"minimumFontSize":0,
        "inAppPurchase":{"paywall":{"enabled":true,"hardPaywall":$hard,"trialDays":$trialDays}}}"""
    ).also { it.pageLoaded() }

    /**
     * Takes an extra 1000 ms off so the start lies just past the whole-day mark, so the elapsed
     * days are at least the given count. For example, 3 gives now minus 259,200,000 ms minus 1000
     * ms. It uses commit, not apply, so the write is on disk before the next open reads it.
     */
    private fun startedDaysAgo(days: Long) =
        prefs.edit().putLong("appStartingDay", System.currentTimeMillis() - TimeUnit.DAYS.toMillis(days) - 1000).commit()

    @Test
    fun theTrialLetsAnUnpaidUserThroughUntilItIsOverAndAHardPaywallNeverDoesUntilAPurchase() {
        // No start day has been written yet, so this first open, within a 3-day trial, reaches the
        // main screen.
        assertEquals("mainScreen", open(false, 3).route)
        startedDaysAgo(2)
        assertEquals("mainScreen", open(false, 3).route)
        startedDaysAgo(3)
        // Three full days have passed on a 3-day trial, so the paywall now keeps the user on the
        // splash screen.
        assertEquals("splashScreen", open(false, 3).route)
        assertEquals("splashScreen", open(true, 3).route)
        // Dropping the stored start day makes the next open a fresh user, and a hard paywall with
        // no trial still blocks it.
        prefs.edit().clear().commit()
        assertEquals("splashScreen", open(true, 0).route)
        val again = open(true, 0)
        assertEquals("splashScreen", again.route)
        // Marks the purchase on this activity's billing handler after it has already stopped at
        // the splash screen. Invoking the action handler built with 14, then draining the looper
        // with idle, moves that same activity on to the main screen.
        again.dataObject.inAppPurchaseUtil.setPurchased(true)
        ScreenActionHandler(again.dataObject, 14)(null)
        idle()
        assertEquals("mainScreen", again.route)
    }
}
