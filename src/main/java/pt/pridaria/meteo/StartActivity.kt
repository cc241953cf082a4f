/*
 * Launch screen that decides where the app goes first. Without privacy acceptance it hands over to
 * PrivatePolicyConfirmActivity. With no favourite locations it syncs the metadata and, on success,
 * opens ChooseLocationActivity, or shows a retry panel on failure. With favourites it syncs the
 * metadata only when APPUtils says a sync is due, then loads the forecasts and opens HomeActivity
 * whatever the outcome. Every path that starts another screen also finishes this one.
 */
package pt.pridaria.meteo

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout

import androidx.appcompat.app.AppCompatActivity

import pt.cytafen.core.ggutils.GGLogger
import pt.pridaria.meteo.db.LocalDB
import pt.pridaria.meteo.server.SyncWorker
import pt.pridaria.meteo.server.Syncker
import pt.pridaria.meteo.utils.APPUtils

class StartActivity : AppCompatActivity() {

    private lateinit var llerror : LinearLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_start)

        // The return skips the layout lookups below, so llerror is never touched on this path.
        if(!APPUtils.acceptedprivacy(this)){
            startActivity(Intent(this, PrivatePolicyConfirmActivity::class.java))
            finish()
            return
        }

        this.llerror = findViewById(R.id.ll_error)
        findViewById<Button>(R.id.bt_tryagain).setOnClickListener{
            forcesyncmetadata()
        }

        val localdb = LocalDB(applicationContext)
        // LocalDB is opened here only to ask whether any favourites exist.
        if(localdb.hasfavlocations()){
            GGLogger.log_d("--- [StartActivity] HAVE FAVOURITS")
            initapp()
        }
        else {
            GGLogger.log_d("--- [StartActivity] DONT HAVE FAVOURITS")
            forcesyncmetadata()
        }
    }

    private fun forcesyncmetadata(){
        this.llerror.visibility = View.GONE
        // The callback's Boolean is the sync outcome. The sync time is recorded only on success,
        // and the retry button calls this same method again.
        val syncker = Syncker(this, { boolean ->
            if (boolean) {
                APPUtils.updatemetadatesync(applicationContext)
                startActivity(Intent(this.applicationContext, ChooseLocationActivity::class.java))
                finish()
            }
            else {
                this.llerror.visibility = View.VISIBLE
            }
        })
        syncker.syncmetadados()
    }

    private fun initapp(){
        this.llerror.visibility = View.GONE
        val ctx = applicationContext
        if(APPUtils.needsyncmetadata(ctx)){
            GGLogger.log_d("------ [StartActivity] NEED SYNC METADATA")
            // A failure here does not stop startup. The sync time stays unrecorded, but the app
            // still goes on to load the forecasts.
            val syncker = Syncker(this, { success ->
                if (success) {
                    APPUtils.updatemetadatesync(ctx)
                }
                trysyncweatherinfoandinit()
            })
            syncker.syncmetadados()
        }
        else {
            GGLogger.log_d("------ [StartActivity] DONT NEED SYNC METADATA")
            trysyncweatherinfoandinit()
        }
    }

    private fun trysyncweatherinfoandinit(){
        this.llerror.visibility = View.GONE
        val ctx = applicationContext
        // The outcome is ignored with _, so HomeActivity opens and the next background sync is
        // scheduled even when the forecast load fails.
        val syncker = Syncker(applicationContext, { _ ->
            startActivity(Intent(ctx, HomeActivity::class.java))
            SyncWorker.scheduleNextSync(this)
            finish()
        })
        syncker.loadforecastinfo()
    }

}
