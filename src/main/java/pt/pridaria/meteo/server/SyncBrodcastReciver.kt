/*
 * Handles the alarm broadcast by clearing queued background work and enqueuing one fresh one-time
 * SyncWorker run, so each alarm tick leaves a single newly queued sync.
 */
package pt.pridaria.meteo.server

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager

import pt.cytafen.core.ggutils.GGLogger

/**
 * Receiver para sicronizar source com servidor do IPMA
 */
class SyncBrodcastReciver : BroadcastReceiver() {


    companion object {
        const val REQUEST_CODE_ALARM_UNIQUE = 8745
        const val REQUEST_CODE_SYNCK_DATA = 8746
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        GGLogger.log_i("SyncBrodcastReciver", "SyncBrodcastReciver.onReceive()")
        context?.run {
            val workManager = WorkManager.getInstance(this)
            // Cancelling first drops any still-queued earlier sync instead of stacking a second
            // one; a null context does nothing at all.
            workManager.cancelAllWork()
            workManager.enqueue(OneTimeWorkRequest.Builder(SyncWorker::class.java).build())
        }
    }
}
