// Stand-in for androidx.biometric's BiometricPrompt.PromptInfo (its constructor is package-private):
// what the prompt shows and which authenticators pass.
package prompt

class PromptInfo(val title: String?, val subtitle: String?, val negativeText: String?, val authenticators: Int)
