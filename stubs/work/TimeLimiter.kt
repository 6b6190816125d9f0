// Stand-in for WorkManager's time limiter (Kotlin-internal in work-runtime): what it does once a
// piece of work it tracks has run out of time, which is to stop it as timed out.
package work

import androidx.work.WorkInfo
import androidx.work.impl.StartStopToken
import androidx.work.impl.WorkLauncher

class TimeLimiter(private val launcher: WorkLauncher) {
    fun stop(token: StartStopToken) = launcher.stopWork(token, WorkInfo.STOP_REASON_TIMEOUT)
}
