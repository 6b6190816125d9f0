/*
 * Tests the dialog navigation pieces on a plain ComponentActivity. The NavController comes from
 * NavControllerFactory, and the DialogHostState navigator is fetched from it. Before each test, a
 * NavHost with a home route and a dialog route is composed together with ResultUtil.dialogHost,
 * and the controller navigates to the dialog. The counter shown tracks whether the dialog's
 * content is in composition. Further tests cover navigator naming, walking a destination's
 * parents, naming resource ids, and ViewState activity.
 */
package nav.bottombar

import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.DisposableEffect
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import composenav.DialogHostState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import platform.ContextHolder
import viewstate.ViewState
import viewstate.ViewStateHolder

@RunWith(RobolectricTestRunner::class)
class DialogNavigationTest {
    /**
     * The fields are built once per test instance, in order. The navigator is looked up from the
     * controller that was just created.
     */
    private val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
    private val nav = NavControllerFactory.createNavController(activity)
    private val host = nav.navigatorProvider.getNavigator(DialogHostState::class.java)
    /**
     * Goes up by one when the dialog content enters composition and down by one when it is
     * disposed.
     */
    private var shown = 0

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Before
    fun showHost() {
        activity.setContent {
            NavHost(nav, startDestination = "home") {
                composable("home") {}
                DeepLinkUtils.addDialogDestination(this, "dialog") { entry ->
                    DisposableEffect(entry) {
                        shown++
                        onDispose { shown-- }
                    }
                }
            }
            ResultUtil.dialogHost(host)
        }
        idle()
        // Navigation waits until the host is composed and idle, so the dialog route already exists
        // in the graph.
        nav.navigate("dialog")
        idle()
    }

    @Test
    fun aDialogRouteIsShownByTheDialogHostAndDismissingItPopsItAndEndsItsTransition() {
        assertEquals("dialog", nav.currentDestination?.route)
        assertEquals(1, shown)
        // Back on the shown dialog must pop the route, dispose its content and leave no transition
        // pending in the host's state.
        ShadowDialog.getLatestDialog().onBackPressed()
        idle()
        assertEquals(0, shown)
        assertEquals("home", nav.currentDestination?.route)
        assertTrue(host.navigatorState.transitionsInProgress.value.isEmpty())
    }

    @Test
    fun destinationsAndNavigatorsAreNamed() {
        assertEquals("dialog", NavigatorUtils.getNavigatorName(DialogHostState::class.java))
        // Only navigator classes have a name; asking for one with String throws.
        assertThrows(IllegalArgumentException::class.java) { NavigatorUtils.getNavigatorName(String::class.java) }
        val dialog = nav.currentDestination!!
        // toFlow yields the destination and then its parent graph.
        assertEquals(listOf(dialog, nav.graph), with(ResourceUtils) { dialog.toFlow().toList() })
        val holder = ContextHolder(activity)
        // An id that names no resource comes back as its decimal text.
        assertEquals("255", ResourceUtils.resourceIdToName(holder, 255))
        assertEquals("com.web2native:color/bar_default", ResourceUtils.resourceIdToName(holder, 0x7f0603c3))
    }

    @Test
    fun aStateStaysActiveOnlyWhileItHasUsers() {
        var users = 1
        val state = ViewState(ViewStateHolder { users })
        assertSame(state, DialogStyler.ensureActive(state))
        users = 0
        // With one user the same state is returned. With none, the shared INACTIVE state is
        // returned instead.
        assertSame(ViewState.INACTIVE, DialogStyler.ensureActive(state))
    }
}
