/*
 * Drives ChooseLocationActivity under Robolectric. After TestSupport.api fetches the
 * IPMAAPI.LOADLOCTIONS request, the test types into the search field and reads the names the list
 * shows. It then taps one row and checks that the screen hands on to StartActivity, finishes, and
 * leaves that location as the only favourite in LocalDB.
 */
package pt.pridaria.meteo

import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pt.pridaria.meteo.db.LocalDB
import pt.pridaria.meteo.server.IPMAAPI

@RunWith(RobolectricTestRunner::class)
class ChooseLocationActivityTest {
    @Test
    fun typingListsMatchingLocationsAndTappingOneMakesItAFavourite() {
        val ctx = RuntimeEnvironment.getApplication()
        TestSupport.api(ctx, IPMAAPI.LOADLOCTIONS)
        val activity = Robolectric.buildActivity(ChooseLocationActivity::class.java).setup().get()
        val search = activity.findViewById<EditText>(R.id.et_search)
        val list = activity.findViewById<RecyclerView>(R.id.rv_itens)

        // Typing then clearing checks that an empty query ends with no rows, even right after a
        // non-empty one.
        search.setText("x")
        search.setText("")
        assertEquals(0, list.adapter!!.itemCount)
        search.setText("pO")
        // Runs queued main-looper work so the list lays out the matching rows before they are
        // counted. The mixed-case query pO matches both Ponta Delgada and Porto, so matching
        // ignores case.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("Ponta Delgada", "Porto"), (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.tv_name).text.toString() })

        list.getChildAt(1).performClick()
        assertEquals(StartActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)
        val db = LocalDB(ctx)
        // 1131200 is the id HomeTest names porto, which is the second row tapped above.
        assertEquals(arrayListOf(1131200L), db.favlocationsforsync())
        db.close()
    }
}
