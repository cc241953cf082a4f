/*
 * Shows each row of a warnings cursor as a card with a level icon, a level label, a colour band,
 * the type, the message, a date range and a time range. The cursor is moved to the row's position
 * on every bind. The adapter only reads the cursor and never closes it. Both formatters are
 * created once per adapter with the default locale and are reused for every row. Start and end
 * come from columns 0 and 1 and are passed to Date as epoch milliseconds, so they render in the
 * device's default time zone.
 */
package pt.pridaria.meteo.adapts

import android.database.Cursor
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import pt.pridaria.meteo.R
import pt.pridaria.meteo.utils.Meteoutils

class WarningsAdapter(
    private val itens: Cursor
) : RecyclerView.Adapter<WarningsAdapter.ItemViewHolder>() {

    class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var ivwarnico: ImageView
        var tvwarnlevel: TextView
        var lllevelcolor: LinearLayout
        var tvtype: TextView
        var tvmsg: TextView
        var tvdates: TextView
        var tvtimes: TextView

        init {
            ivwarnico = view.findViewById(R.id.iv_warnico)
            tvwarnlevel = view.findViewById(R.id.tv_warnlevel)
            lllevelcolor = view.findViewById(R.id.ll_levelcolor)
            tvtype = view.findViewById(R.id.tv_type)
            tvmsg = view.findViewById(R.id.tv_msg)
            tvdates = view.findViewById(R.id.tv_dates)
            tvtimes = view.findViewById(R.id.tv_times)
        }
    }

    private val dateformat: SimpleDateFormat = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault())
    /**
     * The quoted h is literal text and the hour is not padded, so 9:05 renders as "9h05" and 14:30
     * as "14h30".
     */
    private val hourformat: SimpleDateFormat = SimpleDateFormat("H'h'mm", Locale.getDefault())

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val inflater: LayoutInflater = LayoutInflater.from(parent.context)
        val v: View = inflater.inflate(R.layout.adapter_warnings_item, parent, false)
        return ItemViewHolder(v)
    }

    override fun getItemCount(): Int {
        return itens.count
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        if (!itens.moveToPosition(position)) return

        // Columns 0/1: start/end time, 2: warning level, 3: message, 4: type
        val warnlevel: Int = itens.getInt(2)

        // The drawable name is built from the level number, so level 3 asks Meteoutils for
        // "avisoic_circulo_3".
        holder.ivwarnico.setImageResource(Meteoutils.getDrawableId("avisoic_circulo_${warnlevel}"))

        holder.tvwarnlevel.text =
            Meteoutils.getLevelLongString(holder.tvwarnlevel.context, warnlevel).uppercase()

        // Only levels 2, 3 and 4 get a warning colour. Any other level, such as 0 or 1, falls back
        // to the app background, so no band is visible.
        when(warnlevel) {
            2 -> holder.lllevelcolor.setBackgroundResource(R.color.color_warning_yellow)
            3 -> holder.lllevelcolor.setBackgroundResource(R.color.color_warning_orange)
            4 -> holder.lllevelcolor.setBackgroundResource(R.color.color_warning_red)
            else -> holder.lllevelcolor.setBackgroundResource(R.color.color_appback)
        }

        holder.tvtype.text = itens.getString(4)
        holder.tvmsg.text = itens.getString(3)

        // Only the calendar day of each end is shown, so a warning that starts and ends on the
        // same day displays the same date on both sides.
        holder.tvdates.text =
            dateformat.format(Date(itens.getLong(0))) +
                    " - " +
                    dateformat.format(Date(itens.getLong(1)))
        // Times are shown apart from the dates, so a warning from 9:00 to 18:30 displays "9h00 -
        // 18h30", whatever days the two ends fall on.
        holder.tvtimes.text =
            hourformat.format(Date(itens.getLong(0))) +
                    " - " +
                    hourformat.format(Date(itens.getLong(1)))
    }
}
