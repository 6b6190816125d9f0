package app.compat2

/** One registered service: the value an adapter of kind 0 keeps. */
class ServiceEntry(@JvmField val value: Any?)
