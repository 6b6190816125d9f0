package app.auth

import org.json.JSONObject

/** What the biometric lock hands the bridge: whether biometrics are available, the secret's store and the result callback. */
class BiometricBinding(@JvmField val availability: Any?, @JvmField val adapter: Any?, @JvmField val callback: (JSONObject) -> Unit)
