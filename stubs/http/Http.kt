// Stand-ins for the HTTP library types the code names: an opened connection with its kind, and a
// header set whose map holds each header's value list.
package http

import java.net.HttpURLConnection

class HttpResponse(@JvmField val kind: Int, @JvmField val connection: HttpURLConnection)

class HeaderSet(@JvmField val headerMap: Map<String, List<String>>)
