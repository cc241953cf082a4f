/*
 * Shows the warnings for one location in a list: the location id comes from the launching intent
 * and is passed to LocalDB.warnings, and the result feeds a WarningsAdapter on the RecyclerView.
 * The up arrow closes the screen.
 */
package pt.pridaria.meteo

import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import pt.pridaria.meteo.adapts.WarningsAdapter
import pt.pridaria.meteo.db.LocalDB

class WarningsForAreaActivity : AppCompatActivity() {

    companion object{
        /**
         * Intent extra key for the location id; when it is absent, onCreate passes -1.
         */
        const val extra_locid="ewarea"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_warningsforarea)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        val  rvw = findViewById<RecyclerView>(R.id.rv_warns)

        rvw.adapter=WarningsAdapter(LocalDB(this).warnings(intent.getLongExtra(extra_locid,-1)))
    }
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId==android.R.id.home){
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
