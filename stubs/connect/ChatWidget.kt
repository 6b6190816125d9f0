// Stand-in for the chat widget service: there is no chat server here, so no conversation opens and
// no chat notification is ever pending.
package connect

import android.app.Activity
import android.content.Intent

object ChatWidget {
    fun hasPendingNotification(intent: Intent?): Boolean = false

    fun showConversation(activity: Activity) {}
}
