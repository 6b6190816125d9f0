// Stand-in for navigation-common's NavigatorProvider companion, whose cache of @Navigator.Name values is private.
package navigation

object NavigatorProvider {
    val annotationNames = mutableMapOf<Class<*>, String>()
}
