package app.compat2

// Placeholder for pending/src/main/java/app/compat2/ObjectAdapter.kt (same constructor): delete this
// file when that one moves back.
class ObjectAdapter(@JvmField val kind: Int, @JvmField var target: Any?)
