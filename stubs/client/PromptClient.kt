// Stand-in for androidx.biometric's BiometricPrompt as its authenticate code reads it (the fragment
// manager is private there): the activity's fragments, and the callback the prompt fragment reports to.
package client

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import biometric.PromptViewModel
import fragment.FragmentRegistry
import nav.bottombar.BiometricCallback

class PromptClient(activity: FragmentActivity, callback: BiometricCallback) {
    @JvmField
    val fragmentManager: FragmentRegistry = FragmentRegistry(activity.supportFragmentManager)

    init {
        ViewModelProvider(activity)[PromptViewModel::class.java].callback = callback
    }
}
