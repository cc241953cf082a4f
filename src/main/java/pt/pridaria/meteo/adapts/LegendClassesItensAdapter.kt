/*
 * Lists legend entries under sticky group headers. Each Triple holds a header id, the entry text
 * and an icon resource. The header id both groups the rows and keys the groups map that supplies
 * the header text. The sticky-headers library calls getHeaderId for each position and binds
 * headers through onCreateHeaderViewHolder and onBindHeaderViewHolder.
 */
package pt.pridaria.meteo.adapts

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter
import pt.pridaria.meteo.R

class LegendClassesItensAdapter( private val  legitens: ArrayList<Triple<Long, String, Int>>
                                , private val groups: HashMap<Long, String>):
    RecyclerView.Adapter<LegendClassesItensAdapter.ItemViewHolder>(),
    StickyRecyclerHeadersAdapter<LegendClassesItensAdapter.HeaderViewHolder>{


    // lista com id classe, nome da classe  e data layer icon

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {

        val v= LayoutInflater.from(parent.context).inflate(R.layout.adapter_legend_classes_itens,parent,false)
        return ItemViewHolder(v)

    }

    /**
     * Adjacent rows with the same id share one header, so legitens must be ordered by this id to
     * keep each group together.
     */
    override fun getHeaderId(position: Int): Long {
        return legitens[position].first
    }

    override fun onCreateHeaderViewHolder(parent: ViewGroup?): HeaderViewHolder {
        val iv = LayoutInflater.from(parent?.context).inflate(R.layout.adapter_legend_classes_header,parent,false)

        return HeaderViewHolder(iv)
    }

    override fun onBindHeaderViewHolder(holder: HeaderViewHolder?, position: Int) {
        if (holder!=null){
            // An id missing from groups yields null text.
            holder.tvgroup.text= groups[legitens[position].first]
        }
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {

        val itn = legitens[position]

        holder.tvclassstr.text= itn.second

        // Zero or a negative value means no icon; clearing the image stops a recycled row from
        // keeping the previous icon.
        if (itn.third >0)
            holder.ivcasseico.setImageResource(itn.third)
        else
            holder.ivcasseico.setImageBitmap(null)


    }

    override fun getItemCount(): Int {
        return  legitens.size
    }


    /**
     * Holds the icon and text views, found once when the row is created.
     */
    class ItemViewHolder(view: View): RecyclerView.ViewHolder(view){

            var ivcasseico: ImageView
            var tvclassstr: TextView

            init {
                ivcasseico= view.findViewById(R.id.iv_casseico)
                tvclassstr= view.findViewById(R.id.tv_classstr)
            }



    }



    class HeaderViewHolder (view:View): RecyclerView.ViewHolder(view){
        var tvgroup:TextView
        init {
            tvgroup= view.findViewById(R.id.header_text)
        }
    }


}
