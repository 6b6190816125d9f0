// Stand-in for androidx.biometric's BiometricPrompt.AuthenticationResult (its constructor is
// package-private): a passed check. Nothing in the app reads its contents.
package auth

class AuthResult
