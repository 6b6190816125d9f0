/*
 * Bundles small implementations of several callback and factory interfaces with a set of static
 * helpers. The instance side supplies an elapsed-time clock, a rectangular Compose shape, a
 * scheduler configuration with one policy per priority, and a mapper from Status to API
 * exceptions; its listener callbacks do nothing. The companion holds standalone helpers:
 * piecewise-linear curve lookup, length-prefixed protocol-name encoding, ViewModelProvider
 * construction, a plain GET connection, okio Path conversion, a VM check, and deletion of text
 * around a cursor that widens to whole emoji spans. The only instance state is shapeType, which
 * only toString reads.
 */
package app.compat

import android.os.SystemClock
import android.text.Editable
import android.text.Selection
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.google.android.datatransport.runtime.dagger.internal.Factory as BackendFactory
import clock.ElapsedClock
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.common.api.Status
import events.EventListener
import androidx.lifecycle.viewmodel.CreationExtras.Empty as EmptyExtras
import extras.ResetListener
import androidx.lifecycle.ViewModelProvider.NewInstanceFactory as DefaultFactory
import feedback.ScrollProgressListener
import http.HttpResponse
import android.view.inputmethod.InputConnection as InputConnectionWrapper
import okhttp3.Protocol
import okio.Buffer
import okio.Path
import okio.Path.Companion.toPath
import com.google.android.datatransport.Priority as JobPriority
import com.google.android.datatransport.runtime.scheduling.jobscheduling.SchedulerConfig.Flag as JobFlag
import com.google.android.datatransport.runtime.scheduling.jobscheduling.SchedulerConfig.ConfigValue as JobPolicy
import com.google.android.datatransport.runtime.scheduling.jobscheduling.SchedulerConfig as JobScheduler
import scrolling.ScrollLimitListener
import androidx.emoji2.text.EmojiSpan as TextSpan
import com.google.android.gms.common.api.internal.StatusExceptionMapper as ExceptionFactory
import com.google.android.datatransport.runtime.time.WallTimeClock as ClockBuilder
import java.io.EOFException
import java.io.File
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.util.Arrays
import java.util.Collections
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sign
import kotlin.time.Duration.Companion.days
import kotlin.time.Duration.Companion.seconds

class AppHelpers(@JvmField val shapeType: Int) : ElapsedClock, BackendFactory<JobScheduler>, ScrollLimitListener, ScrollProgressListener, ExceptionFactory, ResetListener, EventListener, Shape {

    override fun elapsedRealtime(): Long = SystemClock.elapsedRealtime()

    /**
     * shapeType 20 names the shape "RectangleShape"; any other value falls back to the default
     * Any.toString.
     */
    override fun toString(): String = when (shapeType) {
        20 -> "RectangleShape"
        else -> super.toString()
    }

    /**
     * Always a rectangle from the origin covering the full size; layoutDirection, density and
     * shapeType do not change the outline.
     */
    override fun createOutline(size: Size, layoutDirection: LayoutDirection, density: Density): Outline = Outline.Rectangle(
        Rect(Offset.Zero, size)
    )

    /**
     * Builds a scheduler configuration on a wall-time clock, with a delta and maximum delay for
     * each priority.
     */
    override fun get(): JobScheduler {
        val clock = ClockBuilder()
        val policies = HashMap<JobPriority, JobPolicy>()
        // DEFAULT: delta 30 s = 30,000 ms, maximum delay 1 day = 86,400,000 ms, and no flags.
        policies[JobPriority.DEFAULT] = JobPolicy.builder().setDelta(30.seconds.inWholeMilliseconds).setMaxAllowedDelay(1.days.inWholeMilliseconds).setFlags(Collections.emptySet()).build()
        policies[JobPriority.HIGHEST] = JobPolicy.builder().setDelta(1.seconds.inWholeMilliseconds).setMaxAllowedDelay(1.days.inWholeMilliseconds).setFlags(Collections.emptySet()).build()
        // VERY_LOW waits a full day and carries the DEVICE_IDLE flag.
        policies[JobPriority.VERY_LOW] = JobPolicy.builder().setDelta(1.days.inWholeMilliseconds).setMaxAllowedDelay(
            1.days.inWholeMilliseconds).setFlags(Collections.unmodifiableSet(
                HashSet(
                    Arrays.asList(
                        JobFlag.DEVICE_IDLE
                    )
                )
            )
        ).build()
        // Fails fast if the Priority enum has any value that was not given a policy above.
        if (policies.keys.size < JobPriority.values().size) {
            throw IllegalStateException("Not all priorities have been configured")
        }
        // Starting from a builder with the clock set, each map entry is added once. HashMap
        // iteration order is arbitrary, but each priority appears only once.
        return policies.entries.fold(JobScheduler.builder().setClock(clock)) { b, (p, v) -> b.addConfig(p, v) }.build()
    }

    /**
     * Empty body: scroll-limit callbacks are accepted and ignored, as are the progress, reset and
     * event callbacks below.
     */
    override fun onScrollLimit(axis: Int, start: Int, end: Int, animate: Boolean) {}

    override fun getException(status: Status): Exception {
        // A Status that carries a resolution becomes a ResolvableApiException so a caller can
        // start that resolution; otherwise it becomes a plain ApiException.
        if (status.resolution != null) {
            return ResolvableApiException(status)
        }
        return ApiException(status)
    }

    override fun onScrollProgress(axis: Int, current: Int, max: Int, percentScrolled: Int) {}

    override fun onReset() {}

    override fun onEvent(type: Int, extra: Any?) {}

    companion object {
        @JvmStatic
        fun interpolateCurve(x: Float, xs: FloatArray, ys: FloatArray): Float {
            val absX = abs(x)
            val sgn = sign(x)
            // An exact match returns its index; a miss returns -(insertionPoint)-1.
            var floorIndex = Arrays.binarySearch(xs, absX)
            return if (floorIndex >= 0) {
                sgn * ys[floorIndex]
            } else {
                // These three steps turn a miss into insertionPoint-1, the index of the last xs
                // below absX; -1 means absX is below xs[0].
                floorIndex++
                floorIndex = -floorIndex
                floorIndex--
                if (floorIndex >= xs.size - 1) {
                    val lastX = xs[xs.size - 1]
                    val lastY = ys[xs.size - 1]
                    if (lastX == 0f) {
                        return 0f
                    }
                    return lastY / lastX * x
                }
                var x1 = 0f
                var y1 = 0f
                val x2: Float
                val y2: Float
                // Below the first point, the interpolation runs from (0,0) to the first point.
                if (floorIndex == -1) {
                    x2 = xs[0]
                    y2 = ys[0]
                } else {
                    x1 = xs[floorIndex]
                    x2 = xs[floorIndex + 1]
                    y1 = ys[floorIndex]
                    y2 = ys[floorIndex + 1]
                }
                // Equal x values give s=0; clamping keeps s within 0..1.
                val s = if (x1 == x2) 0f else (absX - x1) / (x2 - x1)
                val lerpS = max(0f, min(1f, s))
                sgn * (lerpS * (y2 - y1) + y1)
            }
        }

        @JvmStatic
        fun toProtocolNames(protocols: List<Protocol>): ArrayList<String> {
            return ArrayList(
                protocols.filter { it != Protocol.HTTP_1_0 }
                    .map(Protocol::toString)
            )
        }

        @JvmStatic
        @Throws(EOFException::class)
        fun encodeProtocols(protocols: List<Protocol>): ByteArray {
            // Writes each name as one length byte followed by its UTF-8 bytes. For example,
            // ["h2","http/1.1"] becomes 02 h 2 08 http/1.1, which is 12 bytes.
            val result = Buffer()
            toProtocolNames(protocols).forEach { protocolName ->
                result.writeByte(protocolName.length)
                result.writeUtf8(protocolName)
            }
            // Reads every buffered byte, which leaves the buffer empty.
            return result.readByteArray(result.size)
        }

        /**
         * When the owner implements HasDefaultViewModelProviderFactory, both the default factory
         * and the creation extras come from it. Otherwise they are NewInstanceFactory and empty
         * extras. The extras still follow the owner when an explicit factory is passed.
         */
        @JvmStatic
        fun ViewModelStoreOwner.getViewModelProvider(
            factory: ViewModelProvider.Factory = when (this) {
                is HasDefaultViewModelProviderFactory -> this.defaultViewModelProviderFactory
                else -> DefaultFactory.instance
            }
        ): ViewModelProvider = ViewModelProvider(this.viewModelStore, factory, when (this) {
            is HasDefaultViewModelProviderFactory -> this.defaultViewModelCreationExtras
            else -> EmptyExtras
        })

        @JvmStatic
        @Throws(IOException::class)
        fun openGetConnection(url: String): HttpResponse {
            // A URL whose connection is not an HttpURLConnection fails this cast; connect() throws
            // IOException when the connection fails.
            val conn = URL(url).openConnection() as HttpURLConnection
            conn.requestMethod = "GET"
            conn.connect()
            return HttpResponse(0, conn)
        }

        @JvmStatic
        fun String.stringToPath(): Path {
            val buffer = Buffer()
            buffer.writeUtf8(this)
            return buffer.readUtf8().toPath(false)
        }

        @JvmStatic
        fun fileToPath(file: File): Path = file.toString().stringToPath()

        @JvmStatic
        fun isDalvikVm(): Boolean = "Dalvik" == System.getProperty("java.vm.name")

        @JvmStatic
        fun deleteSurroundingCodePoints(inputConnection: InputConnectionWrapper, content: Editable?, beforeLength: Int, afterLength: Int, codePoint: Boolean): Boolean {
            if (content == null || beforeLength < 0 || afterLength < 0) {
                return false
            }

            var start = Selection.getSelectionStart(content)
            var end = Selection.getSelectionEnd(content)
            if (start == -1 || end == -1 || (start != end)) {
                return false
            }

            val startIndex: Int
            val endIndex: Int
            if (codePoint) {
                // Walk back over whole code points; an unpaired surrogate makes the range invalid (-1)
                var remainingBefore = max(beforeLength, 0)
                val lengthBefore = content.length
                if (start < 0 || lengthBefore < start || remainingBefore < 0) {
                    start = -1
                } else {
                    // Example: in "a😀" with the cursor at 3 and beforeLength 1, index 2 is a low
                    // surrogate and sets the wait. Index 1 is its high surrogate, which completes
                    // one code point, so start becomes 1.
                    var waitingForHighSurrogate = false
                    while (true) {
                        if (remainingBefore == 0) {
                            break
                        }
                        start--
                        if (start < 0) {
                            // Running off the start clamps to 0 unless it stops in the middle of a
                            // pair.
                            start = if (waitingForHighSurrogate) -1 else 0
                            break
                        }
                        val c = content[start]
                        if (waitingForHighSurrogate) {
                            if (!Character.isHighSurrogate(c)) {
                                start = -1
                                break
                            }
                            remainingBefore--
                            waitingForHighSurrogate = false
                        } else if (!Character.isSurrogate(c)) {
                            remainingBefore--
                        } else if (Character.isHighSurrogate(c)) {
                            start = -1
                            break
                        } else {
                            waitingForHighSurrogate = true
                        }
                    }
                }
                // Walk forward over whole code points; an unpaired surrogate makes the range invalid (-1)
                var remainingAfter = max(afterLength, 0)
                val lengthAfter = content.length
                if (end < 0 || lengthAfter < end || remainingAfter < 0) {
                    end = -1
                } else {
                    var waitingForLowSurrogate = false
                    while (true) {
                        if (remainingAfter == 0) {
                            break
                        }
                        if (end >= lengthAfter) {
                            // Reaching the end clamps to the length unless a low surrogate is
                            // still expected.
                            end = if (waitingForLowSurrogate) -1 else lengthAfter
                            break
                        }
                        val c = content[end]
                        if (waitingForLowSurrogate) {
                            if (!Character.isLowSurrogate(c)) {
                                end = -1
                                break
                            }
                            remainingAfter--
                            end++
                            waitingForLowSurrogate = false
                        } else if (!Character.isSurrogate(c)) {
                            remainingAfter--
                            end++
                        } else if (Character.isLowSurrogate(c)) {
                            end = -1
                            break
                        } else {
                            // A high surrogate is stepped over and must be followed by its low
                            // surrogate.
                            end++
                            waitingForLowSurrogate = true
                        }
                    }
                }
                if (start == -1 || end == -1) {
                    return false
                }
                startIndex = start
                endIndex = end
            } else {
                // Without code-point mode, the lengths count chars and are clamped to the text
                // bounds.
                startIndex = max(start - beforeLength, 0)
                endIndex = min(end + afterLength, content.length)
            }

            // Takes the union of the range with the full extent of every span overlapping it.
            val spans = content.getSpans(startIndex, endIndex, TextSpan::class.java)
            if (spans != null && spans.isNotEmpty()) {
                var minStart = startIndex
                var maxEnd = endIndex
                for (span in spans) {
                    val spanStart = content.getSpanStart(span)
                    val spanEnd = content.getSpanEnd(span)
                    minStart = min(spanStart, minStart)
                    maxEnd = max(spanEnd, maxEnd)
                }

                val finalStart = max(minStart, 0)
                val finalEnd = min(maxEnd, content.length)

                // Wrapping the deletion in a batch edit makes it reach the editor as a single
                // change.
                inputConnection.beginBatchEdit()
                content.delete(finalStart, finalEnd)
                inputConnection.endBatchEdit()
                return true
            }
            return false
        }
    }
}
