/*
 * Shows the forecast for one location as a summary card above a horizontal item list, and lets the
 * user pick between daily and weekly views with two tab buttons. newInstance packs the location id
 * and two flags into the arguments, and onCreateView reads them, binds the views and wires the
 * buttons. It then loads the daily view. dayinfo and weekinfo each read their list from LocalDB,
 * install a new adapter and call updatecard, and the adapters' selection callbacks call updatecard
 * again. The ldb field is shared by every loader: it is opened on demand wherever it is null and
 * closed in onPause and onDestroy. A weekly item tap is stored in dayselection so that the next
 * daily load starts at that day.
 */
package pt.pridaria.meteo.frags

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import pt.cytafen.core.ggutils.server.GGAsyncTaskListener_v2
import pt.cytafen.core.ggutils.server.GGAsyncTaskResult
import pt.pridaria.meteo.EditHighlightsActivity
import pt.pridaria.meteo.R
import pt.pridaria.meteo.WarningsForAreaActivity
import pt.pridaria.meteo.adapts.DailyForecastItensAdapter
import pt.pridaria.meteo.adapts.WeeklyForecastItensAdapter
import pt.pridaria.meteo.db.LocalDB
import pt.pridaria.meteo.dto.ForecastInfo
import pt.pridaria.meteo.server.IPMAAPI
import pt.pridaria.meteo.utils.APPUtils
import pt.pridaria.meteo.utils.Meteoutils
import pt.pridaria.meteo.utils.stickyheaders.OverridedStickyRecyclerHeadersDecoration
import pt.pridaria.meteo.views.VWeatherHighlight
import pt.pridaria.meteo.widgets.GenericWidget

import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Locale

class LocationForecastFragment : Fragment() {
    private lateinit var tvupdatedate: TextView
    private lateinit var lldailycont: LinearLayout
    private lateinit var llcardhiglights: LinearLayout
    private lateinit var tvdailytmax: TextView
    private lateinit var tvdailytmin: TextView
    private lateinit var tvhourlytmax: TextView
    private lateinit var tvhourlytmed: TextView
    private lateinit var tvhourlytmin: TextView
    private lateinit var llhourlymaxmin: LinearLayout
    private lateinit var ivtempo: ImageView
    private lateinit var tvtempo: TextView
    private lateinit var tvlabeltemp: TextView
    private lateinit var rvforecastitens: RecyclerView
    private lateinit var tvlabeltsent: TextView
    private lateinit var tvlabelhr: TextView
    private lateinit var tvlabelestmar: TextView
    private lateinit var tvlabelavisos: TextView
    private lateinit var tvlabelpir: TextView
    /**
     * Seeded from the "isfav" argument and flipped by the favourite button, and it picks which
     * favourite icon is drawn.
     */
    var isfavourit: Boolean = false
    /**
     * Null only when the fragment has no arguments; Bundle.getLong gives 0 when the key is
     * missing. Every loader checks it before touching the database.
     */
    private var locid: Long? = null
    /**
     * Opened on demand by whichever method needs it and set back to null on close, so each user
     * must re-check it for null.
     */
    var ldb: LocalDB? = null
    /**
     * Written by a weekly item tap and read and cleared by the next dayinfo, so only one daily
     * load is steered by it.
     */
    private var dayselection: ForecastInfo? = null
    private lateinit var ibavisos: ImageButton
    private lateinit var srlsyncrefresh: SwipeRefreshLayout
    /**
     * Day without a leading zero, two-digit month, four-digit year, a literal " | ", then 24-hour
     * time, all in the device locale.
     */
    private val updateFormat = SimpleDateFormat("d-MM-yyyy' | 'HH:mm", Locale.getDefault())

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val inflatedView = inflater.inflate(R.layout.fragment_locationforecast, container, false)
        val bttabdiario = inflatedView.findViewById<Button>(R.id.bt_tab_diario)
        val bttabsemanal = inflatedView.findViewById<Button>(R.id.bt_tab_semanal)
        // A missing "fromhome" or "isfav" flag reads as false, as does a missing bundle.
        locid = arguments?.getLong("locid")
        isfavourit = arguments?.getBoolean("isfav", false) ?: false
        val fromhome = arguments?.getBoolean("fromhome", false) ?: false
        ivtempo = inflatedView.findViewById(R.id.iv_tempoicon)
        tvtempo = inflatedView.findViewById(R.id.tv_tempodescr)
        tvlabeltemp = inflatedView.findViewById(R.id.tv_labeltemp)
        llhourlymaxmin = inflatedView.findViewById(R.id.ll_hourly_maxmin)
        tvhourlytmed = inflatedView.findViewById(R.id.tv_hourly_tmed)
        tvhourlytmin = inflatedView.findViewById(R.id.tv_hourly_tmin)
        tvhourlytmax = inflatedView.findViewById(R.id.tv_hourly_tmax)
        lldailycont = inflatedView.findViewById(R.id.ll_infoday)
        tvdailytmax = inflatedView.findViewById(R.id.tv_infoday_tmax)
        tvdailytmin = inflatedView.findViewById(R.id.tv_infoday_tmin)
        rvforecastitens = inflatedView.findViewById(R.id.rv_forecastitens)
        tvupdatedate = inflatedView.findViewById(R.id.tv_updatedate)
        ibavisos = inflatedView.findViewById(R.id.ib_avisos)
        llcardhiglights = inflatedView.findViewById(R.id.ll_cardhiglights)
        tvlabeltsent = inflatedView.findViewById(R.id.tv_label_tsent)
        tvlabelhr = inflatedView.findViewById(R.id.tv_label_hr)
        tvlabelestmar = inflatedView.findViewById(R.id.tv_label_estmar)
        tvlabelavisos = inflatedView.findViewById(R.id.tv_label_avisos)
        tvlabelpir = inflatedView.findViewById(R.id.tv_label_pir)
        srlsyncrefresh = inflatedView.findViewById(R.id.srl_refresh)


        // All listener wiring, and the first database open, happen only while the fragment is
        // attached to an activity.
        activity?.let {
            if (ldb == null) {
                ldb = LocalDB(it, true)
            }

            // Registered here, before the fragment starts, as the Activity Result API requires. On
            // RESULT_OK the current tab is reloaded so that the highlight strip in updatecard
            // reflects the edits.
            val getresult = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                if (result.resultCode == Activity.RESULT_OK) {
                    if (bttabdiario.isSelected)
                        dayinfo()
                    else
                        weekinfo()
                }
            }

            val bthiglights = inflatedView.findViewById<ImageButton>(R.id.ib_edithiglights)
            val btisfav = inflatedView.findViewById<ImageButton>(R.id.ib_isfav)
            // From the home screen the highlight editor button is shown; elsewhere the favourite
            // toggle is shown instead, so only one of the two is ever visible.
            if (fromhome) {
                bthiglights.visibility = View.VISIBLE
                btisfav.visibility = View.GONE
                bthiglights?.setOnClickListener { _ ->
                    val intent = Intent(it, EditHighlightsActivity::class.java)
                    // Casting to Serializable? selects the Serializable overload of putExtra,
                    // which also accepts a null id.
                    intent.putExtra("elocid", locid as Serializable?)
                    getresult.launch(intent)
                }
            } else {
                bthiglights.visibility = View.GONE
                btisfav.visibility = View.VISIBLE
                btisfav.setImageResource(if (isfavourit) R.drawable.rlic_isfav_bigger else R.drawable.rlic_isfav_bigger_disabled)
                btisfav?.setOnClickListener { view ->
                    if (locid != null) {
                        val loc = locid!!

                        if (isfavourit) {
                            // Removing a favourite waits for the dialog's confirmation, and only
                            // its callback updates the database, the flag and the icon.
                            RemoveFavlocConfirmDialog.newInstance(loc, "", object :
                                RemoveFavlocConfirmDialog.OnRemoveConfirmListenner {
                                override fun onconfirm(locid: Long) {
                                    // onPause may have closed ldb while the dialog was open, so it
                                    // is reopened before use.
                                    if (ldb == null)
                                        ldb = LocalDB(it, true)
                                    ldb!!.updatelocfavstatus(locid, false)
                                    isfavourit = false
                                    (view as ImageButton).setImageResource(R.drawable.rlic_isfav_bigger_disabled)
                                }

                            })
                                .show((this@LocationForecastFragment).childFragmentManager,
                                    "RemoveFavlocConfirmDialog")
                        } else {
                            // Adding a favourite needs no confirmation and takes effect
                            // immediately.
                            if (ldb == null)
                                ldb = LocalDB(it, true)
                            ldb!!.updatelocfavstatus(loc, true)
                            isfavourit = true
                            (view as ImageButton).setImageResource(R.drawable.rlic_isfav_bigger)
                        }
                    }
                }
            }

            ibavisos.setOnClickListener { _ ->
                val intent =
                    Intent(it, WarningsForAreaActivity::class.java)
                intent.putExtra(WarningsForAreaActivity.extra_locid, locid as Serializable?)
                startActivity(intent)
            }


            // Pull-to-refresh asks IPMAAPI for this location's forecast and, once the task
            // finishes, reloads the selected tab and asks the widgets to update.
            srlsyncrefresh.setOnRefreshListener {
                val api = IPMAAPI(it, object : GGAsyncTaskListener_v2 {
                    override fun updateMessage(msg: String?) {

                    }

                    // The reload runs whatever the result holds. dayinfo and weekinfo both stop
                    // the spinner, so the swipe indicator is cleared here too.
                    override fun onFinishedTask(result: GGAsyncTaskResult?) {
                        if (bttabdiario.isSelected)
                            dayinfo()
                        else
                            weekinfo()
                        context?.let { ctx ->
                            GenericWidget.sendbrodcasttoupdatewidgets(ctx)
                        }
                    }
                })
                api.axecuteAsync(IPMAAPI.FORECASTFORLOCATION, locid.toString())
            }
        }

        // The daily tab starts selected. This isSelected state is what the refresh and
        // activity-result callbacks read to decide which view to reload.
        bttabdiario.isSelected = true
        bttabsemanal.isSelected = false

        bttabdiario.setOnClickListener {
            bttabdiario.isSelected = true
            bttabsemanal.isSelected = false
            dayinfo()
        }
        bttabsemanal.setOnClickListener {
            bttabsemanal.isSelected = true
            bttabdiario.isSelected = false
            weekinfo()
        }

        dayinfo()
        return inflatedView
    }

    /**
     * Releases the database whenever the fragment leaves the foreground; the next load reopens it.
     */
    override fun onPause() {
        super.onPause()
        ldb?.close()
        ldb = null
    }

    override fun onDestroy() {
        super.onDestroy()
        // A refresh that ends after onPause reopens ldb; it is released here.
        ldb?.close()
        ldb = null
    }

    /**
     * Reads a triple from the database: first maps a start-day UTC value to an auxiliary
     * ForecastInfo, second is the item list, and third is the index to open on. Passing
     * dayselection's start day makes the database choose that day as the index, and the selection
     * is cleared so later reloads fall back to the default.
     */
    fun dayinfo() {
        srlsyncrefresh.isRefreshing = false
        activity?.let {
            if (locid != null) {
                val currentlocid = locid!!
                if (ldb == null)
                    ldb = LocalDB(it, true)
                val llist = ldb!!.dailyforecastforlocation(currentlocid,
                    dayselection?.dataPrevStartDay,
                    dayselection?.dataPrevStartDayUTC)
                dayselection = null
                // Assumes a non-empty list with third in range; an empty result throws here.
                val initselection = llist.second[llist.third]
                // The fourth argument is true when the initial item carries a martempAgua value.
                val adapter = DailyForecastItensAdapter(it, llist.second, llist.first, initselection.martempAgua != null, llist.third,
                {
                    // The adapter reports vertical offsets for its rows, and each side label is
                    // placed at its offset plus a fixed 20dp so it lines up with that row.
                    margintsent, marginhr, marginestmar, marginavisos, marginpir ->
                    tvlabeltsent.visibility = View.VISIBLE
                    tvlabelhr.visibility = View.VISIBLE
                    tvlabelestmar.visibility = View.VISIBLE
                    // 20dp converted to pixels
                    val margin = 20 * it.resources.displayMetrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT
                    tvlabeltsent.layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT).apply { setMargins(0, margintsent+margin, 0, 0) }
                    tvlabelhr.layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT).apply { setMargins(0, marginhr+margin, 0, 0) }

                    // An offset of 0 or less hides this label and leaves its layout untouched.
                    if (marginestmar > 0) {
                        tvlabelestmar.layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT).apply { setMargins(0, marginestmar+margin, 0, 0) }
                    }else {
                        tvlabelestmar.visibility = View.GONE
                    }
                    tvlabelavisos.layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT).apply { setMargins(0, marginavisos+margin, 0, 0) }
                    tvlabelpir.layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT).apply { setMargins(0, marginpir+margin, 0, 0) }
                },
                    { refobj, auxinfo ->
                        updatecard(refobj, auxinfo)
                    }
                )
                // The card starts on the same item the list scrolls to. If the map has no entry
                // for that day, auxinfo is null and updatecard draws the daily min/max layout.
                updatecard(initselection, llist.first[initselection.dataPrevStartDayUTC])

                rvforecastitens.layoutManager = LinearLayoutManager(it, LinearLayoutManager.HORIZONTAL, false)
                rvforecastitens.adapter = adapter
                rvforecastitens.scrollToPosition(llist.third)
                // Drops the previous sticky-header decoration so that repeated loads do not stack
                // them. This assumes at most one decoration, kept at index 0.
                if (rvforecastitens.itemDecorationCount > 0)
                    rvforecastitens.removeItemDecorationAt(0)
                rvforecastitens.addItemDecoration(OverridedStickyRecyclerHeadersDecoration(adapter))

            }
        }
    }

    /**
     * Sets no layout manager and reuses the horizontal one that dayinfo installed during
     * onCreateView.
     */
    fun weekinfo() {
        srlsyncrefresh.isRefreshing = false
        activity?.let {
            if (locid != null) {
                val currentlocid = locid!!

                if (ldb == null)
                    ldb = LocalDB(it, true)
                val llist = ldb!!.weeklyforecastforlocation(currentlocid)

                // The first entry is shown with no auxiliary info, so the card uses the daily
                // min/max layout. An empty list leaves the card as it was.
                if (llist.size > 0)
                    updatecard(llist[0], null)

                // The weekly adapter is used without sticky headers, so any header decoration from
                // the daily view is removed.
                if (rvforecastitens.itemDecorationCount > 0)
                    rvforecastitens.removeItemDecorationAt(0)

                rvforecastitens.adapter = WeeklyForecastItensAdapter(it, llist,
                    {
                        marginavisos, marginpir ->
                        tvlabeltsent.visibility = View.GONE
                        tvlabelhr.visibility = View.GONE
                        tvlabelestmar.visibility = View.GONE
                        tvlabelavisos.layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT).apply { setMargins(0, marginavisos, 0, 0) }
                        tvlabelpir.layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT).apply { setMargins(0, marginpir, 0, 0) }
                    },
                    { info ->
                        dayselection = info
                        updatecard(info, null)
                    }
                )
            }
        }
    }

    /**
     * Fills the summary card from refobj. A non-null auxinfo switches the card to a layout with an
     * average value plus auxinfo's min and max; a null one shows refobj's own max and min.
     */
    private fun updatecard(refobj: ForecastInfo, auxinfo: ForecastInfo?) {
        ivtempo.setImageResource(Meteoutils.getTempoIcon(refobj.tempoID, refobj.isDay))
        tvtempo.text = refobj.tempoDescr?.toUpperCase(Locale.ROOT)

        tvupdatedate.text = getString(R.string.weatherinfo_update_date, updateFormat.format(refobj.dataUpdate))

        // Level 1 or below hides the warning button. Above that, the drawable is looked up by
        // name, so level 3 resolves "avisoic_3".
        if (refobj.warningmax > 1) {
            ibavisos.visibility = View.VISIBLE
            ibavisos.setImageResource(Meteoutils.getDrawableId("avisoic_" + refobj.warningmax))
        } else {
            ibavisos.visibility = View.GONE
        }

        // The padding and the ivtempo size set in the other branch are only partly undone here:
        // the padding is reset, but ivtempo keeps the layout params set there.
        if (auxinfo == null) {
            llhourlymaxmin.visibility = View.GONE
            tvhourlytmed.visibility = View.GONE

            ivtempo.setPadding(0, 0, 0, 0)
            tvtempo.setPadding(0, 0, 0, 0)

            lldailycont.visibility = View.VISIBLE
            tvdailytmax.text = String.format(getString(R.string.weatherinfo_valfortemp), refobj.tMax)
            tvdailytmin.text = String.format(getString(R.string.weatherinfo_valfortemp), refobj.tMin)
        } else {
            llhourlymaxmin.visibility = View.VISIBLE
            tvhourlytmed.visibility = View.VISIBLE

            context?.let {
                // Widths and heights are zero until layout has run, so these reads are posted to
                // run after the next layout pass.
                llhourlymaxmin.post {
                    // With density 3.0 the extra term is (10 / 3.0).toInt() = 3 px, added to the
                    // min/max block's width as right padding.
                    tvtempo.setPadding(0, 0, llhourlymaxmin.width + (10 / it.resources.displayMetrics.density).toInt(), 0)
                }
                tvhourlytmed.post {
                    val width = ivtempo.width
                    // With density 2.0, 66f / 2.0 gives 33 px, added to the two text heights to
                    // size the icon.
                    val height = tvlabeltemp.height + tvhourlytmed.height + (66f / it.resources.displayMetrics.density).toInt()
                    ivtempo.layoutParams = RelativeLayout.LayoutParams(width, height)
                }
            }

            var tmpvalue = String.format(getString(R.string.weatherinfo_valfortemp), refobj.tMed)
            // When the formatted value is shorter than three characters, two spaces are appended;
            // for example, a two-character result is padded to four.
            if (tmpvalue.length < 3) {
                tmpvalue = "$tmpvalue  "
            }

            tvhourlytmed.text = tmpvalue
            tvhourlytmin.text = String.format(getString(R.string.weatherinfo_valfortemp), auxinfo.tMin)
            tvhourlytmax.text = String.format(getString(R.string.weatherinfo_valfortemp), auxinfo.tMax)

            lldailycont.visibility = View.GONE
        }

        // The highlight strip is rebuilt from scratch on every call, so it is cleared first to
        // avoid duplicates.
        llcardhiglights.removeAllViews()
        context?.let { ctx ->
            if (locid != null) {
                // Each configured highlight gets a new view built from the same refobj and auxinfo
                // as the card.
                val llist = APPUtils.highlightsforlocation(ctx, locid!!)
                for (item in llist) {
                    val view = VWeatherHighlight(ctx)
                    view.build(item, refobj, auxinfo)
                    llcardhiglights.addView(view)
                }
            }
        }
    }

    companion object {
        /**
         * The bundle keys must match the ones onCreateView reads. Because locid is stored as a
         * primitive long, a fragment built here always has a non-null id.
         */
        fun newInstance(locid: Long, fromhome : Boolean, isfav : Boolean): LocationForecastFragment {
            return LocationForecastFragment().apply {
                arguments = Bundle().apply {
                    putLong("locid", locid)
                    putBoolean("fromhome", fromhome)
                    putBoolean("isfav", isfav)
                }
            }
        }
    }
}
