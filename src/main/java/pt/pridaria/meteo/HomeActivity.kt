/*
 * Hosts three main tabs (map observation, forecasts and favourite locations) in the home_cont
 * container. buildmainfarg is the single switch: it sets the tab icons and title and replaces the
 * fragment. The tab buttons and a successful return from the menu screen both route through it.
 * Picking a favourite in the locations tab bypasses it and swaps straight to a forecast for that
 * location id.
 */
package pt.pridaria.meteo

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.ImageButton
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import pt.pridaria.meteo.frags.home.FavlocationsFragment
import pt.pridaria.meteo.frags.home.ForecastFragment
import pt.pridaria.meteo.frags.home.MapsFragment

class HomeActivity : AppCompatActivity() {
    private lateinit var ibtabbarmaps: ImageButton
    private lateinit var ibtabbarforecasts: ImageButton
    private  lateinit var ibtabbarfavlocs: ImageButton
    /**
     * Registered in onCreate, before the activity starts, as the Activity Result API requires; it
     * stays null until then.
     */
    private var menuresult: ActivityResultLauncher<Intent>?=null
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)
    
        menuresult=registerForActivityResult(ActivityResultContracts.StartActivityForResult()){
            if(it.resultCode== RESULT_OK){
                // A RESULT_OK from the menu screen lands the user on the locations tab, with a
                // freshly built fragment.
                buildmainfarg(2)
            }
        }
        
        ibtabbarmaps=findViewById(R.id.ib_tabmap)
        ibtabbarmaps.setOnClickListener {
            buildmainfarg(0)
        }
        
        ibtabbarforecasts=findViewById(R.id.ib_tabforecast)
        ibtabbarforecasts.setOnClickListener {
            buildmainfarg(1)
        }
    
        ibtabbarfavlocs=findViewById(R.id.ib_tablocs)
        ibtabbarfavlocs.setOnClickListener {
            buildmainfarg(2)
        }
        
        // Forecast is the default tab; because this runs on every onCreate, a recreated activity
        // also returns to it, replacing any restored fragment.
        buildmainfarg(1)
        
    }
    
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.activity_home, menu)
        return super.onCreateOptionsMenu(menu)
    }
    
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when(item.itemId){
            R.id.menu_menu -> {
                menuresult?.launch(Intent(this,MenuActivity::class.java))
            }
            
        }
        // The menu item is not reported as handled here; the call always falls through to the
        // superclass.
        return super.onOptionsItemSelected(item)
    }
    
    /**
     * Index 0 is map, 1 forecast and 2 locations; any other value changes nothing, because frag
     * stays null and no transaction runs.
     */
    private fun buildmainfarg(tabindex:Int){
        val frag:Fragment?
        
        when(tabindex){
            0 -> {
                ibtabbarmaps.setImageResource(R.drawable.rlic_home_map)
                ibtabbarforecasts.setImageResource(R.drawable.rlic_home_forecasts_disabled)
                ibtabbarfavlocs.setImageResource(R.drawable.rlic_home_locs_disabled)
                
                title=getString(R.string.title_observation)
                frag=MapsFragment()
            }
            1 -> {
                ibtabbarmaps.setImageResource(R.drawable.rlic_home_map_disabled)
                ibtabbarforecasts.setImageResource(R.drawable.rlic_home_forecasts)
                ibtabbarfavlocs.setImageResource(R.drawable.rlic_home_locs_disabled)
    
                // The forecast tab clears the title, unlike the other two tabs.
                setTitle("")
                // Passing null requests a forecast with no chosen location id, unlike the
                // favourite path, which passes one.
                frag=ForecastFragment.newInstance(null)
            }
            
            2 -> {
                ibtabbarmaps.setImageResource(R.drawable.rlic_home_map_disabled)
                ibtabbarforecasts.setImageResource(R.drawable.rlic_home_forecasts_disabled)
                ibtabbarfavlocs.setImageResource(R.drawable.rlic_home_locs)
    
                title=getString(R.string.title_locations)
                frag=FavlocationsFragment.newInstance(object: FavlocationsFragment.OnFavouritSelection{
                    override fun onselect(locid: Long) {
                        // Sets the same icons as tab 1 and replaces the container directly, so the
                        // title keeps the locations text.
                        ibtabbarmaps.setImageResource(R.drawable.rlic_home_map_disabled)
                        ibtabbarforecasts.setImageResource(R.drawable.rlic_home_forecasts)
                        ibtabbarfavlocs.setImageResource(R.drawable.rlic_home_locs_disabled)
                        
                        supportFragmentManager
                            .beginTransaction()
                            .replace(R.id.home_cont, ForecastFragment.newInstance(locid))
                            .commit()
                    }
                })
            }
            else -> frag=null
        }
        
        if(frag!=null){
            supportFragmentManager
                .beginTransaction()
                .replace(R.id.home_cont,frag)
                .commit()
        }
        
    }
}
