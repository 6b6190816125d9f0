// Stand-in for the ad SDK's app-open ad: no ad network is reached, so no ad is loaded or shown.
package ads

import android.app.Activity

class AdLoader {
    @JvmField
    var activityData: AppOpenAd? = null
}

class AppOpenAd {
    fun show(activity: Activity) {}
}
