package nav.bottombar

import app.config.WebAppScreen

object PurchaseUtil {
    /**
     * A screen without a billing handler counts as not purchased.
     */
    fun isPurchased(screen: WebAppScreen): Boolean = screen.billingHandler?.isPurchased() == true

    /** A hard paywall lets no unpaid open through, the first one included. */
    fun isHardPaywall(screen: WebAppScreen): Boolean =
        screen.getAppConfig().inAppPurchase?.paywall?.let { it.enabled == true && it.hardPaywall == true } == true
}
