package app.config

/** The biometric lock's state as the bridge reaches it; the lock sets [binding] and [lock]. */
class BiometricHandle(@JvmField val screen: WebAppScreen) {
    @JvmField
    var binding: Any? = null

    @JvmField
    var lock: NavDrawer? = null
}
