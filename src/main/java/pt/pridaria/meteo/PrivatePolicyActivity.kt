/*
 * Displays the privacy policy text from a raw resource chosen by the device language. The up arrow
 * closes the screen. Any error while reading is logged, and the text view then keeps whatever the
 * layout put in it.
 */
package pt.pridaria.meteo

import android.os.Bundle
import android.view.MenuItem
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import java.util.Locale

import pt.cytafen.core.ggutils.GGLogger

class PrivatePolicyActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_privatepolicy)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        title = title.toString().uppercase(Locale.ROOT)

        val lang = Locale.getDefault().language
        try {
            // Only the language code "en" picks the English file. Every other language, for
            // example "es" or "fr", gets the Portuguese one.
            val inputStream = resources.openRawResource(if(lang == "en") R.raw.privacypolicy_en else R.raw.privacypolicy_pt)
            // The buffer is sized from available() and then decoded as UTF-8. use closes the
            // stream even if read throws.
            val buffer = ByteArray(inputStream.available())
            inputStream.use { it.read(buffer) }
            val stringtext = String(buffer, Charsets.UTF_8)
            findViewById<TextView>(R.id.tv_text).text = stringtext
        }
        catch (e: Exception){
            GGLogger.log_exception(this.javaClass, e)
        }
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
}
