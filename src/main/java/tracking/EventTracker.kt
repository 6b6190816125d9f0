/*
 * Keeps the WebAppScreen it is given; declares no other fields or methods.
 */
package tracking

import app.config.WebAppScreen

class EventTracker(private val screen: WebAppScreen)
