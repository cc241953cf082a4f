/*
 * Shows a timeline of radar images over a Google map. When the view is created, the map is styled
 * and framed, and an index of radar frames is downloaded. The index is kept as a sorted date list
 * plus a table keyed by epoch milliseconds. The seek bar's progress is an index into that list:
 * each change calls buildmap, which draws the cached overlay for the selected date or asks
 * getimage to download it. getimage caches the result and draws it only if the slider still points
 * at that frame. Nothing is drawn until loaddata has filled the date list.
 */
package pt.pridaria.meteo.frags.maps

import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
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
import java.text.SimpleDateFormat
import java.util.Date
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
import pt.pridaria.meteo.server.IPMAAPI

class RadarMapFragment : Fragment() {
    /**
     * Sorted ascending with no repeated instants, so position equals seek bar progress; filled
     * only by adddateifneedded.
     */
    private val dates = ArrayList<Date>()
    /**
     * Keyed by Date.time of the UTC-parsed frame time; each entry carries the image path, the
     * built overlay once downloaded, and a loading flag.
     */
    private val dataradar = HashMap<Long, DTOGroudOverlayCache>()
    /**
     * Unlike the parser in loaddata, this formatter keeps the device's default time zone, so the
     * label shows frame times shifted into local time.
     */
    private val datef = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
    private lateinit var llerror: LinearLayout
    private lateinit var llloading: LinearLayout
    private lateinit var sbtimeline: SeekBar
    private lateinit var tvcurrentdate: TextView
    private lateinit var mapFrag: GGGoogMapFragment

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.fragment_map_radar, container, false)
        llerror = rootView.findViewById(R.id.ll_error)
        llloading = rootView.findViewById(R.id.ll_loading)
        sbtimeline = rootView.findViewById(R.id.sb_timeline)
        tvcurrentdate = rootView.findViewById(R.id.tv_currentdate)

        // The cast throws if the child fragment with this id is not a GGGoogMapFragment.
        this@RadarMapFragment.mapFrag = childFragmentManager.findFragmentById(R.id.gg_mapfrag) as GGGoogMapFragment
        val ctx = context
        // With no context attached, neither the map setup nor the first load runs, and the retry
        // button keeps no listener.
        if (ctx != null) {
            rootView.findViewById<Button>(R.id.bt_tryagain).setOnClickListener { loaddata(ctx) }
            mapFrag.onMapReadyCallback { googmap ->
                googmap.getUiSettings().setCompassEnabled(false)
                googmap.getUiSettings().setRotateGesturesEnabled(false)
                googmap.getUiSettings().setMyLocationButtonEnabled(false)
                googmap.setMapStyle(MapStyleOptions.loadRawResourceStyle(ctx, R.raw.greystyle))
                val northeast = LatLng(42.154418, -6.189352)
                val southwest = LatLng(36.961849, -9.5169795)
                val builder = LatLngBounds.Builder()
                builder.include(northeast)
                builder.include(southwest)
                // Padding is 8 dp turned into pixels with integer math: at 480 dpi, 8 * 480 / 160
                // gives 24 px around the two corner points.
                googmap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), (8 * this@RadarMapFragment.resources.displayMetrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT)))
            }
            loaddata(ctx)
        }

        // Programmatic progress changes from loaddata also land here, so each one triggers a
        // redraw.
        sbtimeline.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                buildmap()
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}

            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })

        return rootView
    }

    private fun loaddata(ctx: Context) {
        // Each attempt, including a retry, hides the error panel and shows the loading panel until
        // the callback decides.
        llerror.visibility = View.GONE
        llloading.visibility = View.VISIBLE
        IPMAAPI(ctx, object : GGAsyncTaskListener_v2 {
            override fun onFinishedTask(result: GGAsyncTaskResult?) {
                var success = true
                // A null result or any status other than SUCCESS is treated as a failure and shows
                // the error panel.
                if (result?.status == GGAsyncTaskResult.RESPONSE_STATUS.SUCCESS) {
                    try {
                        // A local formatter pinned to UTC, so the index times are read
                        // independently of the device zone.
                        val datef = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
                        datef.timeZone = TimeZone.getTimeZone("UTC")
                        val radarobj = result.data as JSONObject
                        val radararr = radarobj.getJSONArray("Portugal")
                        // A reload replaces both collections, so overlays cached earlier are
                        // dropped and downloaded again on demand.
                        dataradar.clear()
                        dates.clear()
                        for (i in 0 until radararr.length()) {
                            val obj = radararr.getJSONObject(i)
                            val dateobj = datef.parse(obj.getString("date"))
                            if (dateobj != null) {
                                // Entries whose path is JSON null are skipped entirely, so they
                                // never get a slider position.
                                if (!obj.isNull("path")) {
                                    val path = obj.getString("path")
                                    // A repeated timestamp overwrites the earlier path, while its
                                    // date is inserted only once.
                                    dataradar.put(dateobj.time, DTOGroudOverlayCache(path, null, false))
                                    adddateifneedded(dateobj)
                                }
                            }
                        }

                        // The slider indexes dates, so its range is 0 to size - 1. Setting it to
                        // the last index selects the newest frame, and the change listener redraws
                        // when the value changes; if it is there already, the map is drawn here.
                        sbtimeline.max = dates.size - 1
                        if (sbtimeline.progress == dates.size - 1) buildmap() else sbtimeline.progress = dates.size - 1
                    } catch (e: JSONException) {
                        GGLogger.log_exception(javaClass, e)
                        success = false
                    }
                } else
                    success = false
                // On success only the loading panel is hidden; the error panel stays as loaddata
                // left it, which is hidden.
                if (!success) {
                    llerror.visibility = View.VISIBLE
                    llloading.visibility = View.GONE
                } else {
                    llloading.visibility = View.GONE
                }
            }

            override fun updateMessage(msg: String?) {}
        }).axecuteAsync(IPMAAPI.GETJSON, "https://www.pridaria.pt/resources.www/transf/radar/imgs-radar.json")
    }

    /**
     * Insertion keeps the list ascending: with frames at 10:00 and 10:20, a 10:10 date goes in at
     * index 1, and a date later than every existing one is appended. contains compares exact
     * milliseconds, so an equal instant is ignored.
     */
    private fun adddateifneedded(dateobj: Date) {
        if (dates.contains(dateobj))
            return
        for (idx in dates.indices) {
            if (dateobj.time < dates[idx].time) {
                dates.add(idx, dateobj)
                return
            }
        }
        dates.add(dateobj)
    }

    private fun buildmap() {
        // Runs once the map is ready; clearing first means at most one radar frame is shown at a
        // time.
        mapFrag.onMapReadyCallback { gmap ->
            gmap.clear()
            // Before the index has loaded, or after it failed, there is no frame to draw.
            val datems = dates.getOrNull(sbtimeline.progress) ?: return@onMapReadyCallback
            tvcurrentdate.text = datef.format(datems)
            val dgo = dataradar.get(datems.time)
            if (dgo != null) {
                val grdoverlay = dgo.grdoverlay
                // With no cached overlay, a download starts unless one is already in flight; the
                // image then appears from getimage's callback, not here.
                if (grdoverlay == null) {
                    // Get data and create ground overlay
                    if (!dgo.onloading) {
                        getimage(datems.time)
                    } else
                        GGLogger.log_i("RadarMapFragment", "Layer on loding " + dgo.imgpath + "}")
                } else
                    gmap.addGroundOverlay(grdoverlay)
            }
        }
    }

    /**
     * Fetches one frame's image and turns it into an overlay. Setting onloading before the request
     * keeps buildmap from starting a second download while the slider moves back and forth.
     */
    private fun getimage(datms: Long) {
        val ctx = context
        if (ctx != null) {
            val dgo = dataradar.get(datms)
            dgo?.onloading = true
            IPMAAPI(ctx, object : GGAsyncTaskListener_v2 {
                override fun onFinishedTask(result: GGAsyncTaskResult?) {
                    try {
                        if (result?.status == GGAsyncTaskResult.RESPONSE_STATUS.SUCCESS) {
                            val bitmap = result?.data as Bitmap
                            val overlayimage = GroundOverlayOptions().image(BitmapDescriptorFactory.fromBitmap(bitmap))
                            // The image is stretched over this fixed box, which is separate from
                            // and wider than the camera framing in onCreateView.
                            val boundbuilder = LatLngBounds.Builder()
                            boundbuilder.include(LatLng(34.01161, -12.45479))
                            boundbuilder.include(LatLng(43.79278, -4.34547))

                            val groundoverlay = overlayimage.positionFromBounds(boundbuilder.build())
                            // If the slider moved on during the download, the overlay is only
                            // cached, and it is drawn the next time that frame is selected.
                            if (dates.getOrNull(sbtimeline.progress)?.time == datms) {
                                mapFrag.onMapReadyCallback { gmap ->
                                    gmap.addGroundOverlay(groundoverlay)
                                }
                            }
                            // Clearing the flag and storing the overlay lets later buildmap calls
                            // draw straight from the cache.
                            dataradar.get(datms)?.onloading = false
                            dataradar.get(datms)?.grdoverlay = groundoverlay
                        } else {
                            GGLogger.log_d(" ----------> download error")
                            // On failure the flag is reset and no overlay is kept, so selecting
                            // the frame again retries the download.
                            dataradar.get(datms)?.onloading = false
                            dataradar.get(datms)?.grdoverlay = null
                        }
                    } catch (e: JSONException) {
                        GGLogger.log_exception(javaClass, e)
                    }
                }

                override fun updateMessage(msg: String?) {}
            }).axecuteAsync(IPMAAPI.DOWNLOADIMG, "https://www.pridaria.pt/resources.www/transf/radar/por/" + dataradar.get(datms)?.imgpath)
        }
    }

}
