// Stand-in for the app store's billing client: no store is reached, so nothing is purchased;
// only a test's own call to setPurchased changes that.
package billing

class BillingHandler {
    private var purchased = false

    fun isPurchased(): Boolean = purchased

    fun setPurchased(value: Boolean) {
        purchased = value
    }
}
