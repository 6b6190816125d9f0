package nav.bottombar

import android.content.Context.MODE_PRIVATE
import app.config.ScreenActionHandler
import com.web2native.idle
import com.web2native.pageLoaded
import com.web2native.route
import com.web2native.startApp
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class OnboardingHelperTest {
    private fun config(hard: Boolean, trialDays: Int) =
        """{"websiteUrl":"https://example.com/","splashDelay":40,"minimumFontSize":0,
        "inAppPurchase":{"paywall":{"enabled":true,"hardPaywall":$hard,"trialDays":$trialDays}}}"""

    private fun daysAgo(days: Long) = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(days) - 1000

    @Test
    fun aPaywallWithTrialDaysStartsTheTrialOnTheMainScreenAndBlocksItOnceTheTrialIsOver() {
        val app = startApp(config(false, 3))
        val prefs = app.getSharedPreferences("onboarding_prefs", MODE_PRIVATE)
        app.pageLoaded()
        assertEquals("mainScreen", app.route)
        assertTrue(prefs.getLong("appStartingDay", 0L) > 0L)

        prefs.edit().putLong("appStartingDay", daysAgo(3)).commit()
        val later = startApp(config(false, 3))
        later.pageLoaded()
        assertEquals("splashScreen", later.route)
        later.dataObject.inAppPurchaseUtil.setPurchased(true)
        ScreenActionHandler(later.dataObject, 14)(null)
        idle()
        assertEquals("mainScreen", later.route)
    }

    @Test
    fun theTrialWindowCountsFromTheSavedDay() {
        val screen = startApp(config(false, 3)).dataObject
        val prefs = screen.activity.getSharedPreferences("onboarding_prefs", MODE_PRIVATE)
        assertFalse(OnboardingHelper.shouldShowOnboarding(screen))
        val saved = prefs.getLong("appStartingDay", 0L)
        assertFalse(OnboardingHelper.shouldShowOnboarding(screen))
        assertEquals(saved, prefs.getLong("appStartingDay", 0L))
        prefs.edit().putLong("appStartingDay", daysAgo(2)).commit()
        assertFalse(OnboardingHelper.shouldShowOnboarding(screen))
        prefs.edit().putLong("appStartingDay", daysAgo(3)).commit()
        assertTrue(OnboardingHelper.shouldShowOnboarding(screen))
    }

    @Test
    fun theHardPaywallIsSetOnceAndWithoutTrialDaysThePaywallFollows() {
        val screen = startApp(config(true, 0)).dataObject
        val prefs = screen.activity.getSharedPreferences("onboarding_prefs", MODE_PRIVATE)
        assertFalse(OnboardingHelper.shouldShowOnboarding(screen))
        assertTrue(prefs.getBoolean("appLoadedFirstTime", false))
        assertTrue(OnboardingHelper.shouldShowOnboarding(screen))
        assertEquals(0L, prefs.getLong("appStartingDay", 0L))
    }
}
