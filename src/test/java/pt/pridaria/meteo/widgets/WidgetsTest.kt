/*
 * Drives the app's home-screen widget providers under Robolectric. It checks what the widgets draw
 * and how the hourly sync alarm follows them. The first test stores reference data, creates one
 * widget for each of four providers, and calls every provider's onUpdate for each favourite. It
 * then reads texts, images and click targets from the views the shadow AppWidgetManager builds.
 * The second test checks that SyncWorker.scheduleNextSync sets an hourly alarm only while a widget
 * exists. It fires the alarm, waits for the sync to redraw the widget, then removes the widget and
 * checks that the alarm is gone.
 */
package pt.pridaria.meteo.widgets

import android.app.AlarmManager
import android.app.Application
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.work.WorkInfo
import androidx.work.WorkManager
import java.util.Calendar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowAppWidgetManager
import org.robolectric.util.ReflectionHelpers
import pt.pridaria.meteo.R
import pt.pridaria.meteo.StartActivity
import pt.pridaria.meteo.TestSupport
import pt.pridaria.meteo.db.LocalDB
import pt.pridaria.meteo.server.IPMAAPI
import pt.pridaria.meteo.server.SyncBrodcastReciver
import pt.pridaria.meteo.server.SyncWorker
import pt.pridaria.meteo.utils.APPUtils
import pt.pridaria.meteo.views.VWeatherHighlight

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class WidgetsTest {
    private val ctx: Application = RuntimeEnvironment.getApplication()
    private val widgets: ShadowAppWidgetManager = shadowOf(AppWidgetManager.getInstance(ctx))

    /**
     * Runs everything queued on the main looper, such as a broadcast sent just before.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    /**
     * Reads a TextView from the view the shadow built from the widget's latest RemoteViews, so
     * each call sees the last update.
     */
    private fun text(id: Int, view: Int) = widgets.getViewFor(id).findViewById<TextView>(view).text.toString()

    /** Each provider's onUpdate, as the system calls it (Robolectric hands an explicit broadcast to every provider). */
    private fun update(ids: List<Int>) = ids.forEach { widgets.getAppWidgetProviderFor(it).onUpdate(ctx, AppWidgetManager.getInstance(ctx), intArrayOf(it)) }

    /** Makes [locid] the only favourite, with its forecast stored. */
    private fun favourite(locid: Long) {
        // Clears the favourite flag on every location LocalDB lists as a favourite, so the one
        // added next is the only favourite.
        LocalDB(ctx, true).apply { favlocationsforsync().forEach { updatelocfavstatus(it, false) } }.close()
        TestSupport.favourites(ctx, locid)
        TestSupport.api(ctx, IPMAAPI.FORECASTFORLOCATION, locid.toString())
    }

    @Test
    fun widgetsDrawTheFirstFavourite() {
        // Stores the weather and wind descriptions and the warnings that the description and
        // warning-icon assertions below depend on.
        listOf(IPMAAPI.LOADDESCRTEMPO, IPMAAPI.LOADDESCRVENTO, IPMAAPI.LOADWARNINGS).forEach { TestSupport.api(ctx, it) }
        // Creates one widget per provider. The list keeps this order, so ids[2] is
        // WidgetSmallHighlights and ids[3] is WidgetLargeDays.
        val ids = mapOf(WidgetSmall::class.java to R.layout.widget_small, WidgetMini::class.java to R.layout.widget_mini,
            WidgetSmallHighlights::class.java to R.layout.widget_smallhighlights, WidgetLargeDays::class.java to R.layout.widget_largedays)
            .map { (cls, layout) -> widgets.createWidget(cls, layout) }
        // The highlights are chosen for Faro (806300), the last favourite in the loop, so the
        // highlight checks after the loop read Faro's views.
        APPUtils.updatehighlightsforlocation(ctx, 806300, listOf(VWeatherHighlight.HR, VWeatherHighlight.SEASTATE, VWeatherHighlight.WIND))

        // Bragança's warnings stay at level 1 or below, Faro's reach red: only Faro shows the icon.
        for ((locid, name, avisos) in listOf(Triple(402400L, "BRAGANÇA", View.GONE), Triple(806300L, "FARO", View.VISIBLE))) {
            favourite(locid)
            update(ids)
            for (id in ids) {
                val view = widgets.getViewFor(id)
                assertEquals(name, text(id, R.id.tv_locname))
                assertTrue(text(id, R.id.tv_tempdesc).isNotEmpty())
                // Matches a whole number with an optional minus and the degree sign, such as 17º
                // or -3º.
                assertTrue(text(id, R.id.tv_hourly_tmax).matches(Regex("-?\\d+º")))
                assertTrue(text(id, R.id.tv_hourly_tmin).matches(Regex("-?\\d+º")))
                assertTrue(text(id, R.id.tv_syncdate).contains(" | "))
                assertNotNull(view.findViewById<ImageView>(R.id.iv_tempo).drawable)
                assertNotNull(view.findViewById<ImageView>(R.id.iv_tempmed).drawable)
                assertEquals(avisos, view.findViewById<View>(R.id.iv_avisos).visibility)
            }
        }
        // The chosen highlights, in order: humidity, sea state with the water temperature, wind.
        assertTrue(text(ids[2], R.id.tv_hl_1).endsWith("%"))
        assertTrue(text(ids[2], R.id.tv_hl_2).contains(" m "))
        assertTrue(text(ids[2], R.id.tv_hl_img2).endsWith("º"))
        assertTrue(text(ids[2], R.id.tv_hl_3).endsWith("km/h"))
        // WidgetLargeDays must fill the first day's name and temperatures and the third day's
        // name.
        for (day in listOf(R.id.tv_dayitem_day1, R.id.tv_hourinfo_tmax1, R.id.tv_hourinfo_tmin1, R.id.tv_dayitem_day3))
            assertTrue(text(ids[3], day).isNotEmpty())

        // With no favourite left, the widgets keep what they showed.
        LocalDB(ctx, true).apply { updatelocfavstatus(806300, false) }.close()
        update(ids)
        ids.forEach { assertEquals("FARO", text(it, R.id.tv_locname)) }

        // The sync button reaches SyncBrodcastReciver, a tap elsewhere opens StartActivity.
        val app = shadowOf(ctx)
        widgets.getViewFor(ids[0]).findViewById<View>(R.id.ib_sync).performClick()
        // The last recorded broadcast must be the one from the sync button, addressed to
        // SyncBrodcastReciver by class.
        assertEquals(SyncBrodcastReciver::class.java.name, app.broadcastIntents.last().component?.className)
        widgets.getViewFor(ids[0]).findViewById<View>(R.id.bt_allclick).performClick()
        assertEquals(StartActivity::class.java.name, app.nextStartedActivity.component?.className)
    }

    @Test
    fun hourlySyncRunsWhileWidgetsExist() {
        // As on a device, the app's process is named after its package: WorkManager runs work only there.
        ctx.applicationInfo.processName = ctx.packageName
        TestSupport.startWorkManager()
        val alarms = shadowOf(ctx.getSystemService(AlarmManager::class.java))
        // No widget exists yet, so scheduling sets no alarm.
        SyncWorker.scheduleNextSync(ctx)
        assertTrue(alarms.scheduledAlarms.isEmpty())

        TestSupport.favourites(ctx, 806300)
        val id = widgets.createWidget(WidgetMini::class.java, R.layout.widget_mini)
        SyncWorker.scheduleNextSync(ctx)
        // single() fails unless exactly one alarm was set.
        val alarm = alarms.scheduledAlarms.single()
        val trigger = Calendar.getInstance().apply { timeInMillis = alarm.triggerAtMs }
        // The trigger falls exactly on the hour in the default time zone. At 14:20 it is 15:00,
        // which is 2400000 ms ahead and inside the range checked next.
        assertEquals(listOf(0, 0, 0), listOf(trigger.get(Calendar.MINUTE), trigger.get(Calendar.SECOND), trigger.get(Calendar.MILLISECOND)))
        assertTrue(alarm.triggerAtMs - System.currentTimeMillis() in 1..3600000L)
        // The alarm repeats every hour.
        assertEquals(AlarmManager.INTERVAL_HOUR, alarm.intervalMs)

        // The alarm's broadcast enqueues SyncWorker, which loads the favourite's forecast and redraws the widget.
        alarms.fireAlarm(alarm)
        // Runs the alarm's broadcast, which enqueues the work, on the main looper.
        idle()
        val works = WorkManager.getInstance(ctx)
        // Waits until the single work tagged with SyncWorker's class name has succeeded and the
        // widget shows the favourite's name.
        TestSupport.awaitUntil { works.getWorkInfosByTag(SyncWorker::class.java.name).get().singleOrNull()?.state == WorkInfo.State.SUCCEEDED && text(id, R.id.tv_locname) == "FARO" }

        // The system removes the last widget and tells its provider.
        ReflectionHelpers.getField<MutableMap<Int, Any>>(widgets, "widgetInfos").remove(id)
        ctx.sendBroadcast(Intent(ctx, WidgetMini::class.java).setAction(AppWidgetManager.ACTION_APPWIDGET_DISABLED))
        idle()
        // Once the disabled broadcast is handled, the hourly alarm set earlier must no longer be
        // scheduled.
        assertTrue(alarms.scheduledAlarms.isEmpty())
    }
}
