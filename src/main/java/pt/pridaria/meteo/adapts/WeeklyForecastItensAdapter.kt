/*
 * Shows a list of daily forecasts as cards in a RecyclerView, one card per ForecastInfo. Each card
 * gets a weekday, weather icon, temperatures, precipitation, wind, UV, warning level and PRI,
 * which Meteoutils turns into drawables and strings. The adapter tracks one selected position.
 * Tapping a card sends its item to the click callback, moves the selection and rebinds the old and
 * new rows, so the selected card is the one raised. Items are read by index from the list passed
 * in, so that list must match what the adapter has been notified about.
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
import java.text.SimpleDateFormat
import java.util.Locale
import pt.pridaria.meteo.R
import pt.pridaria.meteo.dto.ForecastInfo
import pt.pridaria.meteo.utils.Meteoutils

class WeeklyForecastItensAdapter(ctx: Context, private val itens: ArrayList<ForecastInfo>, onfirstitembinded: ((auxAvisosTop: Int, auxPriTop:Int) -> Unit), listcallback: ((item: ForecastInfo) -> Unit)): RecyclerView.Adapter<WeeklyForecastItensAdapter.ItemViewHolder>() {

    private val UV_FALLBACK = 1        // Valor a mostr caso não tenha o índice UV para mostrar.
    private val itemclickcallback = listcallback
    private val onfirstbind = onfirstitembinded
    private val context = ctx
    /**
     * Starts at 0, so the first day is raised before any tap. It is an index, not an item, so
     * replacing the list contents keeps the same index selected.
     */
    private var selectedpos = 0
    private val dateformat = SimpleDateFormat("EEE", Locale.getDefault())
    /**
     * Shared by every layout listener registered in onCreateViewHolder. Once the first listener
     * clears it, later holders register no listener and earlier listeners do nothing.
     */
    private var firstbind = true


    class ItemViewHolder(view: View): RecyclerView.ViewHolder(view) {
        var cvcont = view as CardView
        var tvinfoday: TextView = view.findViewById(R.id.tv_hourinfo_hour)
        var ivtempoico: ImageView = view.findViewById(R.id.iv_hourinfo_tempoico)
        var tvtmin: TextView = view.findViewById(R.id.tv_hourinfo_tmin)
        var tvtmax: TextView = view.findViewById(R.id.tv_hourinfo_tmax)
        var tvprecprob: TextView = view.findViewById(R.id.tv_hourinfo_precprob)
        var ivprecprob: ImageView = view.findViewById(R.id.iv_hourinfo_precprob)
        var ivprecintese: ImageView = view.findViewById(R.id.iv_hourinfo_precintese)
        var ivventodir: ImageView = view.findViewById(R.id.iv_hourinfo_ventodir)
        var ivventoint: ImageView = view.findViewById(R.id.iv_hourinfo_ventoint)
        var tvventodesc: TextView = view.findViewById(R.id.tv_hourinfo_ventodesc)
        var ivuv: ImageView = view.findViewById(R.id.iv_hourinfo_uv)
        var ivavisomax: ImageView = view.findViewById(R.id.iv_hourinfo_avisomax)
        var tvavisomax: TextView = view.findViewById(R.id.tv_hourinfo_avisomax)
        var ivpri: ImageView = view.findViewById(R.id.iv_hourinfo_pri)
        var tvpri: TextView = view.findViewById(R.id.tv_hourinfo_pri)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WeeklyForecastItensAdapter.ItemViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        return ItemViewHolder(layoutInflater.inflate(R.layout.adapter_forecats_day_item, parent, false)).also {
            // Only holders created before firstbind is cleared register this listener. The first
            // layout pass reports the tops of the auxiliary warning and PRI labels to the caller, once
            // only, since placing the labels lays the window out again.
            if(firstbind) it.itemView.viewTreeObserver.addOnGlobalLayoutListener {
                if(firstbind) onfirstbind(it.itemView.findViewById<TextView>(R.id.tv_aux_avisos).top, it.itemView.findViewById<TextView>(R.id.tv_aux_pri).top)
                firstbind = false
            }
        }
    }

    override fun getItemCount() = itens.size


    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val info = itens[position]

        // Both branches set the elevation because holders are recycled. A holder last bound to the
        // selected row would otherwise stay raised.
        if(selectedpos == position) holder.cvcont.cardElevation = 25f else holder.cvcont.cardElevation = 0f
        holder.cvcont.tag = position
        holder.cvcont.setOnClickListener {
            val pos = it.tag as Int
            val oldpos = selectedpos

            // The callback runs before selectedpos changes. Both rows are then rebound, so the old
            // card drops to 0 and the tapped one rises to 25; tapping the selected card notifies
            // the same row twice.
            itemclickcallback(itens[pos])
            selectedpos = pos
            notifyItemChanged(oldpos)
            notifyItemChanged(pos)
        }

        // The "EEE" pattern gives the locale's short weekday name. It is upper-cased and cut to at
        // most three characters, so a four-character short name keeps only its first three.
        holder.tvinfoday.text = dateformat.format(info.dataPrev).uppercase(Locale.ROOT).run {
            if(this.length > 3) this.substring(0, 3)
            else this
        }
        holder.ivtempoico.setImageResource(Meteoutils.getTempoIcon(info.tempoID, true))
        holder.tvtmin.text = String.format(context.getString(R.string.weatherinfo_valfortemp), info.tMin)
        holder.tvtmax.text = String.format(context.getString(R.string.weatherinfo_valfortemp), info.tMax)

        info.precProb?.let{
            // Rounds down to a multiple of 10 to pick the icon, e.g. 47 becomes 4 after dividing
            // and truncating, giving precic_prob_40. A value of 100 is capped to precic_prob_90,
            // while the text still shows the raw value.
            val prob = (((it/10).toInt()*10)).run { if(this == 100) 90 else this }    // Vamos sempre mostrar no máximo 90%

            holder.tvprecprob.text = String.format(context.getString(R.string.weatherinfo_valforprob), it.toFloat())
            holder.ivprecprob.setImageResource(Meteoutils.getDrawableId("precic_prob_${prob}"))
            // Without an intensity id, the image follows the probability: below 10 uses
            // precic_intense_0, otherwise precic_intense_2.
            info.precIntenseID?.also { holder.ivprecintese.setImageResource(Meteoutils.getDrawableId("precic_intense_${it}"))  }
                ?: if(it < 10) holder.ivprecintese.setImageResource(R.drawable.precic_intense_0) else holder.ivprecintese.setImageResource(R.drawable.precic_intense_2)
        } ?: run {
            // Clearing text and both images stops a recycled holder from showing the previous
            // day's precipitation.
            holder.tvprecprob.text = ""
            holder.ivprecprob.setImageBitmap(null)
            holder.ivprecintese.setImageBitmap(null)
        }

        // An intensity of 0 always shows windic_direc_v. Any other intensity, including null,
        // builds the icon name from the lowercased direction.
        holder.ivventodir.setImageResource(if(info.ventoIntenseID != null && info.ventoIntenseID == 0) R.drawable.windic_direc_v else Meteoutils.getDrawableId("windic_direc_${info.ventoDir?.lowercase(Locale.ROOT)}"))
        holder.ivventoint.setImageResource(Meteoutils.getDrawableId("windic_intense_${info.ventoIntenseID}"))
        // The direction text is left empty only when intensity is exactly 0, matching the icon
        // choice above. The last format argument is always an empty string.
        holder.tvventodesc.text = context.getString(R.string.weatherinfo_valforvento, info.ventoIntenseDescr ?: "", (if(info.ventoIntenseID == null || info.ventoIntenseID != 0) Meteoutils.getVentoDir(context, info.ventoDir) else ""), "")

        info.iUv?.also {
            // Any fractional part is dropped, and 0 is replaced by UV_FALLBACK. For example, 0
            // gives uvic_1 and 3 gives uvic_3.
            val idx = it.toInt().run { if(this == 0) UV_FALLBACK else this }
            holder.ivuv.setImageResource(Meteoutils.getDrawableId("uvic_${idx}"))
        } ?: run {
            holder.ivuv.setImageBitmap(null)
        }

        info.warningmax.also {
            // Levels above 0 get a circle icon and a level label. Zero or below clears the icon
            // and sets the text to a single space, not an empty string.
            if(it > 0) {
                holder.ivavisomax.setImageResource(Meteoutils.getDrawableId("avisoic_circulo_${it}"))
                holder.tvavisomax.text = Meteoutils.getLevelString(context, it)
            } else {
                holder.ivavisomax.setImageBitmap(null)
                holder.tvavisomax.text = " "
            }
        }

        // The raw priRCM value goes into the drawable name, and its Int conversion is used for the
        // label; null clears both.
        info.priRCM?.also {
            holder.ivpri.setImageResource(Meteoutils.getDrawableId("piric_${it}"))
            holder.tvpri.text = Meteoutils.getPRIString(context, it.toInt())
        } ?: run {
            holder.ivpri.setImageBitmap(null)
            holder.tvpri.text = ""
        }
    }
}
