/*
 * Drives StartActivity's launch routing under Robolectric: to the privacy gate until the policy is
 * accepted, through a metadata sync that fails offline and is retried, to ChooseLocationActivity,
 * and, with a favourite stored, to HomeActivity after its forecast, warnings and fire risk load.
 * Each test builds activities with setup() and lets the app's background downloads post back
 * through TestSupport's looper polling. It reads the next screen from the intent the activity
 * recorded, then checks APPUtils preferences and LocalDB rows.
 */
package pt.pridaria.meteo

import android.app.Activity
import android.content.Intent
import android.database.DatabaseUtils
import android.view.View
import android.widget.Button
import android.widget.ScrollView
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import pt.pridaria.meteo.db.LocalDB
import pt.pridaria.meteo.utils.APPUtils

@RunWith(RobolectricTestRunner::class)
class StartActivityTest {
    private val ctx = RuntimeEnvironment.getApplication()

    /** Runs the main looper until [activity] starts another screen, and hands back that intent. */
    private fun nextScreen(activity: Activity): Intent {
        // peekNextStartedActivity leaves the recorded intent in place while polling;
        // nextStartedActivity then removes it, so a later call waits for the next launch instead
        // of returning the same one again.
        TestSupport.awaitUntil { shadowOf(activity).peekNextStartedActivity() != null }
        return shadowOf(activity).nextStartedActivity
    }

    @Test
    fun privacyGateOpensUntilTheScrolledPolicyIsAccepted() {
        val start = Robolectric.buildActivity(StartActivity::class.java).setup().get()
        val gateIntent = nextScreen(start)
        assertEquals(PrivatePolicyConfirmActivity::class.java.name, gateIntent.component!!.className)
        assertTrue(start.isFinishing)

        val gate = Robolectric.buildActivity(PrivatePolicyConfirmActivity::class.java, gateIntent).setup().get()
        assertTrue(gate.findViewById<TextView>(R.id.tv_text).text.startsWith(
            ctx.resources.openRawResource(R.raw.privacypolicy_en).bufferedReader().readLine()!!))
        val continueButton = gate.findViewById<Button>(R.id.bt_continue)
        val scroll = gate.findViewById<ScrollView>(R.id.sv_privatepolicy)
        // Firing the observer's scroll dispatch by reflection runs the gate's scroll handling at
        // once while still at the top, and the button is expected to stay disabled.
        ReflectionHelpers.callInstanceMethod<Any>(scroll.viewTreeObserver, "dispatchOnScrollChanged")
        assertFalse(continueButton.isEnabled)

        // Scrolling by the content child's full height reaches the bottom, since ScrollView clamps
        // to its maximum; dispatching again then enables the button.
        scroll.scrollTo(0, scroll.getChildAt(0).height)
        ReflectionHelpers.callInstanceMethod<Any>(scroll.viewTreeObserver, "dispatchOnScrollChanged")
        assertTrue(continueButton.isEnabled)
        continueButton.performClick()
        // The click stores acceptance in preferences before the gate reopens StartActivity.
        assertTrue(APPUtils.acceptedprivacy(ctx))
        assertEquals(StartActivity::class.java.name, nextScreen(gate).component!!.className)
    }

    @Test
    fun firstStartSyncsMetadataRetryingAfterAFailureThenOpensChooseLocation() {
        APPUtils.setAcceptedprivacy(ctx)
        // The wait runs inside offline so the first sync fails while HTTPS goes to the dead proxy;
        // the visible error panel and the flag still set show the sync was not recorded as done.
        val start = TestSupport.offline {
            Robolectric.buildActivity(StartActivity::class.java).setup().get().also { start ->
                TestSupport.awaitUntil { start.findViewById<View>(R.id.ll_error).visibility == View.VISIBLE }
            }
        }
        assertTrue(APPUtils.needsyncmetadata(ctx))

        // The retry runs with the network back; the error panel hides at once, and after the
        // launch the flag is cleared and every metadata table has rows.
        start.findViewById<Button>(R.id.bt_tryagain).performClick()
        assertEquals(View.GONE, start.findViewById<View>(R.id.ll_error).visibility)
        assertEquals(ChooseLocationActivity::class.java.name, nextScreen(start).component!!.className)
        assertFalse(APPUtils.needsyncmetadata(ctx))
        val db = LocalDB(ctx)
        for (table in listOf(LocalDB.t_locs, LocalDB.t_descr_tempo, LocalDB.t_descr_prec, LocalDB.t_descr_vento, LocalDB.t_nascerporsol)) {
            assertTrue(table, DatabaseUtils.queryNumEntries(db.db, table) > 0)
        }
        db.close()
    }

    @Test
    fun startWithAFavouriteLoadsItsForecastWarningsAndFireRiskThenOpensHome() {
        APPUtils.setAcceptedprivacy(ctx)
        TestSupport.favourites(ctx, 1110600)
        val start = Robolectric.buildActivity(StartActivity::class.java).setup().get()
        val homeIntent = nextScreen(start)
        assertEquals(HomeActivity::class.java.name, homeIntent.component!!.className)
        assertTrue(start.isFinishing)
        val db = LocalDB(ctx)
        for (table in listOf(LocalDB.t_forecasts, LocalDB.t_warnings, LocalDB.t_prircm)) {
            assertTrue(table, DatabaseUtils.queryNumEntries(db.db, table) > 0)
        }
        db.close()
        assertFalse(APPUtils.needsyncprircm(ctx))
    }
}
