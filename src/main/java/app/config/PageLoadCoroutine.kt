/*
 * Loads a URL with a PageLoader only when the BridgeHost holds a pending result, completes that
 * result with the load's outcome, then clears the slot either way.
 */
package app.config

import kotlinx.coroutines.CoroutineScope

class PageLoadCoroutine(private val handler: BridgeHost, private val url: String) {
    suspend fun invoke(scope: CoroutineScope) {
        val stateMain = handler.screen
        val loader = PageLoader(handler.cache, stateMain, 0)
        val stateCache = handler.pendingResult
        if (stateCache != null) {
            val result = loader.load(url)
            stateCache.complete(result)
        }
        handler.pendingResult = null
    }
}
