/*
 * Shows a menu of legend buttons and opens the matching legend screen for each one. Three buttons
 * share LegendClassesActivity and tell it what to show through the extra_type extra. The other two
 * open their own activities with no extras. The up arrow in the action bar closes the screen.
 */
package pt.pridaria.meteo

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.widget.Button

import androidx.appcompat.app.AppCompatActivity

import java.util.Locale

class LegendMenuActivity : AppCompatActivity(){

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_legendmenu)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // Upper-cases the activity's current title with Locale.ROOT, so the result follows the
        // same case rules whatever the device language is.
        title = title.toString().uppercase(Locale.ROOT)

        findViewById<Button>(R.id.bt_legend_tempo).setOnClickListener {
            val intent = Intent(applicationContext, LegendClassesActivity::class.java)
            // Only the type_ constant differs between these three listeners. Sender and receiver
            // share the key LegendClassesActivity.extra_type, so the key is defined once.
            intent.putExtra(LegendClassesActivity.extra_type, LegendClassesActivity.type_tempo)
            startActivity(intent)
        }
        findViewById<Button>(R.id.bt_legend_chuva).setOnClickListener {
            val intent = Intent(applicationContext, LegendClassesActivity::class.java)
            intent.putExtra(LegendClassesActivity.extra_type, LegendClassesActivity.type_chuva)
            startActivity(intent)
        }
        findViewById<Button>(R.id.bt_legend_vento).setOnClickListener {
            val intent = Intent(applicationContext, LegendClassesActivity::class.java)
            intent.putExtra(LegendClassesActivity.extra_type, LegendClassesActivity.type_vento)
            startActivity(intent)
        }
        findViewById<Button>(R.id.bt_legend_uv).setOnClickListener {
            // The UV and alert legends use separate activities and carry no extra.
            val intent = Intent(applicationContext, LegendClassesUVActivity::class.java)
            startActivity(intent)
        }
        findViewById<Button>(R.id.bt_legend_alertas).setOnClickListener {
            val intent = Intent(applicationContext, LegendClassesAvisosActivity::class.java)
            startActivity(intent)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The up arrow enabled in onCreate arrives as android.R.id.home. Finishing returns to
            // whichever screen started this one, and returning true marks the item as handled.
            android.R.id.home -> {
                finish()
                return true
            }
        }

        return super.onOptionsItemSelected(item)
    }
}
