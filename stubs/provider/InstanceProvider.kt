// Names the code gives the dependency-injection provider interfaces that datatransport ships.
package provider

typealias InstanceProvider = com.google.android.datatransport.runtime.dagger.internal.Factory<Any?>
