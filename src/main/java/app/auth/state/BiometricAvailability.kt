package app.auth.state

class BiometricAvailability(@JvmField val available: Boolean)
