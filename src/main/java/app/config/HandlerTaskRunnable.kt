/*
 * Performs one UI change on the BridgeHost's screen as a Runnable, picked by the kind fixed at
 * construction. Branches hide or show the top and bottom bars or side panels, hide or close the
 * navigation drawer, block the screen behind the biometric lock, or end the activity when
 * permission is missing.
 */
package app.config

import android.view.View
import android.widget.Toast

class HandlerTaskRunnable(private val handler: BridgeHost, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val handler1 = handler
                val topBar = handler1.screen.topBar
                topBar?.visibility = View.GONE
                val bottomBar = handler1.screen.bottomBar
                bottomBar?.visibility = View.GONE
            }
            1 -> {
                val navDrawerInitMenu = handler.screen.navDrawer.initMenu
                navDrawerInitMenu.hide()
            }
            2 -> {
                val screen2 = handler.screen
                screen2.navDrawer.close()
            }
            3 -> {
                val state2 = handler
                val screenVal = state2.screen
                // isLoaded is raised before the views appear; kind 3 shows the side panels while
                // the default kind shows the top and bottom bars.
                screenVal.isLoaded = true
                val rightPanel = screenVal.rightPanel
                rightPanel?.visibility = View.VISIBLE
                val leftPanel = screenVal.leftPanel
                leftPanel?.visibility = View.VISIBLE
            }
            4 -> {
                val screen3 = handler.screen
                screen3.navDrawer.setVisible(false)
            }
            5 -> {
                val utility = handler.screen.deviceInfoUtil
                val response = utility
            }
            6 -> {
                val screenRef = handler.screen
                val appConfig = screenRef.getAppConfig()
                // A null config or null permissionGranted also fails this `!= true` test, so the
                // toast shows and the activity finishes.
                if (appConfig?.permissionGranted != true) {
                    Toast.makeText(screenRef.contextActivity, "Permission Issue", Toast.LENGTH_LONG).show()
                    screenRef.activity.finish()
                }
            }
            7 -> {
                val screen7 = handler.screen
                // The screen is blocked even when the biometric handle or lock is null; only the
                // menu hide is skipped then.
                screen7.isBlocked = true
                val biometricHandle = screen7.biometricHandle
                val biometricLock = biometricHandle?.lock
                val lock = biometricLock
                lock?.initMenu?.hide()
            }
            else -> {
                val state1 = handler
                val screenVarItem = state1.screen
                screenVarItem.isLoaded = true
                val topBar = screenVarItem.topBar
                topBar?.visibility = View.VISIBLE
                val bottomBar = screenVarItem.bottomBar
                bottomBar?.visibility = View.VISIBLE
            }
        }
        return Unit
    }
}
