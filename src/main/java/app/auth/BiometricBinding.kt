package app.auth

import app.auth.state.BiometricAvailability
import app.compat2.ObjectAdapter
import org.json.JSONObject

/** What the page's biometric calls use: the sensor's availability, the saved secret's store and the way back to the page. */
class BiometricBinding(
    @JvmField val availability: BiometricAvailability,
    @JvmField val adapter: ObjectAdapter,
    @JvmField val callback: (JSONObject) -> Unit,
)
