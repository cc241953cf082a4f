/*
 * Opens each tab of MapsFragment (observations, satellite, radar) inside a bare AppCompatActivity
 * and checks what its map fragment hands to the map recorded by StandInMaps: markers, ground
 * overlays and camera bounds. The expected side is rebuilt on its own by fetching the same feeds
 * through TestSupport.api and drawing icons with ObsMapUtils. Images are compared as hashes of
 * their pixels, which needs native graphics mode to give real pixels. The tests first go offline
 * to check the error panel and retry, then move the timeline seek bar to check that times and
 * cached images follow.
 */
package pt.pridaria.meteo.frags.maps

import android.graphics.Bitmap
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.google.android.gms.dynamic.ObjectWrapper
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.GroundOverlayOptions
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.material.tabs.TabLayout
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import pt.pridaria.meteo.R
import pt.pridaria.meteo.TestSupport
import pt.pridaria.meteo.dto.DTOObsStation
import pt.pridaria.meteo.dto.DTOObsStationData
import pt.pridaria.meteo.frags.SatelliteMapLayersDialogFrag
import pt.pridaria.meteo.frags.home.MapsFragment
import pt.pridaria.meteo.server.IPMAAPI
import pt.pridaria.meteo.utils.ObsMapUtils

/** The maps tab, on the stand-in for Play services' maps (stubs/StandInMaps.java), which keeps what each map is given. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MapsFragmentTest {
    private val ctx = RuntimeEnvironment.getApplication()

    /** Shows MapsFragment the way HomeActivity's maps tab does (HomeActivity itself opens on the forecast tab of other jobs), on the map of [tab]. */
    private fun openMaps(tab: Int): Fragment {
        // The maps setup comes before the fragment is created, and each commit and tab selection
        // is followed by idle so the transaction and the child swap have run before the lookup.
        TestSupport.playServices(ctx)
        val act = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        act.supportFragmentManager.beginTransaction().replace(android.R.id.content, MapsFragment()).commit()
        idle()
        act.findViewById<TabLayout>(R.id.tl_tabs).getTabAt(tab)!!.select()
        idle()
        // The tab's map lives as a child fragment in fl_mapcont, so the result is that child, not
        // MapsFragment.
        return act.supportFragmentManager.findFragmentById(android.R.id.content)!!.childFragmentManager.findFragmentById(R.id.fl_mapcont)!!
    }

    /**
     * Runs only what is already queued on the main looper; background downloads need awaitUntil
     * instead.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    private fun <T : View> Fragment.v(id: Int): T = requireView().findViewById(id)
    /**
     * ll_loading goes away after a failure as well as after success, so callers check ll_error
     * themselves.
     */
    private fun Fragment.loaded() = TestSupport.awaitUntil { v<View>(R.id.ll_loading).visibility == View.GONE }
    /**
     * The most recently created map, which belongs to the tab opened last.
     */
    private fun map() = StandInMaps.maps.last()

    /** The time that tv_currentdate shows, in the device's zone, written as [pattern] in UTC (the feeds' keys and file names). */
    private fun Fragment.shown(pattern: String) = SimpleDateFormat(pattern, Locale.getDefault()).apply { timeZone = TimeZone.getTimeZone("UTC") }
            .format(SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).parse(v<TextView>(R.id.tv_currentdate).text.toString())!!)

    /** A bitmap's pixels, as one number that differs when a pixel does. */
    private fun Bitmap.pixels() = IntArray(width * height).also { getPixels(it, 0, width, 0, 0, width, height) }.contentHashCode()
    /**
     * Works only for descriptors built from a bitmap, whose wrapped object is that Bitmap.
     */
    private fun BitmapDescriptor?.pixels() = (ObjectWrapper.unwrap(this!!.zza()) as Bitmap).pixels()
    private fun download(url: String) = (TestSupport.api(ctx, IPMAAPI.DOWNLOADIMG, url).data as Bitmap).pixels()
    /**
     * Waits on the live overlay list for the exact count, then sorts a copy by zIndex so the
     * lowest layer comes first.
     */
    private fun overlays(count: Int): List<GroundOverlayOptions> = map().overlays.also { TestSupport.awaitUntil { it.size == count } }.sortedBy { it.zIndex }

    /** The markers that the observations [obs] give at [key] for the variable of [button], through ObsMapUtils, as the map holds them. */
    private fun markers(obs: Pair<*, *>, key: String, button: Int): List<Pair<LatLng, Int>> {
        // obs is the pair that GETOBSERVATIONDATA returns: station features first, then
        // observations keyed by time.
        val features = obs.first as JSONArray
        // Station positions come from each feature's geometry through DTOObsStation, keyed by
        // idEstacao.
        val stations = (0 until features.length()).map { features.getJSONObject(it) }
                .associate { it.getJSONObject("properties").getLong("idEstacao") to DTOObsStation(0, "", it.getJSONObject("geometry")).poslatlon }
        val values = (obs.second as JSONObject).getJSONObject(key)
        // Values of -90 or below get no marker; others get a circle in the variable's colour,
        // labelled with one decimal in the default locale's format, so 12.46 shows as 12.5.
        val circle = { value: Float?, colour: (Float) -> Int -> value?.takeIf { it > -90 }?.let { ObsMapUtils.circleicon(ctx, colour(it), "%.1f".format(it)) } }
        // Null entries and stations missing from the station list are skipped, and a wind marker
        // needs both direction and speed.
        return values.keys().asSequence().filter { !values.isNull(it) && stations[it.toLong()] != null }.mapNotNull { id ->
            val d = DTOObsStationData(id.toLong(), values.getJSONObject(id))
            when (button) {
                R.id.ib_mspoftemp -> circle(d.temperatura) { ObsMapUtils.gettempcolor(it) }
                R.id.ib_mspofprec -> circle(d.precAcumulada) { ObsMapUtils.getpreccolor(it) }
                R.id.ib_mspofhr -> circle(d.humidade) { ObsMapUtils.gethrcolor(it) }
                else -> if (d.windDir != null && d.windSpeed != null) ObsMapUtils.windicon(ctx, d.windDir!!, d.windSpeed!!) else null
            }?.let { stations[id.toLong()]!! to it.pixels() }
        }.sortedBy { it.first.toString() }.toList()
    }
    /**
     * Both sides sort by the position's text, so the comparison ignores the order in which markers
     * were added.
     */
    private fun drawn() = map().markers.map { it.position to it.icon.pixels() }.sortedBy { it.first.toString() }

    @Test
    fun observationMapLoadsRetriesAndDrawsEachVariable() {
        val frag = TestSupport.offline { openMaps(0).also { it.loaded() } }
        assertTrue(frag is ObservationMapFragment)
        assertEquals(View.VISIBLE, frag.v<View>(R.id.ll_error).visibility)

        // The retry runs online; the panel hides as soon as it is clicked and stays hidden once
        // loading ends.
        frag.v<View>(R.id.bt_tryagain).performClick()
        assertEquals(View.GONE, frag.v<View>(R.id.ll_error).visibility)
        frag.loaded()
        assertEquals(View.GONE, frag.v<View>(R.id.ll_error).visibility)
        val obs = TestSupport.api(ctx, IPMAAPI.GETOBSERVATIONDATA).data as Pair<*, *>
        // Time keys sort as text, and their year-first form makes that chronological; the seek bar
        // has one step per key and starts at the newest.
        val keys = (obs.second as JSONObject).keys().asSequence().sorted().toList()
        val sb = frag.v<SeekBar>(R.id.sb_timeline)
        assertEquals(keys.size - 1, sb.max)
        assertEquals(sb.max, sb.progress)
        // shown restates the device-zone label in UTC, so 13:10 in a zone one hour ahead becomes
        // 12:10, which can then equal a feed key.
        assertEquals(keys.last(), frag.shown("yyyy-MM-dd'T'HH:mm"))
        // Temperature is the variable drawn at first.
        assertEquals(markers(obs, keys.last(), R.id.ib_mspoftemp), drawn())
        assertTrue(drawn().isNotEmpty())
        assertEquals(LatLngBounds(LatLng(36.961849, -9.5169795), LatLng(42.154418, -6.189352)), map().camera)
        // The zoom button moves the camera to a second fixed box.
        frag.v<View>(R.id.ib_zoompt300).performClick()
        assertEquals(LatLngBounds(LatLng(32.127595, -17.693312), LatLng(33.489529, -15.726760)), map().camera)

        // mapOf keeps insertion order, so temperature is clicked last and is still the selected
        // variable for the timeline check after the loop.
        val legends = mapOf(R.id.ib_mspofprec to R.drawable.obsmap_legend_prec, R.id.ib_mspofwind to R.drawable.obsmap_legend_vento,
                R.id.ib_mspofhr to R.drawable.obsmap_legend_hr, R.id.ib_mspoftemp to R.drawable.obsmap_legend_temp)
        for ((button, legend) in legends) {
            frag.v<View>(button).performClick()
            assertEquals(listOf(button), legends.keys.filter { frag.v<View>(it).isSelected })
            assertEquals(legend, shadowOf(frag.v<ImageView>(R.id.iv_legend).drawable).createdFromResId)
            assertEquals(markers(obs, keys.last(), button), drawn())
        }

        // Progress max-3 is key index size-4: with 10 keys, max is 9 and progress 6 picks keys[6].
        sb.progress = sb.max - 3
        idle()
        assertEquals(keys[keys.size - 4], frag.shown("yyyy-MM-dd'T'HH:mm"))
        assertEquals(markers(obs, keys[keys.size - 4], R.id.ib_mspoftemp), drawn())
    }

    @Test
    fun satelliteMapDrawsTheChosenLayersAndRetriesAFailedImage() {
        // The index fails to load: changing layers then draws nothing, and the retry button loads it.
        val frag = TestSupport.offline { (openMaps(1) as SatteliteMapFragment).also { f -> TestSupport.awaitUntil { f.v<View>(R.id.ll_error).visibility == View.VISIBLE } } }
        // Each call opens the layers dialog afresh and finds it by its tag.
        fun layers(): SatelliteMapLayersDialogFrag {
            frag.v<View>(R.id.ib_lyrschange).performClick()
            idle()
            return frag.childFragmentManager.findFragmentByTag("SatelliteMapLayersDialogFrag") as SatelliteMapLayersDialogFrag
        }
        // Saving layers without an index adds no overlay.
        layers().requireView().findViewById<View>(R.id.bt_save).performClick()
        idle()
        assertTrue(map().overlays.isEmpty())
        frag.v<View>(R.id.bt_tryagain).performClick()
        frag.loaded()
        val index = TestSupport.api(ctx, IPMAAPI.GETJSON, "https://www.pridaria.pt/resources.www/transf/satelite/satelites.json").data as JSONObject
        // The timeline has one step for each time with a non-null entry in any of the three
        // layers, each counted once.
        val times = listOf("msg-108", "msg-108-topos", "msg-am").flatMap { index.getJSONObject(it).let { l -> l.keys().asSequence().filter { k -> !l.isNull(k) }.toList() } }.toSet()
        assertEquals(times.size - 1, frag.sbtimeline.max)
        assertEquals(frag.sbtimeline.max, frag.sbtimeline.progress)
        val images = "https://www.pridaria.pt/resources.www/transf/satelite/por/"
        // By default only the msg-108 layer is on, and its image file is named by the shown time
        // in UTC as yyyyMMddHHmm.
        val base = overlays(1).single()
        assertEquals(LatLngBounds(LatLng(28.3935343, -35.0343252), LatLng(47.7357729, 0.9946875)), base.bounds)
        assertEquals(download(images + "msg-108/" + frag.shown("yyyyMMddHHmm") + ".png"), base.image.pixels())
        var dialog = layers()
        assertFalse(dialog.requireView().findViewById<CheckBox>(R.id.cb_msgam).isChecked)
        assertFalse(dialog.requireView().findViewById<CheckBox>(R.id.cb_msgcombined).isChecked)
        dialog.requireView().findViewById<View>(R.id.cb_msgcombined).performClick()
        dialog.requireView().findViewById<View>(R.id.bt_save).performClick()
        idle()
        assertFalse(frag.lyrshowmsgam)
        assertTrue(frag.lyrshowcombmsg108)
        // Turning on the combined layer adds its overlay above the base, and the base's options
        // object is reused rather than rebuilt.
        val (cached, combined) = overlays(2)
        assertSame(base, cached)
        assertEquals(download(images + "msg-108-topos/" + frag.shown("yyyyMMddHHmm") + ".png"), combined.image.pixels())
        dialog = layers()
        assertFalse(dialog.requireView().findViewById<CheckBox>(R.id.cb_msgam).isChecked)
        assertTrue(dialog.requireView().findViewById<CheckBox>(R.id.cb_msgcombined).isChecked)

        // An image that can't be downloaded adds nothing; choosing its time again downloads it again.
        val earlier = frag.dates[frag.sbtimeline.max - 1].time
        // Offline, both images for the earlier time finish with onloading false and add no
        // overlay, while the newest time's overlays are taken off.
        TestSupport.offline {
            frag.sbtimeline.progress = frag.sbtimeline.max - 1
            TestSupport.awaitUntil { frag.datamsg108[earlier]!!.onloading == false && frag.datamsg108comb[earlier]!!.onloading == false }
        }
        assertTrue(map().overlays.isEmpty())
        // Back at the newest time, the same two overlays return.
        frag.sbtimeline.progress = frag.sbtimeline.max
        assertEquals(listOf(base, combined), overlays(2))
        // Choosing the failed time again downloads it again, now online, and the base image
        // matches.
        frag.sbtimeline.progress = frag.sbtimeline.max - 1
        assertEquals(download(images + "msg-108/" + frag.shown("yyyyMMddHHmm") + ".png"), overlays(2).first().image.pixels())
    }

    @Test
    fun radarMapDownloadsEachFrameOnce() {
        val frag = openMaps(2)
        assertTrue(frag is RadarMapFragment)
        frag.loaded()
        // The slider has one step per entry in the radar index's Portugal list.
        val frames = (TestSupport.api(ctx, IPMAAPI.GETJSON, "https://www.pridaria.pt/resources.www/transf/radar/imgs-radar.json").data as JSONObject).getJSONArray("Portugal").length()
        val sb = frag.v<SeekBar>(R.id.sb_timeline)
        assertEquals(frames - 1, sb.max)
        assertEquals(sb.max, sb.progress)
        val images = "https://www.pridaria.pt/resources.www/transf/radar/por/"
        val newest = overlays(1).single()
        assertEquals(LatLngBounds(LatLng(34.01161, -12.45479), LatLng(43.79278, -4.34547)), newest.bounds)
        assertEquals(download(images + frag.shown("yyyyMMddHHmm") + ".png"), newest.image.pixels())

        // One step back replaces the single overlay with the older frame's image.
        sb.progress = sb.max - 1
        val label = frag.v<TextView>(R.id.tv_currentdate).text.toString()
        val older = overlays(1).single()
        assertEquals(download(images + frag.shown("yyyyMMddHHmm") + ".png"), older.image.pixels())
        sb.progress = sb.max
        idle()
        // assertSame shows the newest frame's overlay is the cached object and not a second
        // download, while the label changes back.
        assertSame(newest, map().overlays.single())
        assertNotEquals(label, frag.v<TextView>(R.id.tv_currentdate).text.toString())
    }
}
