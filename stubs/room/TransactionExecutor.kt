// Stand-in for Room's transaction executor (internal in room-runtime): runs the tasks handed to it
// one at a time, in order, on the given executor; each task schedules the next when it ends.
package room

import app.tasks.TaskRunnable
import java.util.ArrayDeque
import java.util.concurrent.Executor

class TransactionExecutor(private val executor: Executor) : Executor {
    private val tasks = ArrayDeque<Runnable>()
    private var active: Runnable? = null

    @Synchronized
    override fun execute(command: Runnable) {
        tasks.offer(TaskRunnable(10, this, command))
        if (active == null) scheduleNext()
    }

    @Synchronized
    fun scheduleNext() {
        active = tasks.poll()?.also(executor::execute)
    }
}
