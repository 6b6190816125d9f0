package com.web2native

import connect.ChatWidget

/** The chat widget of the connect feature, run by the chat service. */
class OrufyConnectHandlerUtil(private val activity: MainActivity) {
    /** Whether the app was opened from a chat notification that the user has not seen yet. */
    fun pendingNotification(): Boolean = ChatWidget.hasPendingNotification(activity.intent)

    fun showConversation(activity: MainActivity) = ChatWidget.showConversation(activity)
}
