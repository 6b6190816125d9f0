// Stand-in for kotlinx.coroutines' private semaphore segment factory: a segment of a semaphore's
// waiter queue, with its id, the segment before it and its pointer count.
package semaphore

class SemaphoreSegment(val id: Long, val prev: SemaphoreSegment?, val pointers: Int)

fun createSegment(id: Long, prev: SemaphoreSegment?) = SemaphoreSegment(id, prev, 0)
