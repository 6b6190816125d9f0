// Stand-in for the library's event sink: the event keys handed to it, each kept with the one shared
// marker value.
package events

import core.ThreadKeys
import java.util.concurrent.ConcurrentHashMap

typealias EventKey = Any

class EventSinkImpl : EventSink() {
    @JvmField
    val entries = ConcurrentHashMap<EventKey, ThreadKeys>()

    fun put(key: EventKey, value: ThreadKeys) {
        entries[key] = value
    }
}
