// Stand-in for Compose's currentValueOf: reads a composition local as a ripple node sees it.
package node

import ripple.RippleNode

object Locals {
    fun read(node: RippleNode, local: Any): Any? = node.locals[local]
}
