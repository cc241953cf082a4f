/*
 * Shows the legend for one weather class type, chosen by the "etype" extra, as a list with sticky
 * section headers. The legend is read from LocalDB as a pair whose two parts feed the adapter, and
 * the database is closed right after reading.
 */
package pt.pridaria.meteo

import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration
import java.util.Locale
import pt.pridaria.meteo.adapts.LegendClassesItensAdapter
import pt.pridaria.meteo.db.LocalDB

class LegendClassesActivity : AppCompatActivity() {
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_legendlist)
        // Locale.ROOT makes the upper-casing independent of the device language.
        title=title.toString().uppercase(Locale.ROOT)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        
        
        val rv=findViewById<RecyclerView>(R.id.rv_legitens)
        rv.layoutManager=LinearLayoutManager(this)
        
        
        
        val ldb= LocalDB(this)
      
        // A missing or unknown type gives null and leaves the list empty.
        val data=when(intent.getIntExtra(extra_type,-1)){
            type_tempo -> ldb.getLegendForTempo(this)
            type_chuva -> ldb.getLegendForPrec(this)
            type_vento -> ldb.getLegendForVento(this)
            else -> null
        }
    
    
        ldb.close()
    
        if(data!=null) {
            val adapter=LegendClassesItensAdapter(data.first, data.second)
            rv.adapter=adapter
          // The decoration takes the same adapter, so its headers come from that adapter's data.
          rv.addItemDecoration(StickyRecyclerHeadersDecoration(adapter))
        }
        
        
    }
    
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if(item.itemId== android.R.id.home){
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
    /**
     * These are the values a caller passes under extra_type; any other value shows an empty list.
     */
    companion object{
        const val extra_type="etype"
        const val type_tempo=1
        const val type_chuva=2
        const val type_vento=3
    }
}
