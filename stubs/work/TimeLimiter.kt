// Stand-in for WorkManager's time limiter (Kotlin-internal in work-runtime): work it tracks is
// stopped as timed out (stop reason 3) once the timeout has passed.
package work

import androidx.work.RunnableScheduler
import androidx.work.impl.StartStopToken
import androidx.work.impl.WorkLauncher
import app.tasks.TaskRunnable

class TimeLimiter(private val scheduler: RunnableScheduler, private val launcher: WorkLauncher, private val timeoutMs: Long) {
    fun track(token: StartStopToken) = scheduler.scheduleWithDelay(timeoutMs, TaskRunnable(5, this, token))

    fun stop(token: StartStopToken) = launcher.stopWork(token, 3)
}
