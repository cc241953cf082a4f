/*
 * Web page screen. It takes the title and the address from the starting intent's extras and loads
 * the address into the layout's WebView. The up arrow finishes it.
 */
package pt.pridaria.meteo

import android.os.Bundle
import android.view.MenuItem
import android.webkit.WebView

import androidx.appcompat.app.AppCompatActivity

/**
 * Shows the page given in "e_url" under the title given in "e_title".
 */
class WVInfoPageActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_urlinfopage)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // Without the "e_title" extra, the title is set to null.
        title = intent.getStringExtra("e_title")

        findViewById<WebView>(R.id.wv_cont).loadUrl(intent.getStringExtra("e_url"))
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Only the up arrow is handled here; every other item goes to the superclass.
        when (item.itemId) {
            android.R.id.home -> {
                finish()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }
}
