/*
 * Shows the forecast for one favourite location at a time, with a row of page indicator buttons
 * for switching between favourites. It reads the favourites from LocalDB, builds one indicator per
 * row, highlights the selected one and sets the activity title to its name. It then shows that
 * location in a LocationForecastFragment inside fl_locinfo. Clicks swap the highlight, the title
 * and the child fragment.
 */
package pt.pridaria.meteo.frags.home

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout

import androidx.fragment.app.Fragment

import pt.pridaria.meteo.R
import pt.pridaria.meteo.StartActivity
import pt.pridaria.meteo.db.LocalDB
import pt.pridaria.meteo.frags.LocationForecastFragment

class ForecastFragment : Fragment() {

    companion object {

        /**
         * Stores preselect only when it is non-null; otherwise arguments stay unset, and
         * onCreateView starts from the first favourite.
         */
        fun newInstance(preselect: Long?): ForecastFragment {
            return ForecastFragment().apply {
                if(preselect != null){
                    val args = Bundle()
                    args.putLong("preselect",preselect)
                    arguments = args
                }
            }
        }
    }

    /**
     * Id of the location whose forecast is shown; null until it is taken from the arguments or
     * from the first favourite row.
     */
    private var curLocSelected: Long? = null
    private lateinit var llpages: LinearLayout
    /**
     * The indicator currently drawn as selected, kept so that a click can reset it to the plain
     * shape.
     */
    private var curPageIndicator: ImageButton? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val v = inflater.inflate(R.layout.fragment_forecast, container, false)

        // Null when no arguments were passed, which happens when newInstance got a null preselect.
        curLocSelected = arguments?.getLong("preselect")
        llpages = v.findViewById(R.id.ll_pages)

        activity?.apply {
            val db = LocalDB(this)
            val cur = db.favouritlocs()
            llpages.removeAllViews()

            if(cur.count == 0){
                // No favourite locations yet: go back to the start screen
                cur.close()
                this@ForecastFragment.startActivity(Intent(this,StartActivity::class.java))
                finish()
            }else {
                while (cur.moveToNext()) {
                    val img = inflater.inflate(R.layout.inflate_mypageindicator, null) as ImageButton

                    // Without a preselection, the first cursor row becomes the selected location;
                    // column 0 holds the id and column 1 the name used as the title.
                    if (curLocSelected == null)
                        curLocSelected = cur.getLong(0)

                    if (curLocSelected == null || curLocSelected != cur.getLong(0)) {
                        img.setImageResource(R.drawable.shape_pageindicator)
                    } else {
                        setTitle(cur.getString(1).toUpperCase())
                        curPageIndicator = img
                        img.setImageResource(R.drawable.shape_pageindicator_selected)
                    }


                    img.setOnClickListener {
                        if (it is ImageButton) {
                            // Reads the id and name saved as tags on this button below, not the
                            // cursor, which is already closed by the time of any click.
                            curLocSelected = it.getTag(R.id.tag_gdata_id) as Long
                            setTitle((it.getTag(R.id.tag_gdata_extradata) as String).toUpperCase())

                            curPageIndicator?.apply { setImageResource(R.drawable.shape_pageindicator) }
                            it.setImageResource(R.drawable.shape_pageindicator_selected)
                            curPageIndicator = it

                            curLocSelected?.let { id: Long -> childFragmentManager
                                    .beginTransaction()
                                    .replace(R.id.fl_locinfo,
                                            LocationForecastFragment.newInstance(
                                                    id,
                                                    true,
                                                    true))
                                    .commit() }
                        }
                    }

                    img.apply {
                        setTag(R.id.tag_gdata_id, cur.getLong(0))
                        setTag(R.id.tag_gdata_extradata, cur.getString(1))
                    }

                    llpages.addView(img)
                }
                cur.close()
            }
            db.close()

            // Loads the forecast for the selected id once the loop is done; later clicks replace
            // it in the same container.
            curLocSelected?.let {
                childFragmentManager
                    .beginTransaction()
                    .replace(R.id.fl_locinfo,
                            LocationForecastFragment.newInstance(
                                it,
                                true,
                                true))
                    .commit()
            }
        }
        return v
    }

}
