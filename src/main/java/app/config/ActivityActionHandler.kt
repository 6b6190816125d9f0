/*
 * Runs one parameterless action on a WebAppScreen, picked by the kind fixed at construction:
 * clearing the transition flag, fetching the Bluetooth adapter, opening a conversation through the
 * connect handler, or stepping back in navigation. Only kind 1 returns a value other than Unit.
 */
package app.config

import android.bluetooth.BluetoothManager
import com.web2native.OrufyConnectHandlerUtil

class ActivityActionHandler(private val state: WebAppScreen, private val kind: Int) : () -> Any? {
    override fun invoke(): Any? {
        // Any kind outside 0 to 3 falls through to the back-navigation branch.
        when (kind) {
            0 -> {
                val stateArg1 = state
                stateArg1.isTransitioning = false
            }
            1 -> {
                val stateArg2 = state
                val manager = stateArg2.activity.getSystemService("bluetooth") as BluetoothManager
                // The adapter is returned as is, which may be null on a device without Bluetooth.
                return manager.adapter
            }
            2 -> {
                val connectHandler: OrufyConnectHandlerUtil? = state.connectHandler
                // With no connect handler the call is skipped silently.
                connectHandler?.showConversation(state.activity)
            }
            3 -> {
                state.deviceInfo
            }
            else -> {
                val state1 = state
                val screenState = state1.navigationController
                val navigationController = screenState
                val isTransitioning = navigationController?.previousBackStackEntry
                val isLoaded = isTransitioning
                val isLoadedState = isLoaded?.destination
                // If the navigation controller or its previous entry is missing, the activity
                // finishes before popBackStack() is called.
                if (isLoadedState == null) {
                    state1.activity.finish()
                }
                val isLoadedController = state1.navigationController
                isLoadedController?.popBackStack()
            }
        }
        return Unit
    }
}
