/*
 * Hosts the map screen: a TabLayout whose first three positions put an observation, satellite or
 * radar map fragment into fl_mapcont through the child fragment manager. The observation map is
 * placed once at creation, and later tab selections replace whatever map is showing.
 */
package pt.pridaria.meteo.frags.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.google.android.material.tabs.TabLayout

import pt.pridaria.meteo.R
import pt.pridaria.meteo.frags.maps.ObservationMapFragment
import pt.pridaria.meteo.frags.maps.RadarMapFragment
import pt.pridaria.meteo.frags.maps.SatteliteMapFragment

class MapsFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val v = inflater.inflate(R.layout.fragment_maps, container, false)


        val tabs: TabLayout = v.findViewById(R.id.tl_tabs)
        tabs.addOnTabSelectedListener(object: TabLayout.OnTabSelectedListener{
            override fun onTabReselected(tab: TabLayout.Tab) {}
            override fun onTabUnselected(tab: TabLayout.Tab) {}

            // Each selection builds a new fragment. Reselecting the current tab does nothing, and
            // positions above 2 leave the container unchanged.
            override fun onTabSelected(tab: TabLayout.Tab) {
                tab.apply {
                    when(position){
                        0 -> childFragmentManager
                                .beginTransaction()
                                .replace(R.id.fl_mapcont,ObservationMapFragment())
                                .commit()
                        1 -> childFragmentManager
                                .beginTransaction()
                                .replace(R.id.fl_mapcont,SatteliteMapFragment())
                                .commit()
                        2 ->  childFragmentManager
                                .beginTransaction()
                                .replace(R.id.fl_mapcont,RadarMapFragment())
                                .commit()
                    }
                }
            }

        })

        // Loads the map for tab 0 directly, since the listener only reacts to selections made
        // after it is added.
        childFragmentManager
                .beginTransaction()
                .replace(R.id.fl_mapcont,ObservationMapFragment())
                .commit()

        return v
    }

}
