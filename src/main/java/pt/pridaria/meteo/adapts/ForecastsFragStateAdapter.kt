/*
 * Supplies one page per favourite pair to a ViewPager2, each page a LocationForecastFragment
 * created from the pair's Long id with both flags set to true. The page count follows the list
 * size.
 */
package pt.pridaria.meteo.adapts

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import pt.pridaria.meteo.frags.LocationForecastFragment

class ForecastsFragStateAdapter(private val favs: ArrayList<Pair<Long, String>>, fragmentManager: FragmentManager,lifecycle:Lifecycle)
    : FragmentStateAdapter(fragmentManager,lifecycle){



    override fun getItemCount(): Int {
        return favs.size
    }

    override fun createFragment(position: Int): Fragment {
      return  LocationForecastFragment.newInstance(favs[position].first,true,true)
    }
}
