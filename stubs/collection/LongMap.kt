// Names the code gives androidx.collection's LongSparseArray.
package collection

typealias LongMap = androidx.collection.LongSparseArray<Any>
