/*
 * Decides from the app config's paywall settings and two stored preferences whether to return
 * true, which happens only when the paywall is enabled and neither the one-time hard paywall nor a
 * running trial window applies.
 */
package nav.bottombar

import android.content.Context.MODE_PRIVATE
import android.content.SharedPreferences
import app.config.WebAppScreen
import java.util.concurrent.TimeUnit

object OnboardingHelper {

    fun shouldShowOnboarding(dataObjects: WebAppScreen): Boolean {

        val prefs: SharedPreferences =
            dataObjects.contextActivity.getSharedPreferences("onboarding_prefs", MODE_PRIVATE)

        val isAppOpenFirstTime = prefs.getBoolean("appLoadedFirstTime", false)

        val showHardpaywall =
            !isAppOpenFirstTime && (dataObjects.getAppConfig().inAppPurchase?.paywall?.enabled == true && dataObjects.getAppConfig().inAppPurchase?.paywall?.hardPaywall == true)

        if (showHardpaywall)
            // Once stored, this flag makes every later call skip the hard paywall.
            prefs.edit().putBoolean("appLoadedFirstTime", true).apply()

        val showOnboarding = dataObjects.getAppConfig().inAppPurchase?.paywall?.let { iap ->
            val t = iap.trialDays!!
            val savedDay = prefs.getLong("appStartingDay", 0L)

            // Remaining days of the period must lie in 1..t; no saved day yet counts as inside
            val shouldShow = savedDay == 0L || t - TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis() - savedDay) in 1L..t


            if (dataObjects.getAppConfig().inAppPurchase?.paywall?.enabled == true && dataObjects.getAppConfig().inAppPurchase?.paywall?.trialDays != 0)
                shouldShow
            else false
        } ?: false

        // The start is saved only by the first call that shows onboarding; later calls measure
        // from it.
        if (showOnboarding && prefs.getLong("appStartingDay", 0L) == 0L) {
            // Set startingDay only once if not already set
            val startingDay = System.currentTimeMillis()
            prefs.edit().putLong("appStartingDay", startingDay).apply()
        }

        if (dataObjects.getAppConfig().inAppPurchase?.paywall?.enabled == true && !showHardpaywall && !showOnboarding) {
            // Fails if the purchase helper has not been initialized yet
            dataObjects.inAppPurchaseUtil
        }
        return dataObjects.getAppConfig().inAppPurchase?.paywall?.enabled == true && !showHardpaywall && !showOnboarding

    }

}
