package app.config

/**
 * Dispatches on kind; kinds 0 and 1 compare a label from the map values with expected, and any
 * other kind configures the given builder and returns Unit.
 */
class ExpectedValueFunction(private val expected: String?, private val kind: Int) : (Any?) -> Any {
    override fun invoke(obj: Any?): Any {
        when (kind) {
            0 -> {
                val map = obj as Map<*, *>
                val label = A7.o_2.s(map.values)
                return label == expected
            }
            1 -> {
                val map = obj as Map<*, *>
                val label = A7.o_2.s(map.values)
                return label == expected
            }
            else -> {
                val builder = obj as N0.i_2
                N0.q_2.c(builder, expected)
                N0.q_2.d(builder, 5)
                return Unit
            }
        }
    }
}
