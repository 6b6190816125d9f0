// Stand-in for the push service's initializer (the service can't run here): it keeps what the app
// starts it with, and nothing is sent anywhere.
package push

import android.app.Activity
import auth.TokenSource
import fetch.Fetcher

class PushInitializer(
    @JvmField val activity: Activity,
    @JvmField val appId: String,
    @JvmField val messageFetcher: Fetcher,
    @JvmField val tokenSource: TokenSource,
    @JvmField val subscriptionIdFetcher: Fetcher,
    @JvmField val expiringAuthToken: Boolean?,
)
