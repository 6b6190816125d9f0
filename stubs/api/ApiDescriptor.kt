// Names the code gives Play services' Api descriptor.
package api

typealias ApiDescriptor = com.google.android.gms.common.api.Api<*>
