package com.web2native

import connect.ChatWidget

/** The chat widget of the connect feature, run by the chat service. */
class OrufyConnectHandlerUtil(private val activity: MainActivity) {
    /** Whether the app was opened from a chat notification that the user has not seen yet. */
    fun pendingNotification(): Boolean = ChatWidget.hasPendingNotification(activity.intent)

    /**
     * This uses the activity passed in, not the one the handler was built with.
     */
    fun showConversation(activity: MainActivity) = ChatWidget.showConversation(activity)

    // What the page tells the chat service about its user and widget.
    fun widgetLogin(token: String?) = ChatWidget.session.put("login", token)

    fun setExternalUserid(id: String?) = ChatWidget.session.put("externalUserId", id)

    fun setChatId(id: String) = ChatWidget.session.put("chatId", id)

    fun setAppId(id: String?) = ChatWidget.session.put("appId", id)

    fun setUserDetails(details: String?) = ChatWidget.session.put("userDetails", details)

    fun setWidgetConfig(config: String?) = ChatWidget.session.put("widgetConfig", config)

    fun sendChatMessage(message: String?) = ChatWidget.sentMessages.add(message)
}
