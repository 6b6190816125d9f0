package events

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/** The page's state as the native side sees it: each finished page is posted to stateUpdates. */
class WebViewBridge {
    @JvmField
    val stateUpdates = MutableLiveData<Any>()

    /**
     * This is the same live data as stateUpdates, read-only to observers.
     */
    val updates: LiveData<Any>
        get() = stateUpdates

    /** Ready once a page has finished loading. */
    fun isReady(): Boolean = stateUpdates.value != null
}

open class EventSink

class WebViewCallback

class WebViewStore
