/*
 * Shows a timeline of satellite images on a map. It loads a JSON index that lists an image path
 * per timestamp for three layers, merges all timestamps into one sorted list that drives the seek
 * bar, and draws the overlays for the selected timestamp. Each image is downloaded the first time
 * it is needed, and its GroundOverlayOptions are cached in the layer's map entry. State shared
 * across methods includes the date list, the three layer maps, the two layer toggles and the seek
 * bar position. The calls run in this order: onCreateView wires the views and calls loaddata,
 * loaddata moves the slider, which triggers buildmap, and buildmap calls getimage for missing
 * images, whose callback draws and caches them.
 */
package pt.pridaria.meteo.frags.maps

import android.content.Context
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.GroundOverlayOptions
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MapStyleOptions

import android.graphics.Bitmap

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.HashMap
import java.util.Locale
import java.util.TimeZone

import org.json.JSONException
import org.json.JSONObject

import pt.cytafen.core.gggoogmaps.GGGoogMapFragment
import pt.cytafen.core.ggutils.GGLogger
import pt.cytafen.core.ggutils.server.GGAsyncTaskListener_v2
import pt.cytafen.core.ggutils.server.GGAsyncTaskResult
import pt.pridaria.meteo.R
import pt.pridaria.meteo.dto.DTOGroudOverlayCache
import pt.pridaria.meteo.frags.SatelliteMapLayersDialogFrag
import pt.pridaria.meteo.server.IPMAAPI

class SatteliteMapFragment : Fragment() {

    /**
     * Sorted ascending and free of duplicates, this list is the union of the timestamps of all
     * three layers. The seek bar progress is an index into it, so slider position i means
     * dates[i].
     */
    internal var dates = ArrayList<Date>()

    /**
     * Both toggles start false and are changed only by the layers dialog callback. At first only
     * msg-108 is drawn, because buildmap draws that layer without checking any flag.
     */
    internal var lyrshowmsgam:Boolean = false
    internal var lyrshowcombmsg108:Boolean = false

    /**
     * It is assigned further down in onCreateView, after the button listeners are set. The
     * listeners read it only when clicked, and by then it holds the child map fragment.
     */
    internal lateinit var mapFrag: GGGoogMapFragment

    private lateinit var tvcurrentdate: TextView
    internal lateinit var sbtimeline:SeekBar

    /**
     * All three maps are keyed by the epoch milliseconds of a parsed UTC key, which is the same
     * value as Date.time in dates. This lets buildmap look up every layer with one timestamp. A
     * missing key only means that layer has no image at that time.
     */
    internal var datamsg108 = HashMap<Long,DTOGroudOverlayCache>()
    internal var datamsg108comb = HashMap<Long,DTOGroudOverlayCache>()
    internal var datamsgam = HashMap<Long,DTOGroudOverlayCache>()


    /**
     * Formats the selected date for the label in the device's default time zone and locale, while
     * loaddata parses the JSON keys as UTC.
     */
    private val datef =  SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
    private lateinit var llerror: LinearLayout
    private lateinit var llloading: LinearLayout


    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {

        val root = inflater.inflate(R.layout.fragment_map_satellite, container, false)


        llerror = root.findViewById(R.id.ll_error)
        llloading = root.findViewById(R.id.ll_loading)
        sbtimeline = root.findViewById(R.id.sb_timeline)
        tvcurrentdate = root.findViewById(R.id.tv_currentdate)

        val ibzoompt100 = root.findViewById<ImageButton>(R.id.ib_zoompt100)
        // The three zoom buttons differ only in their two corner points. Each waits for the map
        // through onMapReadyCallback and then animates to the box built from those points.
        ibzoompt100.setOnClickListener {
            mapFrag.onMapReadyCallback { gooMap ->
                val builder = LatLngBounds.Builder()
                builder.include(LatLng(42.154418, -6.189352))
                builder.include(LatLng(36.961849, -9.5169795))


                // The padding is 8 dp converted to pixels as densityDpi * 8 / DENSITY_DEFAULT
                // (160). On a 480 dpi screen that gives 480 * 8 / 160 = 24 px, and integer
                // division truncates any remainder.
                gooMap.animateCamera(
                    CameraUpdateFactory.newLatLngBounds(
                        builder.build(),
                        resources.displayMetrics.densityDpi
                        * 8 / DisplayMetrics.DENSITY_DEFAULT))
            }
        }

        val ibzoompt200 = root.findViewById<ImageButton>(R.id.ib_zoompt200)
        ibzoompt200.setOnClickListener {
            mapFrag.onMapReadyCallback { gooMap ->
                val builder = LatLngBounds.Builder()
                builder.include(LatLng(40.085113, -32.431471))
                builder.include(LatLng(36.092058,-23.444655))


                gooMap.animateCamera(
                    CameraUpdateFactory.newLatLngBounds(
                        builder.build(),
                        resources.displayMetrics.densityDpi
                        * 8 / DisplayMetrics.DENSITY_DEFAULT))
            }
        }
        val ibzoompt300 = root.findViewById<ImageButton>(R.id.ib_zoompt300)
        ibzoompt300.setOnClickListener {
            mapFrag.onMapReadyCallback { gooMap ->
                val builder = LatLngBounds.Builder()
                builder.include(LatLng(33.489529, -17.693312))
                builder.include(LatLng(32.127595, -15.726760))


                gooMap.animateCamera(
                    CameraUpdateFactory.newLatLngBounds(
                        builder.build(),
                        resources.displayMetrics.densityDpi
                        * 8 / DisplayMetrics.DENSITY_DEFAULT))
            }
        }
        val ibschange = root.findViewById<ImageButton>(R.id.ib_lyrschange)
        ibschange.setOnClickListener {
            // Opens the dialog with the current toggles. Its onchange callback writes both toggles
            // back and redraws, so the new set of layers appears at once for the date under the
            // slider.
            SatelliteMapLayersDialogFrag.newInstance(lyrshowmsgam,lyrshowcombmsg108,
               object  :SatelliteMapLayersDialogFrag.SatelliteMapLayerChangerListenner{
                    override fun onchange(showam:Boolean,showmsgcombined:Boolean) {
                        lyrshowmsgam = showam
                        lyrshowcombmsg108 = showmsgcombined
                        buildmap()
                    }
                }).show(childFragmentManager,"SatelliteMapLayersDialogFrag")
        }


        mapFrag = childFragmentManager.findFragmentById(R.id.gg_mapfrag) as GGGoogMapFragment

        // Without a context none of this block runs, so there is no retry handler, no map style,
        // no start camera and no index load.
        context?.let { ctx ->
            root.findViewById<Button>(R.id.bt_tryagain).setOnClickListener {
                // Retrying reruns the whole index load, which clears and refills all three maps
                // and the date list.
                loaddata(ctx)
            }
            mapFrag.onMapReadyCallback { gooMap ->
                gooMap.uiSettings.isCompassEnabled = false
                gooMap.uiSettings.isRotateGesturesEnabled = false
                gooMap.uiSettings.isMyLocationButtonEnabled = false
                gooMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(ctx, R.raw.greystyle))

                val builder = LatLngBounds.Builder()
                builder.include(LatLng(42.154418, -6.189352))
                builder.include(LatLng(36.961849, -9.5169795))


                // Uses moveCamera rather than animateCamera, so the first frame already shows the
                // start box. Its corners are the same as those of the first zoom button.
                gooMap.moveCamera(
                    CameraUpdateFactory.newLatLngBounds(
                        builder.build(),
                        resources.displayMetrics.densityDpi
                        * 8 / DisplayMetrics.DENSITY_DEFAULT))
            }

            loaddata(ctx)



        }

        sbtimeline.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onStartTrackingTouch(seekBar: SeekBar?) {}

            override fun onStopTrackingTouch(seekBar: SeekBar?) {}

            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                    // Redraws on every progress change, whether the user drags the slider or
                    // loaddata sets it. Each step clears the map and re-adds the cached overlays
                    // for the new date.
                    buildmap()
            }
        })

        return root
    }

    /**
     * Shows the loading panel, fetches the JSON index and parses its three layer objects into
     * their maps. The success path hides the loading panel and returns early. A failed result or a
     * JSONException falls through to the lines that show the error panel.
     */
    private fun loaddata(ctx:Context)
    {
        llerror.visibility = View.GONE
        llloading.visibility = View.VISIBLE

        IPMAAPI(ctx,object : GGAsyncTaskListener_v2 {

        override fun onFinishedTask(result: GGAsyncTaskResult?) {


                try {

                if (result != null && result.status == GGAsyncTaskResult.RESPONSE_STATUS.SUCCESS) {
                    val gmt =
                        SimpleDateFormat("yyyy-MM-dd'T'HH:mm", Locale.getDefault())
                    // Each key is read as a UTC minute, and the parsed Date's time in milliseconds
                    // becomes the map key.
                    gmt.timeZone = TimeZone.getTimeZone("UTC")

                    val json = result.data as JSONObject


                    val datamsg108comb = json.getJSONObject("msg-108-topos")
                    // Old entries are cleared before refilling, so a reload also drops any cached
                    // overlays. The dates list is cleared once here, before the first layer, and
                    // all three layers then add into it.
                    this@SatteliteMapFragment.datamsg108comb.clear()
                    dates.clear()

                
                    for (keydate in datamsg108comb.keys()) {
                        val dateobj = gmt.parse(keydate)
                        dateobj?.let {
                            // A JSON null value is skipped entirely, so that timestamp gets no
                            // entry in this layer and adds no date on its own.
                            if (!datamsg108comb.isNull(keydate))
                            {
                                this@SatteliteMapFragment.datamsg108comb[it.time] =
                                    DTOGroudOverlayCache(datamsg108comb.getString(keydate), null, false)
                                // A date found in several layers goes into the list only once, and
                                // adddateifneedded keeps the list sorted.
                                adddateifneedded(it)
                            }
                        }
                    }

                    val datamsg108 = json.getJSONObject("msg-108")
                    this@SatteliteMapFragment.datamsg108.clear()

                    for (keydate in datamsg108.keys()) {
                        val dateobj = gmt.parse(keydate)
                        dateobj?.let {
                            if (!datamsg108.isNull(keydate))
                            {
                                this@SatteliteMapFragment.datamsg108[it.time] =
                                    DTOGroudOverlayCache(datamsg108.getString(keydate), null, false)
                                adddateifneedded(it)
                            }

                        }
                    }

                    val datamsgam = json.getJSONObject("msg-am")
                    this@SatteliteMapFragment.datamsgam.clear()
                    for (keydate in datamsgam.keys()) {
                        val dateobj = gmt.parse(keydate)
                        dateobj?.let {
                            if (!datamsgam.isNull(keydate))
                            {
                                this@SatteliteMapFragment.datamsgam[it.time] =
                                    DTOGroudOverlayCache(datamsgam.getString(keydate), null, false)
                                adddateifneedded(it)
                            }

                        }
                    }

                    // Puts the slider on the last and newest date, e.g. 12 dates give max 11 and
                    // progress 11; if it is there already, no change fires, so the map is drawn here.
                    sbtimeline.max = dates.size - 1
                    if (sbtimeline.progress == dates.size - 1) buildmap() else sbtimeline.progress = dates.size - 1

                    llloading.visibility = View.GONE

                    return
                }

            } catch (e: JSONException) {
                GGLogger.log_exception(javaClass, e)
            }
                llerror.visibility = View.VISIBLE
                llloading.visibility = View.GONE
        }

        override fun updateMessage(msg: String?) {
        }
    }).axecuteAsync(IPMAAPI.GETJSON,"https://www.pridaria.pt/resources.www/transf/satelite/satelites.json")
    }


    // Inserts the date keeping the list sorted in ascending order, skipping duplicates
    private fun adddateifneedded(dateobj:Date)
    {
        // contains uses Date.equals, which compares the millisecond values, so a timestamp already
        // added by another layer is ignored.
        if (dates.contains(dateobj)) return
        // For example, with dates at 10:00 and 10:30, a 10:15 date first meets a later entry at
        // index 1 and is inserted there. An 11:00 date passes every entry and is appended below.
        // The scan is linear, so each insert costs O(n).
        for (i in dates.indices) {
            if(dateobj.time < dates[i].time)
            {
                dates.add(i,dateobj)
                return
            }
        }
        dates.add(dateobj)
    }

    /**
     * Redraws from scratch for the slider's date. It clears the map, then for each layer either
     * adds the cached overlay or starts its download. msg-108 is always handled, while the other
     * two layers are handled only when their toggles are on.
     */
    internal fun buildmap()
    {

        mapFrag.onMapReadyCallback { gmap ->
            gmap.clear()
            // Before the index has loaded, or after it failed, there is no date to draw.
            val datetomap = dates.getOrNull(sbtimeline.progress) ?: return@onMapReadyCallback
            tvcurrentdate.text = datef.format(datetomap)


            // ######## msg-108  ############################################
            var msg108 = datamsg108[datetomap.time]

            if(msg108 != null )
            {

                // Each entry is in one of three states. If the overlay is cached, it is drawn now.
                // If it is not cached and not loading, getimage starts a download and its callback
                // draws the result. If it is loading, the state is only logged, so moving the
                // slider back and forth does not start duplicate downloads.
                if (msg108.grdoverlay == null) {
                    if(!msg108.onloading) {
                        getimage("msg108", datetomap.time)
                    }else{
                        GGLogger.log_i("SatteliteMapFragment", "Layer on loding ${msg108.imgpath}}")
                    }
                } else {
                    // gmap.clear above removed every earlier overlay, so the cached options must
                    // be added again on each redraw.
                    gmap.addGroundOverlay(msg108.grdoverlay as GroundOverlayOptions)
                }
            }

            // ######## msg-am ############################################
            if (lyrshowmsgam) {
                var msgam = datamsgam[datetomap.time]

                if(msgam != null) {
                    if (msgam.grdoverlay == null) {
                        if (!msgam.onloading) {

                            getimage("msgam", datetomap.time)
                        }else{
                            GGLogger.log_i("SatteliteMapFragment", "Layer on loding ${msgam.imgpath}}")
                        }
                    } else {
                        gmap.addGroundOverlay(msgam.grdoverlay as GroundOverlayOptions)
                    }
                }
            }



            // ######## msg-108 combined ############################################

            if (lyrshowcombmsg108) {
                var msg108comb = datamsg108comb[datetomap.time]

                if(msg108comb != null) {
                    if (msg108comb.grdoverlay == null) {
                        if (!msg108comb.onloading) {

                            getimage("combmsg108", datetomap.time)
                        }else{
                            GGLogger.log_i("SatteliteMapFragment", "Layer on loding ${msg108comb.imgpath}}")
                        }
                    } else {
                        gmap.addGroundOverlay(msg108comb.grdoverlay as GroundOverlayOptions)
                    }
                }
            }

        }
    }

    /**
     * Downloads one layer image for one timestamp and turns it into a ground overlay over a fixed
     * box. The type string picks the map, the URL folder and the z-index. An unknown type yields
     * an empty URL, so nothing is requested.
     */
    private  fun getimage(type:String,datms:Long)
    {
        context?.let { ctx ->
            var zindex = 1.0f
            val requesturl = when (type) {
                "msg108" -> {
                    // The entry is flagged as loading before the request goes out. If buildmap
                    // runs again in the meantime, it sees the flag and skips a second download.
                    datamsg108[datms]?.onloading = true
                    // Z-indexes are 2 for msg108, 3 for msgam and 4 for combmsg108. A higher index
                    // draws on top whatever the add order, so the combined layer covers msg-am,
                    // which covers msg-108.
                    zindex = 2.0f
                    "https://www.pridaria.pt/resources.www/transf/satelite/por/msg-108/${datamsg108[datms]?.imgpath}"
                }
                "combmsg108" -> {
                    datamsg108comb[datms]?.onloading = true
                    zindex = 4.0f
                    "https://www.pridaria.pt/resources.www/transf/satelite/por/msg-108-topos/${datamsg108comb[datms]?.imgpath}"
                }
                "msgam" -> {
                    datamsgam[datms]?.onloading = true
                    zindex = 3.0f
                    "https://www.pridaria.pt/resources.www/transf/satelite/por/msg-am/${datamsgam[datms]?.imgpath}"
                }

                else -> ""
            }

            if(requesturl != "") {

                IPMAAPI(ctx, object : GGAsyncTaskListener_v2 {
                    override fun onFinishedTask(result: GGAsyncTaskResult?) {
                        try {
                            if (result != null && result.status == GGAsyncTaskResult.RESPONSE_STATUS.SUCCESS) {

                                val overlay = GroundOverlayOptions()
                                    .image(BitmapDescriptorFactory.fromBitmap(result.data as Bitmap))
                                val builder = LatLngBounds.Builder()
                                // Every layer image is stretched over this same box, whatever its
                                // pixel size.
                                builder.include(LatLng(47.7357729, 0.9946875))
                                builder.include(LatLng(28.3935343, -35.0343252))
                                val bounds = builder.build()

                                val gdov = overlay.positionFromBounds(bounds).zIndex(zindex)

                                // The slider may have moved while the download ran. The overlay is
                                // drawn only if the slider still points at this timestamp;
                                // otherwise it is just cached until that date is shown.
                                if (dates.getOrNull(sbtimeline.progress)?.time == datms) {
                                    mapFrag.onMapReadyCallback { gmap ->
                                        gmap.addGroundOverlay(gdov)
                                    }
                                }

                                // Caching the overlay and clearing the loading flag lets later
                                // buildmap calls draw it directly, without a new download.
                                when (type) {
                                    "msg108" -> {
                                        datamsg108[datms]?.onloading = false
                                        datamsg108[datms]?.grdoverlay = gdov
                                    }
                                    "combmsg108" -> {
                                        datamsg108comb[datms]?.onloading = false
                                        datamsg108comb[datms]?.grdoverlay = gdov
                                    }
                                    "msgam" -> {
                                        datamsgam[datms]?.onloading = false
                                        datamsgam[datms]?.grdoverlay = gdov
                                    }
                                }
                            } else {
                                GGLogger.log_d(" ----------> download error")
                                // On failure the flag is reset and no overlay is kept, so the next
                                // buildmap for this date tries the download again.
                                when (type) {
                                    "msg108" -> {
                                        datamsg108[datms]?.onloading = false
                                        datamsg108[datms]?.grdoverlay = null
                                    }
                                    "combmsg108" -> {
                                        datamsg108comb[datms]?.onloading = false
                                        datamsg108comb[datms]?.grdoverlay = null
                                    }
                                    "msgam" -> {
                                        datamsgam[datms]?.onloading = false
                                        datamsgam[datms]?.grdoverlay = null
                                    }
                                }
                            }
                        } catch (e: JSONException) {
                            GGLogger.log_exception(javaClass, e)
                        }
                    }

                    override fun updateMessage(msg: String?) {
                    }

                }).axecuteAsync(IPMAAPI.DOWNLOADIMG, requesturl)
            }
        }
    }
}
