package nav.bottombar

import app.config.WebAppScreen

object PurchaseUtil {
    fun isPurchased(screen: WebAppScreen): Boolean = screen.billingHandler?.isPurchased() == true
}
