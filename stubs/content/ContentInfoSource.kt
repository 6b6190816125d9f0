// Stand-in for AndroidX core's content info compat interface, under the names the code uses.
package content

import android.content.ClipData
import android.view.ContentInfo

interface ContentInfoSource {
    fun getFlags2(): Int
    fun getSource2(): Int
    fun getClip2(): ClipData
    fun getContentInfo(): ContentInfo
}
