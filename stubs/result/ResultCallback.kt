// Names the code gives AndroidX's activity result callback.
package result

typealias ResultCallback = androidx.activity.result.ActivityResultCallback<Any?>
