/*
 * Binds a list of favourite-location summaries into rows showing the name, weather icon, mean,
 * minimum and maximum temperature, description and forecast hour. Each row reports two actions to
 * the LocationSearchListenner: tapping the row calls onlocationclick, and the favourite button
 * calls onlocationfavchange. The location id, plus the name for the button, is stored as view tags
 * during binding and read back in the click listeners, so a recycled row reports the item it was
 * last bound to.
 */
package pt.pridaria.meteo.adapts

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import java.text.SimpleDateFormat
import java.util.Locale
import pt.pridaria.meteo.R
import pt.pridaria.meteo.dto.FavLocationResumeInfo
import pt.pridaria.meteo.utils.LocationSearchListenner
import pt.pridaria.meteo.utils.Meteoutils

class FavLocsAdapter(private val itens: ArrayList<FavLocationResumeInfo>,
                     private val listcallback: LocationSearchListenner):
    RecyclerView.Adapter<FavLocsAdapter.ItemViewHolder>() {

    /**
     * Formats the hour of day without padding, followed by a literal H; for example, 9:05 becomes
     * "9H" and 14:30 becomes "14H".
     */
    private val hourformat = SimpleDateFormat("H'H'", Locale.getDefault())

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.adapter_favlocationitem,parent,false)
        return ItemViewHolder(v)
    }


    override fun getItemCount(): Int {
       return itens.size
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val info = itens[position]

        holder.llitemclick.setTag(R.id.tag_gdata_id,info.locid)
        // Row taps pass true as the second argument, whereas SearchLocsAdapter passes false.
        holder.llitemclick.setOnClickListener { v->
            listcallback.onlocationclick(v.getTag(R.id.tag_gdata_id) as Long,true, null)
        }





        holder.tvname.text= info.locname.uppercase()
        // The icon resource is looked up by a name built from tempoID; for example, tempoID 3
        // gives weatheric_d_3.
        holder.ivtempoico.setImageResource(Meteoutils.getDrawableId("weatheric_d_${info.tempoID}"))

        holder.tvtmed.text= holder.tvname.context.getString(R.string.weatherinfo_valfortemp,info.tMed)
        holder.tvtmin.text= holder.tvname.context.getString(R.string.weatherinfo_valfortemp,info.tMin)
        holder.tvtmax.text= holder.tvname.context.getString(R.string.weatherinfo_valfortemp,info.tMax)
        // A null description skips the uppercase step and assigns null as the text.
        holder.tvtdescr.text= info.tempoDescr?.uppercase()
        holder.tvprevhour.text= hourformat.format(info.dataPrev)

        holder.btfav.setTag(R.id.tag_gdata_id,info.locid)
        holder.btfav.setTag(R.id.tag_gdata_extradata,info.locname)
        // The button passes false as the second argument, together with the stored name.
        holder.btfav.setOnClickListener { v->
            listcallback.onlocationfavchange(v.getTag(R.id.tag_gdata_id) as Long, false, v.getTag(R.id.tag_gdata_extradata) as String)
        }




    }



    /**
     * Looks up each child view once when the row is created, so binding does not search the
     * hierarchy again.
     */
    class ItemViewHolder( view: View): RecyclerView.ViewHolder(view){

        var llitemclick:LinearLayout
        init {
            llitemclick= view.findViewById(R.id.ll_itemclick)
        }

        var tvprevhour:TextView
        init {
            tvprevhour= view.findViewById(R.id.tv_prevhour)
        }
        var tvname: TextView
        init {
            tvname= view.findViewById(R.id.tv_locname)
        }

        var tvtmed: TextView
        init {
            tvtmed= view.findViewById(R.id.tv_temp)
        }

        var tvtmin: TextView
        init {
            tvtmin= view.findViewById(R.id.tv_tmin)
        }

        var tvtmax: TextView
        init {
            tvtmax= view.findViewById(R.id.tv_tmax)
        }

        var tvtdescr: TextView
        init {
            tvtdescr= view.findViewById(R.id.tv_tempo_descr)
        }

        var ivtempoico:ImageView
        init {
            ivtempoico= view.findViewById(R.id.iv_tempo_icon)
        }


        var btfav:ImageButton
        init {
            btfav = view.findViewById(R.id.ib_isfav)
        }

    }

}
