/*
 * Binds a list of hourly forecasts into RecyclerView rows, grouped under sticky day headers, with
 * one row marked as selected. Rows and headers both read hoursinfo by adapter position. Tapping a
 * row looks up that day's summary in daysinfo, passes both to listcallback and moves the raised
 * highlight to the tapped row. The first laid-out row reports where its row labels sit through
 * onfirstitembinded, and the sea rows appear only when hasmarinfo is true.
 */
package pt.pridaria.meteo.adapts

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter
import java.text.SimpleDateFormat
import java.util.Locale
import pt.pridaria.meteo.R
import pt.pridaria.meteo.dto.ForecastInfo
import pt.pridaria.meteo.utils.Meteoutils

/**
 * selectedpos is mutable and changes on each accepted tap. daysinfo is keyed by
 * dataPrevStartDayUTC, while headers group rows by dataPrevStartDay.
 */
class DailyForecastItensAdapter(ctx: Context, private val hoursinfo: ArrayList<ForecastInfo>, private val daysinfo: HashMap<Long, ForecastInfo>, private val hasmarinfo: Boolean, private var selectedpos: Int, onfirstitembinded:(Int, Int, Int, Int, Int)->Unit, listcallback:(ForecastInfo, ForecastInfo?)->Unit) : RecyclerView.Adapter<DailyForecastItensAdapter.ItemViewHolder>(), StickyRecyclerHeadersAdapter<DailyForecastItensAdapter.HeaderViewHolder> {

    /**
     * Looks up each child view once per inflated row, so binding a recycled row only sets values.
     */
    class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var vsep: View = view.findViewById(R.id.v_sep)
        var cvcont: CardView = view.findViewById(R.id.cv_content)
        var tvhour: TextView = view.findViewById(R.id.tv_hourinfo_hour)
        var ivtempoico: ImageView = view.findViewById(R.id.iv_hourinfo_tempoico)
        var tvtmed: TextView = view.findViewById(R.id.tv_hourinfo_tmed)
        var tvprecprob: TextView = view.findViewById(R.id.tv_hourinfo_precprob)
        var ivprecprob: ImageView = view.findViewById(R.id.iv_hourinfo_precprob)
        var ivprecintese: ImageView = view.findViewById(R.id.iv_hourinfo_precintese)
        var ivventodir: ImageView = view.findViewById(R.id.iv_hourinfo_ventodir)
        var ivventoint: ImageView = view.findViewById(R.id.iv_hourinfo_ventoint)
        var tvventodesc: TextView = view.findViewById(R.id.tv_hourinfo_ventodesc)
        var tvtsent: TextView = view.findViewById(R.id.tv_hourinfo_tsent)
        var ivtsent: ImageView = view.findViewById(R.id.iv_hourinfo_tsent)
        var ivhr: ImageView = view.findViewById(R.id.iv_hourinfo_hr)
        var ivestadomar: ImageView = view.findViewById(R.id.iv_hourinfo_estamar)
        var tvmartemagua: TextView = view.findViewById(R.id.tv_hourinfo_tempaguamar)
        var tvmarinfo: TextView = view.findViewById(R.id.tv_hourinfo_marinfo)
        var ivavisomax: ImageView = view.findViewById(R.id.iv_hourinfo_avisomax)
        var tvavisomax: TextView = view.findViewById(R.id.tv_hourinfo_avisomax)
        var ivpri: ImageView = view.findViewById(R.id.iv_hourinfo_pri)
        var tvpri: TextView = view.findViewById(R.id.tv_hourinfo_pri)
        /**
         * This label sits inside the item and is shown or hidden together with the sea-info views.
         */
        var tvauxestadomar: TextView = view.findViewById(R.id.tv_aux_estadomar)
    }

    class HeaderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var tvday: TextView = view.findViewById(R.id.header_text)
    }

    private val context: Context = ctx

    private val itemclickcallback = listcallback

    /**
     * The quoted H is a literal, so hour 9 formats as "9H". Both formats follow the default
     * locale, so the day header reads like "Monday, 5 March" in English.
     */
    private val hourformat = SimpleDateFormat("H'H'", Locale.getDefault())
    private val dayformat = SimpleDateFormat("EEEE, d MMMM", Locale.getDefault())

    private val onfirstbind = onfirstitembinded
    /**
     * Read and cleared by the layout listener registered in onCreateViewHolder.
     */
    private var firstbind = true


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val v = LayoutInflater.from(context).inflate(R.layout.adapter_forecats_hour_item, parent, false)
        // Only views inflated before the first layout pass register the listener, because the flag
        // is cleared inside it. The listener stays attached but reports only the first layout, since
        // placing the labels lays the window out again.
        if (firstbind) {
            // Reports the vertical positions of the row labels once the item is laid out
            v.viewTreeObserver.addOnGlobalLayoutListener {
                // Passes the label tops in this order: feels-like, humidity, sea state, warnings
                // and PRI. The sea-state value is -1 when hasmarinfo is false, because that label
                // is GONE in that case.
                if (firstbind) onfirstbind(v.findViewById<TextView>(R.id.tv_aux_tsent).top, v.findViewById<TextView>(R.id.tv_aux_hr).top, if (hasmarinfo) v.findViewById<TextView>(R.id.tv_aux_estadomar).top else -1, v.findViewById<TextView>(R.id.tv_aux_avisos).top, v.findViewById<TextView>(R.id.tv_aux_pri).top)
                firstbind = false
            }
        }
        return ItemViewHolder(v)
    }

    /**
     * Every hour of the same local day shares the same start-of-day value, so those rows share one
     * header.
     */
    override fun getHeaderId(position: Int): Long {
        return hoursinfo[position].dataPrevStartDay
    }

    override fun onCreateHeaderViewHolder(parent: ViewGroup?): HeaderViewHolder {
        return HeaderViewHolder(LayoutInflater.from(parent?.context).inflate(R.layout.adapter_forecats_hour_header, parent, false))
    }

    override fun onBindHeaderViewHolder(holder: HeaderViewHolder?, position: Int) {
        // Formats the date of the row at this position; any row of the group yields the same day.
        holder?.tvday?.text = dayformat.format(hoursinfo[position].dataPrev)
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val infoditem = hoursinfo[position]
        // The elevation is set on every bind, because a recycled holder may still carry 25f from a
        // previously selected row.
        if (selectedpos == position)
            holder.cvcont.cardElevation = 25f
        else
            holder.cvcont.cardElevation = 0f
        // The tag holds the position of the latest bind, so the click handler reads the row's
        // current position.
        holder.cvcont.tag = position
        holder.cvcont.setOnClickListener({
            val prevpos = selectedpos
            val newpos = it.tag as Int
            val infoday = hoursinfo[newpos]
            // If daysinfo has no entry for this UTC day start, the tap is ignored and the
            // selection stays where it was.
            val info = daysinfo[infoday.dataPrevStartDayUTC]
            if (info != null) {
                itemclickcallback(infoday, info)
                selectedpos = newpos
                // Rebinding both rows lowers the old card and raises the new one.
                notifyItemChanged(prevpos)
                notifyItemChanged(newpos)
            }
        })

        // The separator marks the first hour of a local day. When idper is 3, it also marks the
        // hour that equals the UTC day start.
        if (infoditem.dataPrev.time == infoditem.dataPrevStartDay)
                holder.vsep.visibility = View.VISIBLE
        else if (infoditem.idper == 3 && infoditem.dataPrev.time == infoditem.dataPrevStartDayUTC)
            holder.vsep.visibility = View.VISIBLE
        else
            holder.vsep.visibility = View.GONE

        holder.tvhour.text = hourformat.format(infoditem.dataPrev)
        holder.ivtempoico.setImageResource(Meteoutils.getTempoIcon(infoditem.tempoID, infoditem.isDay))

        holder.tvtmed.text = String.format(context.getString(R.string.weatherinfo_valfortemp), infoditem.tMed)

        if (infoditem.precProb != null) {
            // Round down to a multiple of ten; icons stop at 90
            var precProbTen = (infoditem.precProb!! / 10).toInt() * 10
            // For example, 47 becomes 4.7, then 4, then 40, and 100 becomes 100, which is then
            // reset to 90.
            if (precProbTen == 100)
                precProbTen = 90
            holder.tvprecprob.text = String.format(context.getString(R.string.weatherinfo_valforprob), infoditem.precProb!!)
            holder.ivprecprob.setImageResource(Meteoutils.getDrawableId("precic_prob_" + precProbTen))
            // A known intensity ID selects its own icon. Without one, probabilities under 10 use
            // intense_0 and all others use intense_2.
            if (infoditem.precIntenseID != null)
                holder.ivprecintese.setImageResource(Meteoutils.getDrawableId("precic_intense_" + infoditem.precIntenseID))
            else if (infoditem.precProb!! < 10)
                holder.ivprecintese.setImageResource(R.drawable.precic_intense_0)
            else
                holder.ivprecintese.setImageResource(R.drawable.precic_intense_2)
        }
        else {
            // Clears the values explicitly, because a recycled holder would otherwise keep another
            // hour's text and icons.
            holder.tvprecprob.text = ""
            holder.ivprecprob.setImageBitmap(null)
            holder.ivprecintese.setImageBitmap(null)
        }

        // The %.0f format rounds the speed, so 12.6 becomes "13 km/h".
        val spdstr = String.format("%.0f km/h", infoditem.ventoVel)
        // An intensity ID of 0 shows the windic_direc_v icon and an empty direction in the
        // description. A null or nonzero ID uses the lowercased ventoDir as the icon name.
        holder.ivventodir.setImageResource(if (infoditem.ventoIntenseID == null || infoditem.ventoIntenseID != 0) Meteoutils.getDrawableId("windic_direc_" + (infoditem.ventoDir?.lowercase())) else R.drawable.windic_direc_v)
        holder.ivventoint.setImageResource(Meteoutils.getDrawableId("windic_intense_" + infoditem.ventoIntenseID))
        holder.tvventodesc.text = context.getString(R.string.weatherinfo_valforvento, infoditem.ventoIntenseDescr ?: "", if (infoditem.ventoIntenseID == null || infoditem.ventoIntenseID != 0) Meteoutils.getVentoDir(context, infoditem.ventoDir) else "", spdstr)

        if (infoditem.tSent != null) {
            holder.tvtsent.text = String.format(context.getString(R.string.weatherinfo_valfortemp), infoditem.tSent!!)
            holder.ivtsent.setImageDrawable(Meteoutils.gettsentgradient(infoditem.tSent!!))
        }
        else {
            holder.tvtsent.text = ""
            holder.ivtsent.setImageBitmap(null)
        }

        if (infoditem.hr != null) {
            // Uses the same tens bucketing as precipitation, with 100 shown as the 90 icon.
            var hrten = (infoditem.hr!! / 10).toInt() * 10
            if (hrten == 100)
                hrten = 90
            holder.ivhr.setImageResource(Meteoutils.getDrawableId("hic_" + hrten))
        }
        else
            holder.ivhr.setImageBitmap(null)

        // With sea info, a missing water temperature makes the icon INVISIBLE, so it keeps its
        // space, and blanks the texts. Without sea info, every sea view is GONE, which matches the
        // -1 offset reported on first layout.
        if (hasmarinfo) {
            holder.tvauxestadomar.visibility = View.VISIBLE
            holder.tvmartemagua.visibility = View.VISIBLE
            holder.tvmarinfo.visibility = View.VISIBLE
            if (infoditem.martempAgua != null) {
                holder.ivestadomar.visibility = View.VISIBLE
                holder.tvmartemagua.text = String.format(context.getString(R.string.weatherinfo_valfortemp), infoditem.martempAgua)
                holder.tvmarinfo.text = String.format(context.getString(R.string.weatherinfo_valforestadomar), infoditem.marOndulacao, infoditem.marDirOndulacao)
            }
            else {
                holder.ivestadomar.visibility = View.INVISIBLE
                holder.tvmartemagua.text = ""
                holder.tvmarinfo.text = ""
            }
        }
        else {
            holder.tvauxestadomar.visibility = View.GONE
            holder.ivestadomar.visibility = View.GONE
            holder.tvmartemagua.visibility = View.GONE
            holder.tvmarinfo.visibility = View.GONE
        }

        // A level above 0 selects the circle icon and the level text for that number. Otherwise
        // the icon is cleared and the text is set to a single space.
        if (infoditem.warningmax > 0) {
            holder.ivavisomax.setImageResource(Meteoutils.getDrawableId("avisoic_circulo_" + infoditem.warningmax))
            holder.tvavisomax.text = Meteoutils.getLevelString(context, infoditem.warningmax)
        }
        else {
            holder.ivavisomax.setImageBitmap(null)
            holder.tvavisomax.text = " "
        }

        // Both the icon name and the label come from the priRCM value; a null value clears them
        // both.
        if (infoditem.priRCM != null) {
            holder.ivpri.setImageResource(Meteoutils.getDrawableId("piric_" + infoditem.priRCM))
            holder.tvpri.text = Meteoutils.getPRIString(context, infoditem.priRCM!!)
        }
        else {
            holder.ivpri.setImageBitmap(null)
            holder.tvpri.text = ""
        }
    }

    /**
     * Headers take no positions of their own, so the count is just the number of hourly entries.
     */
    override fun getItemCount(): Int {
        return hoursinfo.size
    }
}
