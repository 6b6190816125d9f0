/*
 * Wraps the platform's single-permission request contract, so the launch intent asks for the
 * permission string given as input and the result comes back as whether it was granted.
 */
package contracts

import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.result.contract.ActivityResultContracts
import app.config.WebAppScreen

/** Asks for a runtime permission (kind 8: the camera's), answering whether it was granted. */
class ScreenContract(private val kind: Int, private val screen: WebAppScreen) : ActivityResultContract<String, Boolean>() {
    /**
     * Both methods delegate to this instance, so the contract behaves exactly like
     * RequestPermission.
     */
    private val permission = ActivityResultContracts.RequestPermission()

    override fun createIntent(context: Context, input: String): Intent = permission.createIntent(context, input)

    override fun parseResult(resultCode: Int, intent: Intent?): Boolean = permission.parseResult(resultCode, intent)
}
