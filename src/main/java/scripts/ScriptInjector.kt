/*
 * Keeps the WebAppScreen it is given; declares no other fields or methods.
 */
package scripts

import app.config.WebAppScreen

class ScriptInjector(private val screen: WebAppScreen)
