// Kotlin's String.equals(other, ignoreCase) under the name BiometricAuthHelper calls.
package strings

object StringMatcher {
    @JvmStatic
    fun matches(text: String, other: String, ignoreCase: Boolean): Boolean = text.equals(other, ignoreCase)
}
