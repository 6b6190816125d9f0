package app.compat2

import com.web2native.MainActivity

// Placeholder for pending/src/main/java/app/compat2/ObjectAdapter.kt (same constructors): delete this
// file when that one moves back.
class ObjectAdapter(@JvmField val kind: Int, @JvmField var target: Any?) {
    constructor(activity: MainActivity) : this(25, activity.getSharedPreferences("biometricAuthSecret", 0))
}
