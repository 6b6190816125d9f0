// Stand-in for AndroidX core's content info compat interface, under the names the code uses.
package content

import android.content.ClipData
import android.view.ContentInfo

interface ContentInfoSource {
    fun getFlags(): Int
    fun getSource(): Int
    fun getClip(): ClipData
    fun getContentInfo(): ContentInfo
}
