package app.tasks

import android.graphics.Typeface
import androidx.core.content.res.ResourcesCompat
import androidx.work.impl.constraints.ConstraintListener
import androidx.work.impl.constraints.trackers.ConstraintTracker
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import room.TransactionExecutor

@RunWith(RobolectricTestRunner::class)
class TaskRunnableTest {
    @Test
    fun libraryTasksHandOnTheirWork() {
        val handedOn = mutableListOf<Runnable>()
        val executor = TransactionExecutor { handedOn += it }
        executor.execute {}
        executor.execute {}
        assertThrows(IllegalStateException::class.java) { TaskRunnable(4, Runnable { error("failed") }, executor).run() }
        assertEquals(2, handedOn.size)

        val heard = mutableListOf<Any?>()
        val tracker = object : ConstraintTracker<Any?>(RuntimeEnvironment.getApplication(), WorkManagerTaskExecutor { it.run() }) {
            override fun readSystemState() = "metered"
            override fun startTracking() = Unit
            override fun stopTracking() = Unit
        }
        TaskRunnable(6, List(2) {
            object : ConstraintListener<Any?> {
                override fun onConstraintChanged(newValue: Any?) { heard += newValue }
            }
        }, tracker).run()
        TaskRunnable(13, object : ResourcesCompat.FontCallback() {
            override fun onFontRetrieved(typeface: Typeface) { heard += typeface }
            override fun onFontRetrievalFailed(reason: Int) = Unit
        }, Typeface.MONOSPACE).run()
        assertEquals(listOf("metered", "metered", Typeface.MONOSPACE), heard)
    }
}
