/*
 * Shows each row of a location cursor as a list item with the location name and a favourite
 * toggle, and reports taps to a LocationSearchListenner. Each bind moves the shared cursor to the
 * row's position and reads the id, name and favourite flag. It then stores them as view tags, so
 * the click handlers read the values of the row that was tapped rather than wherever the cursor
 * points at click time. A row tap passes the current favourite state, while a star tap passes the
 * opposite state as the requested change.
 */
package pt.pridaria.meteo.adapts

import android.database.Cursor
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import pt.pridaria.meteo.R
import pt.pridaria.meteo.utils.LocationSearchListenner

class SearchLocsInfavsAdapter(
    private val citens: Cursor,
    private val callback: LocationSearchListenner
) : RecyclerView.Adapter<SearchLocsInfavsAdapter.ItemViewHolder>() {

    class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var cont: RelativeLayout
        var tvname: TextView
        var btfav: ImageButton

        init {
            // The cast requires the item layout's root to be a RelativeLayout, otherwise holder
            // creation throws ClassCastException.
            cont = view as RelativeLayout
            tvname = view.findViewById(R.id.tv_name)
            btfav = view.findViewById(R.id.bt_isfav)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val inflater: LayoutInflater = LayoutInflater.from(parent.context)
        val v: View = inflater.inflate(R.layout.adapter_searchlocsinfavs_item, parent, false)
        return ItemViewHolder(v)
    }

    override fun getItemCount(): Int {
        return citens.count
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        // If the cursor cannot reach this position, the holder keeps whatever it showed before.
        if (!citens.moveToPosition(position)) return

        // Column 0: id, 1: location name, 2: non-null when the location is a favourite
        val loc: String? = citens.getString(1)
        // Favourite status comes from a null check only, so any stored value, even 0, counts as a
        // favourite.
        val isFav: Boolean = !citens.isNull(2)
        val id: Long = citens.getLong(0)

        holder.tvname.text = loc

        holder.cont.setTag(R.id.tag_gdata_id, id)
        holder.cont.setTag(R.id.tag_gdata_isselected, isFav)
        // The click handlers cast this tag to a non-null String, so a null name column would make
        // a tap throw.
        holder.cont.setTag(R.id.tag_gdata_extradata, citens.getString(1))

        holder.cont.setOnClickListener { view ->
            callback.onlocationclick(
                view.getTag(R.id.tag_gdata_id) as Long,
                view.getTag(R.id.tag_gdata_isselected) as Boolean,
                view.getTag(R.id.tag_gdata_extradata) as String
            )
        }

        holder.btfav.setTag(R.id.tag_gdata_id, id)
        holder.btfav.setTag(R.id.tag_gdata_isselected, isFav)
        holder.btfav.setTag(R.id.tag_gdata_extradata, citens.getString(1))

        holder.btfav.setImageResource(if (isFav) R.drawable.rlic_isfav else R.drawable.rlic_isfav_disabled)

        // Sends the requested new state: a favourite row (tag true) reports false, and a
        // non-favourite row reports true.
        holder.btfav.setOnClickListener { view ->
            callback.onlocationfavchange(
                view.getTag(R.id.tag_gdata_id) as Long,
                !(view.getTag(R.id.tag_gdata_isselected) as Boolean),
                view.getTag(R.id.tag_gdata_extradata) as String
            )
        }
    }
}
