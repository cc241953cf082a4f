/*
 * Shows the forecast for one location, which the launching Intent gives as an id, a name and a
 * favourite flag. onCreate reads those extras and starts a fetch, with a loading panel visible
 * while it runs. When the fetch ends the panel is hidden, and then either a
 * LocationForecastFragment is placed in fl_locinfo or an error panel with a retry button appears.
 * Retry repeats the same fetch.
 */
package pt.pridaria.meteo

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.LinearLayout

import androidx.appcompat.app.AppCompatActivity

import java.util.Locale

import pt.cytafen.core.ggutils.server.GGAsyncTaskListener_v2
import pt.cytafen.core.ggutils.server.GGAsyncTaskResult
import pt.pridaria.meteo.frags.LocationForecastFragment
import pt.pridaria.meteo.server.IPMAAPI

class LocationForecastActivity : AppCompatActivity() {

    /**
     * Intent extra keys that are read back in onCreate and in the fetch callback.
     */
    companion object{
        const val extralocid = "elocid"
        const val extralocname = "elocname"
        const val extralocisfav = "eisfav"
    }

    /**
     * Location id from the launching Intent, or 0 when the extra is absent. It is sent to the
     * fetch as text and handed to the fragment.
     */
    private var locid : Long = 0
    private lateinit var llloading : LinearLayout
    private lateinit var llerror : LinearLayout


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_locationforecast)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        this.llerror = findViewById(R.id.ll_error)
        this.llloading = findViewById(R.id.ll_loading)

        // Retry only calls the same fetch again, and that method resets both panels itself.
        findViewById<Button>(R.id.bt_tryagain).setOnClickListener {
            syncklocdataandshow()
        }

        // Read before the first fetch, because both the request and the fragment use locid.
        this.locid = intent.getLongExtra(LocationForecastActivity.extralocid, 0)
        // A missing name extra gives a null title.
        title = intent.getStringExtra(LocationForecastActivity.extralocname)?.uppercase(Locale.ROOT)

        syncklocdataandshow()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                finish()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    private fun syncklocdataandshow(){
        // Show loading and hide any earlier error before each fetch, so a retry does not leave the
        // previous error on screen.
        this.llloading.visibility = View.VISIBLE
        this.llerror.visibility = View.GONE

        // updateMessage is left empty, because only the final result is used here.
        val server = IPMAAPI(this, object : GGAsyncTaskListener_v2 {
            override fun updateMessage(msg: String?) {
            }

            override fun onFinishedTask(result: GGAsyncTaskResult?) {
                this@LocationForecastActivity.llloading.visibility = View.GONE
                // A null result, or any status other than SUCCESS, counts as failure and shows the
                // error panel. The favourite flag is read from the Intent only at this point, and
                // the second argument is fixed to false.
                if(result?.status == GGAsyncTaskResult.RESPONSE_STATUS.SUCCESS){
                    val fragment =
                        LocationForecastFragment.newInstance(this@LocationForecastActivity.locid, false,
                            intent.getBooleanExtra(extralocisfav, false))
                    // replace keeps at most one fragment in fl_locinfo. The reply may come after the
                    // screen was left and its state saved; the card is still shown on return.
                    supportFragmentManager
                        .beginTransaction()
                        .replace(R.id.fl_locinfo, fragment)
                        .commitAllowingStateLoss()
                }else {
                    this@LocationForecastActivity.llerror.visibility = View.VISIBLE
                }
            }
        })
        // Asks for FORECASTFORLOCATION with the id as a decimal string, so id 1110600 is sent as
        // "1110600".
        server.axecuteAsync(IPMAAPI.FORECASTFORLOCATION, this.locid.toString())
    }

}
