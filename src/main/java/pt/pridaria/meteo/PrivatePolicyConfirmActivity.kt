/*
 * First-run screen that shows the same privacy policy text and keeps the user here until they
 * scroll to its end. A scroll listener enables the continue button once the bottom is reached.
 * Pressing the button saves acceptance through APPUtils and starts StartActivity again, which
 * checks acceptance at launch.
 */
package pt.pridaria.meteo

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ScrollView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import java.util.Locale

import pt.cytafen.core.ggutils.GGLogger
import pt.pridaria.meteo.utils.APPUtils

class PrivatePolicyConfirmActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_privatepolicyconfirm)

        val lang = Locale.getDefault().language
        try {
            val inputStream = resources.openRawResource(if(lang == "en") R.raw.privacypolicy_en else R.raw.privacypolicy_pt)
            val buffer = ByteArray(inputStream.available())
            inputStream.use { it.read(buffer) }
            val stringtext = String(buffer, Charsets.UTF_8)
            findViewById<TextView>(R.id.tv_text).text = stringtext
        }
        catch (e: Exception){
            GGLogger.log_exception(this.javaClass, e)
        }

        val bt = findViewById<Button>(R.id.bt_continue)
        val sc = findViewById<ScrollView>(R.id.sv_privatepolicy)
        // Enable the continue button once the text has been scrolled to the end
        sc.viewTreeObserver.addOnScrollChangedListener {
            // The last child of the ScrollView is its content, and diff is how far that content's
            // bottom lies below the visible bottom. For example, a content bottom of 2000, a view
            // height of 800 and a scrollY of 1200 give 0, which enables the button.
            val view: View = sc.getChildAt(sc.childCount - 1)
            val diff: Int = view.bottom - (sc.height + sc.scrollY)

            if (diff <= 0) {
                // Nothing disables the button again, so scrolling back up leaves it enabled.
                bt.isEnabled = true
            }
        }

        bt.setOnClickListener {
            // Acceptance is saved before StartActivity is started, because StartActivity reads it
            // in its onCreate.
            APPUtils.setAcceptedprivacy(applicationContext)
            finish()
            startActivity(Intent(applicationContext, StartActivity::class.java))
        }
    }
}
