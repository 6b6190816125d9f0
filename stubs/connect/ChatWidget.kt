// Stand-in for the chat widget service: there is no chat server here, so no conversation opens and
// no chat notification is ever pending; what the app tells the service is only kept in [session]
// and [sentMessages].
package connect

import android.app.Activity
import android.content.Intent

object ChatWidget {
    @JvmField
    val session = HashMap<String, String?>()

    @JvmField
    val sentMessages = ArrayList<String?>()

    fun hasPendingNotification(intent: Intent?): Boolean = false

    fun showConversation(activity: Activity) {}
}
