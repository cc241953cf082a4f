/*
 * Full-screen menu whose buttons either close it or open other screens. Only the locations button
 * sets RESULT_OK before closing, so a caller waiting on a result can tell that choice apart from
 * the close button. Four buttons open WVInfoPageActivity, each with a page address under "e_url"
 * and an upper-cased title under "e_title". The observation button hands an address to any app
 * that handles ACTION_VIEW, and the rest start an activity with no extras.
 */
package pt.pridaria.meteo

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.Button
import android.widget.ImageButton

import androidx.appcompat.app.AppCompatActivity

import java.util.Locale

import pt.cytafen.core.ggutils.GGOSLicensesActivity

class MenuActivity : AppCompatActivity(){

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_menu)

        // Finishing without setResult leaves the result as RESULT_CANCELED for a caller that is
        // waiting on one.
        findViewById<ImageButton>(R.id.ib_close).setOnClickListener {
            finish()
        }

        findViewById<Button>(R.id.bt_menu_locs).setOnClickListener {
            // RESULT_OK is the only signal this screen returns, and it carries no data Intent.
            setResult(Activity.RESULT_OK)
            finish()
        }

        findViewById<Button>(R.id.bt_menu_legend).setOnClickListener {
            val intentmenu = Intent(applicationContext, LegendMenuActivity::class.java)
            startActivity(intentmenu)
        }

        findViewById<Button>(R.id.bt_menu_privploicy).setOnClickListener {
            val intentmenu = Intent(applicationContext, PrivatePolicyActivity::class.java)
            startActivity(intentmenu)
        }

        findViewById<Button>(R.id.bt_menu_sendobs).setOnClickListener {
            // ACTION_VIEW lets the system choose an app such as a browser. startActivity throws
            // ActivityNotFoundException if no installed app can handle it.
            val viewIntent = Intent(Intent.ACTION_VIEW, Uri.parse("https://observar.ipma.pt/adicionar-relato"))
            startActivity(viewIntent)
        }
        findViewById<Button>(R.id.bt_menu_quemsomos).setOnClickListener {
            val intent = Intent(applicationContext, WVInfoPageActivity::class.java)
            // "e_url" and "e_title" are written as literal strings in all four listeners, so they
            // have to match the keys WVInfoPageActivity reads.
            intent.putExtra("e_url", "https://api.ipma.pt/texts/aboutUsTemplate.html")
            // Upper-casing with Locale.ROOT gives the same letters whatever the device language
            // is.
            intent.putExtra("e_title", getString(R.string.menu_quem_somos).uppercase(Locale.ROOT))
            startActivity(intent)
        }
        findViewById<Button>(R.id.bt_menu_aboutipma).setOnClickListener {
            val intent = Intent(applicationContext, WVInfoPageActivity::class.java)
            intent.putExtra("e_url", "https://api.ipma.pt/texts/aboutIPMATemplate.html")
            intent.putExtra("e_title", getString(R.string.menu_sobre_o_ipma).uppercase(Locale.ROOT))
            startActivity(intent)
        }
        findViewById<Button>(R.id.bt_menu_discalimer).setOnClickListener {
            val intent = Intent(applicationContext, WVInfoPageActivity::class.java)
            intent.putExtra("e_url", "https://api.ipma.pt/texts/disclaimerTemplate.html")
            intent.putExtra("e_title", getString(R.string.menu_disclaimer).uppercase(Locale.ROOT))
            startActivity(intent)
        }
        findViewById<Button>(R.id.bt_menu_sobreapp).setOnClickListener {
            val intent = Intent(applicationContext, WVInfoPageActivity::class.java)
            intent.putExtra("e_url", "https://api.ipma.pt/texts/aboutAppTemplate.html")
            intent.putExtra("e_title", getString(R.string.menu_sobre_a_aplica_o).uppercase(Locale.ROOT))
            startActivity(intent)
        }
        findViewById<Button>(R.id.bt_menu_licos).setOnClickListener {
            // Opens the licence list screen from the shared library, with no extras.
            val intent = Intent(applicationContext, GGOSLicensesActivity::class.java)
            startActivity(intent)
        }
    }

}
