// kotlin.Pair of two strings, under the name the code gives it.
package core

typealias BundleEntry = Pair<String, String>
