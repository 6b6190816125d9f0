package actions

/** What runs once the app's permission is confirmed. */
typealias GrantedAction = () -> Unit
