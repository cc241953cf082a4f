/*
 * Lets the user search stored locations by typing and pick one: each text change queries LocalDB
 * and replaces the list adapter, and a tap marks that location as favourite, opens StartActivity
 * and closes this screen. The database handle is opened lazily on first use and released in
 * onPause, so every use goes through a null check that reopens it.
 */
package pt.pridaria.meteo

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import pt.pridaria.meteo.adapts.SearchLocsAdapter
import pt.pridaria.meteo.db.LocalDB
import pt.pridaria.meteo.utils.LocationSearchListenner

class ChooseLocationActivity : AppCompatActivity() {
    /**
     * Shared by the text watcher and the click listener; it is null whenever the activity has been
     * paused, so code must reopen it before use.
     */
    var ldb: LocalDB? = null
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_chooselocation)
        val lvitens = findViewById<RecyclerView>(R.id.rv_itens)

        
        // The loading and error panels are hidden from the start, and nothing in this screen shows
        // them again.
        findViewById<LinearLayout>(R.id.ll_loading).visibility= View.GONE
        findViewById<LinearLayout>(R.id.ll_error).visibility= View.GONE
        


        findViewById<EditText>(R.id.et_search).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if(ldb==null){
                    ldb=LocalDB(applicationContext,true)
                }
                // A new adapter is built on every edit, so the list follows the trimmed query;
                // typing "  Porto " searches for "Porto".
                lvitens.adapter= SearchLocsAdapter(ldb!!.searchlocations(s.toString().trim()),object:LocationSearchListenner{
                    override fun onlocationclick(id: Long, isfav: Boolean, locname: String?) {
                        if(ldb==null){
                            ldb=LocalDB(applicationContext,true)
                        }
                        // The click always stores the location as favourite, whatever isfav value
                        // it receives.
                        ldb!!.updatelocfavstatus(id,true)
                        startActivity(Intent(applicationContext,StartActivity::class.java))
                        finish()
                    }

                    override fun onlocationfavchange(id: Long, isfav: Boolean, locname: String?) {
                    }
                }
                )
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            
            }

        })

    }

    
    
    override fun onPause() {
        super.onPause()
        ldb?.close()
        ldb=null
    }
}
