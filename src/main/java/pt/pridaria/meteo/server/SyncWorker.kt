/*
 * Runs the forecast refresh as WorkManager work and manages the hourly alarm that triggers it.
 * scheduleNextSync registers a repeating broadcast to SyncBrodcastReciver, which enqueues
 * SyncWorker, whose doWork hands off to Syncker.loadforecastinfo. Scheduling and cancelling both
 * first check the three widget providers: scheduling proceeds only if at least one widget exists,
 * and cancelling only if none do. The alarm PendingIntent is built with the same request code,
 * intent and flags in both paths, so the cancel matches the alarm that was scheduled.
 */
package pt.pridaria.meteo.server

import android.app.AlarmManager
import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent

import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters

import java.util.Calendar
import java.util.Date

import pt.cytafen.core.ggutils.GGLogger
import pt.pridaria.meteo.widgets.WidgetLargeDays
import pt.pridaria.meteo.widgets.WidgetMini
import pt.pridaria.meteo.widgets.WidgetSmall

class SyncWorker(context: Context, workerParams: WorkerParameters) : Worker(context, workerParams) {

    /**
     * Returns success unconditionally, and the empty callback ignores whether the Syncker chain
     * succeeded, so WorkManager never retries this work.
     */
    override fun doWork(): Result {
        Syncker(applicationContext, {})
                .loadforecastinfo()
        return Result.success()
    }

    companion object {
        /**
         * Agenda a sincronizacao automatica de hora a hora, apenas se existirem widgets
         */
        private val SYNC_PERIOD = 1000 * 60 * 60L
        fun scheduleNextSync(c: Context) {
            GGLogger.log_i("SyncWorker", "SyncWorker.scheduleNextSync ...")
            // Any placed widget of any of the three kinds keeps the schedule; with none, the
            // method returns without setting an alarm.
            if (AppWidgetManager.getInstance(c).getAppWidgetIds(ComponentName(c, WidgetLargeDays::class.java)).isEmpty() &&
                    AppWidgetManager.getInstance(c).getAppWidgetIds(ComponentName(c, WidgetSmall::class.java)).isEmpty() &&
                    AppWidgetManager.getInstance(c).getAppWidgetIds(ComponentName(c, WidgetMini::class.java)).isEmpty()){
                GGLogger.log_i("SyncWorker", " ---> No widgets found")
                return
            }


            val syncalarm = c.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            val pending_intent = PendingIntent.getBroadcast(c,
                    SyncBrodcastReciver.REQUEST_CODE_ALARM_UNIQUE, Intent(c, SyncBrodcastReciver::class.java),
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

            // Rounds down to the current hour and adds one: 14:37:12 becomes 15:00:00.000, and
            // 23:37 rolls over to 00:00 of the next day.
            val dateconfigupt = Calendar.getInstance()
            dateconfigupt.time = Date()

            dateconfigupt.set(Calendar.MINUTE, 0)
            dateconfigupt.set(Calendar.SECOND, 0)
            dateconfigupt.set(Calendar.MILLISECOND, 0)
            dateconfigupt.add(Calendar.HOUR_OF_DAY, 1)

            GGLogger.log_i("SyncWorker"," ---> Next schedule " + dateconfigupt.time)
            // RTC does not wake the device, and inexact repeating lets the system shift
            // deliveries; the period is one hour, 1000*60*60 ms.
            syncalarm.setInexactRepeating(AlarmManager.RTC,
                    dateconfigupt.timeInMillis,
                    SYNC_PERIOD,
                    pending_intent)
        }
        fun cancelNextSync(c: Context) {
            if (AppWidgetManager.getInstance(c).getAppWidgetIds(ComponentName(c, WidgetLargeDays::class.java)).isEmpty() &&
                    AppWidgetManager.getInstance(c).getAppWidgetIds(ComponentName(c, WidgetSmall::class.java)).isEmpty() &&
                    AppWidgetManager.getInstance(c).getAppWidgetIds(ComponentName(c, WidgetMini::class.java)).isEmpty()){
                GGLogger.log_i("SyncWorker.cancelNextSync", "Stop SyncAlarmReceiver ...")
                val workManager = WorkManager.getInstance(c)
                // Cancels all of the app's WorkManager work, not only SyncWorker, before the alarm
                // itself is removed.
                workManager.cancelAllWork()
                val syncalarm = c.getSystemService(Context.ALARM_SERVICE) as AlarmManager
                syncalarm.cancel(PendingIntent.getBroadcast(c,
                        SyncBrodcastReciver.REQUEST_CODE_ALARM_UNIQUE, Intent(c, SyncBrodcastReciver::class.java),
                        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE))
            }
        }
    }
}
