// Stand-in for the profile installer's diagnostics callback, under the names the code uses.
package profile

interface InstallDiagnostics {
    fun onInstallResult(responseCode: Int, diagnosticCode: Any?)
    fun logCompressed()
}
