package binding

/** Ties a screen to the activity that hosts it. */
class ScreenBinding(@JvmField val screen: Any, @JvmField val binder: Any?)
