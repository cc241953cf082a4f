package pt.pridaria.meteo.frags.maps

import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.SeekBar
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayout
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import pt.pridaria.meteo.R
import pt.pridaria.meteo.TestSupport
import pt.pridaria.meteo.frags.SatelliteMapLayersDialogFrag
import pt.pridaria.meteo.frags.home.MapsFragment
import pt.pridaria.meteo.server.IPMAAPI

/** The maps tab; the map itself never becomes ready here (no Play services), so markers and overlays are not drawn. */
@RunWith(RobolectricTestRunner::class)
class MapsFragmentTest {
    private val ctx = RuntimeEnvironment.getApplication()

    /** Shows MapsFragment the way HomeActivity's maps tab does (HomeActivity itself opens on the forecast tab of other jobs), on the map of [tab]. */
    private fun openMaps(tab: Int): Fragment {
        val act = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        act.supportFragmentManager.beginTransaction().replace(android.R.id.content, MapsFragment()).commit()
        idle()
        act.findViewById<TabLayout>(R.id.tl_tabs).getTabAt(tab)!!.select()
        idle()
        return act.supportFragmentManager.findFragmentById(android.R.id.content)!!.childFragmentManager.findFragmentById(R.id.fl_mapcont)!!
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    private fun <T : View> Fragment.v(id: Int): T = requireView().findViewById(id)
    private fun Fragment.loaded() = TestSupport.awaitUntil { v<View>(R.id.ll_loading).visibility == View.GONE }

    @Test
    fun observationMapLoadsRetriesAndSwitchesVariable() {
        val frag = TestSupport.offline { openMaps(0).also { it.loaded() } }
        assertTrue(frag is ObservationMapFragment)
        assertEquals(View.VISIBLE, frag.v<View>(R.id.ll_error).visibility)

        frag.v<View>(R.id.bt_tryagain).performClick()
        assertEquals(View.GONE, frag.v<View>(R.id.ll_error).visibility)
        frag.loaded()
        assertEquals(View.GONE, frag.v<View>(R.id.ll_error).visibility)
        val times = ((TestSupport.api(ctx, IPMAAPI.GETOBSERVATIONDATA).data as Pair<*, *>).second as JSONObject).length()
        val sb = frag.v<SeekBar>(R.id.sb_timeline)
        assertEquals(times - 1, sb.max)
        assertEquals(sb.max, sb.progress)

        val legends = mapOf(R.id.ib_mspofprec to R.drawable.obsmap_legend_prec, R.id.ib_mspofwind to R.drawable.obsmap_legend_vento,
                R.id.ib_mspofhr to R.drawable.obsmap_legend_hr, R.id.ib_mspoftemp to R.drawable.obsmap_legend_temp)
        for ((button, legend) in legends) {
            frag.v<View>(button).performClick()
            assertEquals(listOf(button), legends.keys.filter { frag.v<View>(it).isSelected })
            assertEquals(legend, shadowOf(frag.v<ImageView>(R.id.iv_legend).drawable).createdFromResId)
        }
    }

    @Test
    fun satelliteMapSpansAllLayersAndSwitchesLayers() {
        val frag = openMaps(1) as SatteliteMapFragment
        frag.loaded()
        val index = TestSupport.api(ctx, IPMAAPI.GETJSON, "https://www.pridaria.pt/resources.www/transf/satelite/satelites.json").data as JSONObject
        val times = listOf("msg-108", "msg-108-topos", "msg-am").flatMap { index.getJSONObject(it).let { l -> l.keys().asSequence().filter { k -> !l.isNull(k) }.toList() } }.toSet()
        assertEquals(times.size - 1, frag.sbtimeline.max)
        assertEquals(frag.sbtimeline.max, frag.sbtimeline.progress)

        fun layers(): SatelliteMapLayersDialogFrag {
            frag.v<View>(R.id.ib_lyrschange).performClick()
            idle()
            return frag.childFragmentManager.findFragmentByTag("SatelliteMapLayersDialogFrag") as SatelliteMapLayersDialogFrag
        }
        var dialog = layers()
        assertFalse(dialog.requireView().findViewById<CheckBox>(R.id.cb_msgam).isChecked)
        assertFalse(dialog.requireView().findViewById<CheckBox>(R.id.cb_msgcombined).isChecked)
        dialog.requireView().findViewById<View>(R.id.cb_msgam).performClick()
        dialog.requireView().findViewById<View>(R.id.bt_save).performClick()
        idle()
        assertTrue(frag.lyrshowmsgam)
        assertFalse(frag.lyrshowcombmsg108)
        dialog = layers()
        assertTrue(dialog.requireView().findViewById<CheckBox>(R.id.cb_msgam).isChecked)
        assertFalse(dialog.requireView().findViewById<CheckBox>(R.id.cb_msgcombined).isChecked)
    }

    @Test
    fun radarMapSpansItsFrames() {
        val frag = openMaps(2)
        assertTrue(frag is RadarMapFragment)
        frag.loaded()
        val frames = (TestSupport.api(ctx, IPMAAPI.GETJSON, "https://www.pridaria.pt/resources.www/transf/radar/imgs-radar.json").data as JSONObject).getJSONArray("Portugal").length()
        val sb = frag.v<SeekBar>(R.id.sb_timeline)
        assertEquals(frames - 1, sb.max)
        assertEquals(sb.max, sb.progress)
    }
}
