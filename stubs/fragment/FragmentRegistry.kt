// Stand-ins for the fragment manager's result bookkeeping (private in the fragment library): the
// requests started for a result, oldest first, and its fragments by their who string.
package fragment

import androidx.fragment.app.Fragment
import java.util.ArrayDeque

class PendingResult(@JvmField val who: String, @JvmField val requestCode: Int)

class FragmentStore {
    @JvmField val active = HashMap<String, Fragment>()

    fun findByWho(who: String): Fragment? = active[who]
}

open class FragmentRegistry {
    @JvmField val pendingResults = ArrayDeque<PendingResult>()
    @JvmField val store = FragmentStore()
}
