/*
 * Shows location search results straight from a Cursor whose column 0 holds the location id and
 * column 1 the name. Each row stores the id as a tag and, when tapped, passes it to
 * onlocationclick with false and null.
 */
package pt.pridaria.meteo.adapts

import android.database.Cursor
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import pt.pridaria.meteo.R
import pt.pridaria.meteo.utils.LocationSearchListenner

class SearchLocsAdapter(itens: Cursor, listcallback: LocationSearchListenner): RecyclerView.Adapter<SearchLocsAdapter.ItemViewHolder>() {

    private val citens  :Cursor
    private val callback : LocationSearchListenner

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.adapter_searchlocs_item,parent,false)

        return ItemViewHolder(v)
    }

    init {
        citens= itens
        callback= listcallback
    }

    override fun getItemCount(): Int {
       // The row count is the cursor's row count, so the cursor must stay open while the list is
       // shown.
       return citens.count
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        // If the cursor cannot move to this position, the holder keeps whatever it showed before.
        if (citens.moveToPosition(position)){

            holder.tvname.text= citens.getString(1)

            holder.cont.setTag(R.id.tag_gdata_id,citens.getLong(0))

            holder.cont.setOnClickListener { v->
                callback.onlocationclick(v.getTag(R.id.tag_gdata_id)as Long,false, null)
            }
        }


    }


    class ItemViewHolder :RecyclerView.ViewHolder{
        var tvname: TextView
        var cont: RelativeLayout
        constructor( v: View):super(v){
            // The layout's root view must be a RelativeLayout, or this cast throws.
            cont = v as RelativeLayout
            tvname=cont.findViewById(R.id.tv_name)
        }
    }

}
