// Stand-in for Kotlin's internal Android SDK probe: the platform's SDK_INT read by reflection, or
// null off Android.
package apilevel

object SdkVersion {
    val current: Int? = try {
        Class.forName("android.os.Build\$VERSION").getField("SDK_INT").get(null) as? Int
    } catch (e: Throwable) {
        null
    }
}
