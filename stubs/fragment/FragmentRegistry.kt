// Stand-ins for the fragment manager's result bookkeeping (private in the fragment library): the
// requests started for a result, oldest first, and its fragments by their who string; and for the
// manager's package-private transaction calls, through its public ones.
package fragment

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import java.util.ArrayDeque

class PendingResult(@JvmField val who: String, @JvmField val requestCode: Int)

class FragmentStore {
    @JvmField val active = HashMap<String, Fragment>()

    fun findByWho(who: String): Fragment? = active[who]
}

open class FragmentRegistry(@JvmField val manager: FragmentManager) {
    @JvmField val pendingResults = ArrayDeque<PendingResult>()
    @JvmField val store = FragmentStore()

    fun isStateSaved(): Boolean = manager.isStateSaved

    fun findByTag(tag: String): Fragment? = manager.findFragmentByTag(tag)

    /**
     * allowStateLoss is ignored: the public call always runs as if it were true.
     */
    fun executePendingActions(allowStateLoss: Boolean) {
        manager.executePendingTransactions()
    }

    /** executePendingActions runs the postponed transactions too. */
    fun executePostponed() {}
}


/** A fragment transaction; op 1 (add) is the only one the code uses. */
class TransactionRecord(registry: FragmentRegistry) {
    private val transaction = registry.manager.beginTransaction()

    fun addFragment(containerViewId: Int, fragment: Fragment, tag: String, op: Int) {
        transaction.add(containerViewId, fragment, tag)
    }

    fun commit(allowStateLoss: Boolean) {
        if (allowStateLoss) transaction.commitAllowingStateLoss() else transaction.commit()
    }
}
