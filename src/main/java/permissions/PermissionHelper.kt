/*
 * Takes no constructor arguments and declares no fields or methods.
 */
package permissions

class PermissionHelper
