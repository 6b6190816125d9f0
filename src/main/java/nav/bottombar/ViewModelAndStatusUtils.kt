/*
 * Gets the ViewModelRecord kept in a ViewModelStore, creating it through ViewModelRecord.FACTORY
 * when absent. Also parses an HTTP status line into protocol, code and message. Parsing walks an
 * index through the line and throws ProtocolException at the first part that does not fit.
 */
package nav.bottombar

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import okhttp3.internal.http.StatusLine
import java.net.ProtocolException
import navigation.ViewModelRecord
import okhttp3.Protocol

object ViewModelAndStatusUtils {

    fun createViewModel(store: ViewModelStore): ViewModelRecord {
        val factory = ViewModelRecord.FACTORY
        val provider = ViewModelProvider(store, factory, CreationExtras.Empty)
        val modelClass = ViewModelRecord::class
        val className = modelClass.qualifiedName
            ?: throw IllegalArgumentException("Local and anonymous classes can not be ViewModels")
        // Repeated calls on the same store return the instance stored under this key.
        return provider.get("androidx.lifecycle.ViewModelProvider.DefaultKey:$className", modelClass)
    }

    @Throws(ProtocolException::class)
    fun parseStatusLine(statusLine: String): StatusLine {
        val protocol: Protocol
        val code: Int
        val message: String

        // Parse protocol like "HTTP/1.1" followed by a space.
        var index: Int
        if (statusLine.startsWith("HTTP/1.")) {
            // For "HTTP/1.1 200 OK", index 7 holds the minor version and index 8 the space, so the
            // code starts at 9.
            index = 9
            if (statusLine.length < 9 || statusLine[8] != ' ') {
                throw ProtocolException("Unexpected status line: $statusLine")
            }
            when (statusLine[7]) {
                '0' -> protocol = Protocol.HTTP_1_0
                '1' -> protocol = Protocol.HTTP_1_1
                else -> throw ProtocolException("Unexpected status line: $statusLine")
            }
        } else if (statusLine.startsWith("ICY ")) {
            // ICY lines such as "ICY 200 OK" are treated as HTTP/1.0, with the code right after
            // the four-character prefix.
            protocol = Protocol.HTTP_1_0
            index = 4
        } else {
            throw ProtocolException("Unexpected status line: $statusLine")
        }

        // Parse response code like "200". Always 3 digits.
        if (statusLine.length < index + 3) {
            throw ProtocolException("Unexpected status line: $statusLine")
        }
        try {
            code = statusLine.substring(index, index + 3).toInt()
        } catch (e: NumberFormatException) {
            throw ProtocolException("Unexpected status line: $statusLine")
        }
        index += 3

        // Parse an optional response message like "OK" or "Not Modified". If it
        // exists, it is separated from the response code with a space.
        if (statusLine.length > index) {
            // Text right after the code must start with a space, so "HTTP/1.1 2000" fails, while
            // "HTTP/1.1 200" gives an empty message.
            if (statusLine[index] != ' ') {
                throw ProtocolException("Unexpected status line: $statusLine")
            }
            message = statusLine.substring(index + 1)
        } else {
            message = ""
        }

        return StatusLine(protocol, code, message)
    }
}
