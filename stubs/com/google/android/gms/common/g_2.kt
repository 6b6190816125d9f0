// Stand-in for androidx.biometric's BiometricManager injector (package-private): the context the
// manager reads the device's sensors through.
package com.google.android.gms.common

import android.content.Context

class g_2(@JvmField val context: Context)
