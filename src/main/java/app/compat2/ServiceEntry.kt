package app.compat2

/** One registered service: the key and value an adapter of kind 0 keeps. */
class ServiceEntry(@JvmField val key: Any?, @JvmField val value: Any?)
