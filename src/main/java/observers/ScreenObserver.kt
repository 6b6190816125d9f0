/*
 * Keeps the WebAppScreen it is given; declares no other fields or methods.
 */
package observers

import app.config.WebAppScreen

class ScreenObserver(private val screen: WebAppScreen)
