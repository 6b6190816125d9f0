/*
 * Declares NotificationHelper, a type with no state or members.
 */
package notifications

class NotificationHelper
