/*
 * Lets the user choose exactly three weather highlights for one location, given by the "elocid"
 * extra. The current choice is loaded into a mutable list, and a grid of toggle items is built
 * three per row. Each toggle edits that list and re-evaluates whether Save is enabled. Saving
 * writes the list back through APPUtils, returns RESULT_OK to the caller and asks widgets to
 * update. Without a positive location id, only the bare layout is shown.
 */
package pt.pridaria.meteo

import android.os.Bundle
import android.util.TypedValue
import android.view.MenuItem
import android.widget.Button
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.snackbar.Snackbar
import pt.pridaria.meteo.utils.APPUtils
import pt.pridaria.meteo.views.VWeatherHighlight
import pt.pridaria.meteo.views.VWeatherHighlightEditItem
import pt.pridaria.meteo.widgets.GenericWidget

class EditHighlightsActivity : AppCompatActivity() {
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edithighlights)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        
        val locationid=intent.getLongExtra("elocid",-1)
        // Ids of zero or below, including the -1 default when the extra is missing, skip all
        // setup.
        if(locationid>0){
            
            // Copied into a mutable list because the toggles add and remove entries in place; new
            // selections are appended at the end.
            val selecteditens=ArrayList<String>().apply {
                APPUtils.highlightsforlocation(this@EditHighlightsActivity, locationid).forEach {
                    add(it)
                }            
            }
            
            val bsave=findViewById<Button>(R.id.bt_save)
            // Save is usable only when exactly three highlights are chosen; each toggle below
            // recomputes this.
            bsave.isEnabled=selecteditens.size==3
            bsave.setOnClickListener {
                if(selecteditens.size==3) {
                    APPUtils.updatehighlightsforlocation(applicationContext, locationid, selecteditens)
                    setResult(RESULT_OK)
                    GenericWidget.sendbrodcasttoupdatewidgets(this)
                    finish()
                } else {
                    Snackbar.make(bsave, getString(R.string.edithiglihts_maxselection_msg),
                        Snackbar.LENGTH_LONG).show()
                }
            }
            
            val lpitensindicators=LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                // The 20dp top margin is converted to pixels for the current screen, e.g. 40px at
                // density 2.0; every row shares this one params object.
                setMargins(0,TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,20f,
                    resources.displayMetrics).toInt(),0,0)
            }
            
            
            val findicatores=findViewById<LinearLayout>(R.id.ll_indicators)
            // lgi counts the items in the current row l1; when it reaches three, the full row is
            // attached and a fresh one is started.
            var lgi=0
            
            var l1=LinearLayout(this).apply {
                layoutParams=lpitensindicators
                orientation=LinearLayout.HORIZONTAL
                weightSum=3f
            }
            
            // Six types give two full rows: after WIND, PRECIPITATION and UV, lgi is 3, so HR
            // starts row two, and the loop ends with lgi at 3.
            listOf(
                VWeatherHighlight.WIND, VWeatherHighlight.PRECIPITATION, VWeatherHighlight.UV,
                VWeatherHighlight.HR, VWeatherHighlight.PRIRCM, VWeatherHighlight.SEASTATE
            ).forEach {
                if(lgi==3){
                    findicatores.addView(l1)
                    l1=LinearLayout(this).apply {
                        layoutParams=lpitensindicators
                        orientation=LinearLayout.HORIZONTAL
                        weightSum=3f
                    }
                    lgi=0
                }
                val him=VWeatherHighlightEditItem(this)
                // Inside this callback, it is the tapped edit item, not the loop's type;
                // deselecting always succeeds, while selecting a fourth item is refused with a
                // message and leaves the list unchanged.
                him.build(it,selecteditens.contains(it)){
                    if(it.vselected){
                        selecteditens.remove(it.weathertype)
                        it.vselected=false
                    } else {
                        if(selecteditens.size==3){
                            Snackbar.make(findicatores, getString(R.string.edithiglihts_maxselection_msg),
                                Snackbar.LENGTH_LONG).show()
                        } else {
                            selecteditens.add(it.weathertype)
                            it.vselected=true
                        }
                    }
                    bsave.isEnabled=selecteditens.size==3
                }
                l1.addView(him)
                lgi++
            }
            // Attaches the last row, which the loop never adds itself because a row is attached
            // only when the next item arrives.
            if(lgi>0){
                findicatores.addView(l1)
            }
            
        }
    }
    
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if(item.itemId==android.R.id.home){
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
