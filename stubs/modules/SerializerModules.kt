// Names the code gives kotlinx-serialization's empty serializers module.
package modules

import kotlinx.serialization.modules.EmptySerializersModule

object SerializerModules {
    val EMPTY = EmptySerializersModule()
}
