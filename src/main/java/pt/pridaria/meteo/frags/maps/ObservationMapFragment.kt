/*
 * Shows weather-station observations as markers on a map, with a seek bar to step through
 * observation times and four buttons to choose the quantity shown. onCreateView wires the views,
 * the camera presets and the listeners, sets up the map once it is ready, and then calls loaddata.
 * loaddata fetches the stations and the timed readings asynchronously, fills the stations,
 * stationsdata and dates fields, and moves the seek bar to the newest time. buildmap reads the
 * selected button and the seek bar position, sets the legend, clears the map and redraws every
 * marker. Each change of button or seek bar position goes through buildmap, so each one is a full
 * redraw.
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
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.MarkerOptions

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

import pt.cytafen.core.gggoogmaps.GGGoogMapFragment
import pt.cytafen.core.ggutils.GGLogger
import pt.cytafen.core.ggutils.server.GGAsyncTaskListener_v2
import pt.cytafen.core.ggutils.server.GGAsyncTaskResult
import pt.pridaria.meteo.R
import pt.pridaria.meteo.dto.DTOObsStation
import pt.pridaria.meteo.dto.DTOObsStationData
import pt.pridaria.meteo.server.IPMAAPI
import pt.pridaria.meteo.utils.ObsMapUtils

class ObservationMapFragment : Fragment() {

    private lateinit var mapFrag : GGGoogMapFragment
    private lateinit var llerror: LinearLayout
    private lateinit var llloading: LinearLayout
    private lateinit var sbtimeline: SeekBar
    private lateinit var tvcurrentdate: TextView
    private lateinit var ivlegend: ImageView
    /**
     * Has no time zone set, so it uses the device's default zone, while loaddata parses keys as
     * UTC; the label therefore shows device-local time.
     */
    private val datef = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())

    /**
     * Keyed by station id. Each successful load replaces the whole map.
     */
    private var stations = HashMap<Long, DTOObsStation>()
    /**
     * Keyed by the epoch milliseconds of each observation time, the same value as Date.time of the
     * matching entry in dates, so buildmap can look up a list from a seek bar index.
     */
    private var stationsdata = HashMap<Long, ArrayList<DTOObsStationData>>()
    /**
     * Kept in ascending order by loaddata; seek bar progress is an index into this list.
     */
    private var dates = ArrayList<Date>()
    /**
     * The selected quantity button. buildmap picks the legend and the marker kind from its id.
     */
    private var curdatabtn: ImageButton? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {

        val v = inflater.inflate(R.layout.fragment_map_observation, container, false)

        llerror = v.findViewById(R.id.ll_error)
        llloading = v.findViewById(R.id.ll_loading)
        sbtimeline = v.findViewById(R.id.sb_timeline)
        tvcurrentdate = v.findViewById(R.id.tv_currentdate)
        ivlegend = v.findViewById(R.id.iv_legend)

        // Shared by the four quantity buttons. It deselects the previous button, selects the
        // clicked one and redraws; clicking the button that is already selected only redraws.
        val btnlistener = View.OnClickListener { btview ->

            curdatabtn?.isSelected = false
            val imgbtn = btview as ImageButton
            curdatabtn = imgbtn
            imgbtn.isSelected = true
            buildmap()
        }

        v.findViewById<ImageButton>(R.id.ib_mspoftemp).let {
            it.setOnClickListener(btnlistener)
            it.isSelected = true
        }
        v.findViewById<ImageButton>(R.id.ib_mspofprec).setOnClickListener(btnlistener)
        v.findViewById<ImageButton>(R.id.ib_mspofwind).setOnClickListener(btnlistener)
        v.findViewById<ImageButton>(R.id.ib_mspofhr).setOnClickListener(btnlistener)

        curdatabtn = v.findViewById(R.id.ib_mspoftemp)

        //botoes zoom
        v.findViewById<ImageButton>(R.id.ib_zoompt100).setOnClickListener {

            // Each zoom preset waits for the map, then fits a two-corner box with 8dp of padding
            // turned into pixels; at densityDpi 480 that is 8*480/160 = 24 px, using integer
            // division.
            mapFrag.onMapReadyCallback { googmap ->

                val b = LatLngBounds.Builder()
                // The builder grows the bounds to hold both points, so these act as opposite
                // corners of the box.
                b.include(LatLng(42.154418, -6.189352))
                b.include(LatLng(36.961849, -9.5169795))
                googmap.animateCamera(CameraUpdateFactory.newLatLngBounds(b.build(),
                        (8* this.resources.displayMetrics.densityDpi)/DisplayMetrics.DENSITY_DEFAULT))
            }
        }
        v.findViewById<ImageButton>(R.id.ib_zoompt200).setOnClickListener {
            mapFrag.onMapReadyCallback { googmap ->

                val b = LatLngBounds.Builder()
                b.include(LatLng(40.085113, -32.431471)) //A do topo
                b.include(LatLng(36.092058, -23.444655)) //B mais a este
                googmap.animateCamera(CameraUpdateFactory.newLatLngBounds(b.build(),
                        (8* this.resources.displayMetrics.densityDpi)/DisplayMetrics.DENSITY_DEFAULT))
            }
        }
        v.findViewById<ImageButton>(R.id.ib_zoompt300).setOnClickListener {
            mapFrag.onMapReadyCallback { googmap ->

                val b = LatLngBounds.Builder()
                b.include(LatLng(33.489529, -17.693312)) //A norte
                b.include(LatLng(32.127595, -15.726760)) //B mais a este
                googmap.animateCamera(CameraUpdateFactory.newLatLngBounds(b.build(),
                        (8* this.resources.displayMetrics.densityDpi)/DisplayMetrics.DENSITY_DEFAULT))
            }
        }

        // The zoom click handlers above read mapFrag only when clicked, by which time this line
        // has set it.
        mapFrag = childFragmentManager.findFragmentById(R.id.gg_mapfrag) as GGGoogMapFragment

        // With no context, the retry button gets no listener, the map is not set up here and no
        // data is loaded.
        val ctx = context
        if (ctx != null) {
            v.findViewById<Button>(R.id.bt_tryagain).setOnClickListener {
                loaddata(ctx)
            }
            mapFrag.onMapReadyCallback { googmap ->

                googmap.uiSettings.isCompassEnabled = false
                googmap.uiSettings.isRotateGesturesEnabled = false
                googmap.uiSettings.isMyLocationButtonEnabled = false

                // Loads the map style from a raw JSON resource.
                googmap.setMapStyle(MapStyleOptions.loadRawResourceStyle(ctx, R.raw.greystyle))

                val pt = LatLngBounds.Builder()
                pt.include(LatLng(42.154418, -6.189352))
                pt.include(LatLng(36.961849, -9.5169795))
                // Frames the same box as the first zoom preset, but jumps instead of animating,
                // for the first view.
                googmap.moveCamera(CameraUpdateFactory.newLatLngBounds(pt.build(),
                        (8* this.resources.displayMetrics.densityDpi)/DisplayMetrics.DENSITY_DEFAULT))

                // Returning true consumes the click, so the map's default marker behaviour (info
                // window, centering) does not happen.
                googmap.setOnMarkerClickListener {
                    true
                }
            }

            this.loaddata(ctx)
        }

        // Fires for user drags and for the progress set in loaddata alike, and each call redraws
        // the whole map.
        sbtimeline.setOnSeekBarChangeListener(object: SeekBar.OnSeekBarChangeListener {

            override fun onProgressChanged(p0: SeekBar?, p1: Int, p2: Boolean) {
                buildmap()
            }

            override fun onStartTrackingTouch(p0: SeekBar?) {

            }

            override fun onStopTrackingTouch(p0: SeekBar?) {

            }
        })
        return v
    }

    private fun loaddata(ctx : Context) {

        // Reset at the start of every attempt, so a retry after an error hides the error panel
        // again.
        llerror.visibility = View.GONE
        llloading.visibility = View.VISIBLE

        val api = IPMAAPI(ctx, object: GGAsyncTaskListener_v2 {
            override fun onFinishedTask(result: GGAsyncTaskResult?) {

                try {
                    // A null result or any status other than SUCCESS skips to the error panel
                    // below.
                    if (result != null && result.status == GGAsyncTaskResult.RESPONSE_STATUS.SUCCESS) {

                        // The payload is a pair: first a JSONArray of station features, second a
                        // JSONObject keyed by time strings.
                        val data = result.data as Pair<*, *>
                        val stationsjson = data.first as JSONArray
                        stations = HashMap<Long, DTOObsStation>()

                        for (si in 0 until stationsjson.length()) {

                            val obss = stationsjson.getJSONObject(si)
                            val stprop = obss.getJSONObject("properties")


                            // A station id that appears twice keeps the last feature read. The
                            // geometry object goes to DTOObsStation as it is.
                            val stid = stprop.getLong("idEstacao")
                            val stname = stprop.getString("localEstacao")
                            val stgeo = obss.getJSONObject("geometry")

                            stations[stid] = DTOObsStation(stid, stname, stgeo)
                        }

                        //obter a data
                        val datas = data.second as JSONObject
                        stationsdata = HashMap<Long, ArrayList<DTOObsStationData>>()
                        dates = ArrayList<Date>()
                        // Time keys are read as minute-precision UTC times in the form
                        // yyyy-MM-dd'T'HH:mm.
                        val tformat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm", Locale.getDefault())
                        tformat.timeZone = TimeZone.getTimeZone("UTC")

                        for (dstkeys in datas.keys()) {

                            val curdate = tformat.parse(dstkeys)
                            if (curdate != null) {
                                //adiciona a lista

                                var isadded = false

                                //Adiciona Data
                                for (di in 0 until dates.size) {

                                    // Insertion sort: the new time goes before the first later
                                    // one. Given [10:00, 12:00], 11:00 goes in at index 1 and
                                    // 13:00 is appended. An equal time goes after the existing
                                    // one, because the test is strict.
                                    if (curdate.time < dates.get(di).time) {

                                        dates.add(di, curdate)
                                        isadded = true
                                        break
                                    }
                                }

                                if (!isadded)
                                    dates.add(curdate)

                                //valores no mapa
                                stationsdata[curdate.time] = ArrayList<DTOObsStationData>()

                                // Each time maps to an object keyed by station id.
                                val allsts = datas.getJSONObject(dstkeys)

                                //valores da estacao
                                for (stkeys in allsts.keys()) {

                                    // Stations whose value is JSON null get no entry. The key
                                    // string becomes the Long station id that buildmap looks up in
                                    // stations.
                                    if (!allsts.isNull(stkeys)) {

                                        stationsdata[curdate.time]?.add(DTOObsStationData(stkeys.toLong(),
                                                allsts.getJSONObject(stkeys)))
                                    }
                                }
                            }
                        }

                        //BUILD
                        sbtimeline.max = dates.size - 1
                        // The last index is the newest date. Changing progress fires
                        // onProgressChanged, which draws the map; if it is there already (one
                        // date), the map is drawn here. With no dates, the seek bar keeps max and
                        // progress at 0 and nothing is drawn.
                        if (sbtimeline.progress == dates.size - 1) buildmap() else sbtimeline.progress = dates.size - 1
                        // Only the success path hides the loading panel and returns early; every
                        // other path falls through to the error panel.
                        llloading.visibility = View.GONE
                        return
                    }
                }
                catch (e: JSONException) {
                    // Malformed JSON is logged, and then the error panel is shown like any other
                    // failure.
                    GGLogger.log_exception(javaClass, e)
                }

                llerror.visibility = View.VISIBLE
                llloading.visibility = View.GONE
            }

            override fun updateMessage(msg: String?) {
            }
        })
        // The request starts here; its outcome arrives later in onFinishedTask above.
        api.axecuteAsync(IPMAAPI.GETOBSERVATIONDATA) //observacao
    }

    private fun buildmap() {

        // Null only if no button were current, and onCreateView always sets one.
        val btid =  this.curdatabtn?.id

        // An unexpected id falls back to a generic drawable, and the marker switch below then
        // draws nothing.
        val legenddesc = when(btid) {

            R.id.ib_mspoftemp -> R.drawable.obsmap_legend_temp
            R.id.ib_mspofprec -> R.drawable.obsmap_legend_prec
            R.id.ib_mspofhr -> R.drawable.obsmap_legend_hr
            R.id.ib_mspofwind -> R.drawable.obsmap_legend_vento
            else -> R.drawable.shape_back_shadow
        }

        ivlegend.setImageResource(legenddesc)

        // Drawing waits for the map. clear removes the previous markers, so each call starts from
        // an empty map.
        mapFrag.onMapReadyCallback { gmap ->

            gmap.clear()

            val ctx = context

            // With no dates, or progress out of range, the map stays cleared and the date label is
            // left unchanged.
            if (ctx != null && dates.size > sbtimeline.progress) {

                val curdate = dates.get(sbtimeline.progress)
                tvcurrentdate.text = datef.format(curdate)

                // A time with no list draws no markers.
                for (data in stationsdata[curdate.time].orEmpty()) {

                    // A reading whose station id is missing from stations, or has no position, is
                    // skipped.
                    val slatlon = stations[data.stationid]?.poslatlon

                    if (slatlon != null) {

                        when(btid) {

                            R.id.ib_mspoftemp -> {

                                val temperatura = data.temperatura
                                // Values of -90 or below get no marker; for example, -99.0 is
                                // skipped.
                                if (temperatura != null && temperatura > -90) {

                                    // If the utility returns no colour, the station gets no
                                    // marker.
                                    val color = ObsMapUtils.gettempcolor(temperatura)

                                    if (color != null)
                                        // The marker is centered on the station and its label has
                                        // one decimal in the default locale, so 18.25 shows as
                                        // 18.3 or 18,3.
                                        gmap.addMarker(MarkerOptions().position(slatlon)
                                                .anchor(0.5F, 0.5F)
                                                .icon(ObsMapUtils.circleicon(ctx, color, "%.1f".format(data.temperatura))))
                                }
                            }
                            R.id.ib_mspofprec -> {

                                val precacumulada = data.precAcumulada
                                if (precacumulada != null && precacumulada > -90) {

                                    // Same rule as temperature: a value must be above -90 and get
                                    // a colour from the utility before a marker is drawn.
                                    val color = ObsMapUtils.getpreccolor(precacumulada)

                                    if (color != null)
                                        gmap.addMarker(MarkerOptions().position(slatlon)
                                                .anchor(0.5F, 0.5F)
                                                .icon(ObsMapUtils.circleicon(ctx, color, "%.1f".format(data.precAcumulada))))
                                }
                            }
                            R.id.ib_mspofhr -> {

                                val humidade = data.humidade
                                if (humidade != null && humidade > -90) {

                                    // Humidity uses the same -90 cut-off and the same colour
                                    // check.
                                    val color = ObsMapUtils.gethrcolor(humidade)

                                    if (color != null)
                                        gmap.addMarker(MarkerOptions().position(slatlon)
                                                .anchor(0.5F, 0.5F)
                                                .icon(ObsMapUtils.circleicon(ctx, color, "%.1f".format(data.humidade))))
                                }
                            }
                            R.id.ib_mspofwind -> {

                                val winddir = data.windDir
                                val windspeed = data.windSpeed
                                // Wind has no -90 cut-off and no colour check; the icon is drawn
                                // whenever both direction and speed are present.
                                if (winddir != null && windspeed != null) {

                                    gmap.addMarker(MarkerOptions().position(slatlon)
                                            .anchor(0.5F, 0.5F)
                                            .icon(ObsMapUtils.windicon(ctx, winddir, windspeed)))
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
