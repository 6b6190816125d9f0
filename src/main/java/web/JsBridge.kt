/*
 * Takes no constructor arguments and declares no fields or methods.
 */
package web

class JsBridge
