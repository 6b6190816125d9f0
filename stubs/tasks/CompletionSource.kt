// Names the code gives Play services' TaskCompletionSource.
package tasks

typealias CompletionSource = com.google.android.gms.tasks.TaskCompletionSource<Any?>
