// Stand-in for the push service's initializer (the service can't run here): it takes what the app
// starts it with, and nothing is sent anywhere.
package push

import android.app.Activity
import auth.TokenSource
import fetch.Fetcher

class PushInitializer(
    activity: Activity,
    appId: String,
    messageFetcher: Fetcher,
    tokenSource: TokenSource,
    subscriptionIdFetcher: Fetcher,
    expiringAuthToken: Boolean?,
)
