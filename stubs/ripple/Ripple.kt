// Stand-ins for material3's ripple internals: the ripple node with its own colour and the
// composition locals it reads, the ripple configuration and the two locals' keys.
package ripple

import graphics.ColorSource

class RippleNode(@JvmField val colorProducer: ColorSource) {
    /** The values of the composition locals as the node sees them. */
    @JvmField val locals = HashMap<Any, Any?>()
}

class RippleConfig(@JvmField val color: Long?)

object RippleLocals {
    @JvmField val localRippleConfig = Any()
}

object ContentColors {
    @JvmField val localContentColor = Any()
}
