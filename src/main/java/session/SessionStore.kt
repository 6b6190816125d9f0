/*
 * Takes no constructor arguments and declares no fields or methods.
 */
package session

class SessionStore
