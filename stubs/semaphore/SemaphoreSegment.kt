// Stand-in for kotlinx.coroutines' private semaphore segment factory: a segment of a semaphore's
// waiter queue, with its id and the segment before it.
package semaphore

class SemaphoreSegment(val id: Long, val prev: SemaphoreSegment?)

fun createSegment(id: Long, prev: SemaphoreSegment?) = SemaphoreSegment(id, prev)
