/*
 * Fills the widget_small home-screen widget from the first favourite location: current-hour icon,
 * description and temperature, plus min, max and warning from the first weekly entry. It works
 * like WidgetMini and differs only in layout and type string. onUpdate gathers the data once and
 * calls updateAppWidget per id; missing data leaves every widget unchanged.
 */
package pt.pridaria.meteo.widgets

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.RemoteViews
import java.text.SimpleDateFormat
import java.util.Locale
import pt.cytafen.core.ggutils.GGLogger
import pt.pridaria.meteo.R
import pt.pridaria.meteo.StartActivity
import pt.pridaria.meteo.db.LocalDB
import pt.pridaria.meteo.dto.ForecastInfo
import pt.pridaria.meteo.server.SyncBrodcastReciver
import pt.pridaria.meteo.utils.Meteoutils

class WidgetSmall : GenericWidget() {

    override fun getWidgetType(): String {
        return "WidgetSmall"
    }

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        GGLogger.log_d("WidgetSmall.onUpdate")
        val db = LocalDB(context, false)
        val locs = db.favouritlocs()
        // An empty favourites cursor skips everything; column 0 is the id and column 1 the name.
        if (locs.moveToFirst()) {
            val locid = locs.getLong(0)
            val hourinfo = db.curhourforecastforlocation(locid, false)
            if (hourinfo != null) {
                val sdf = SimpleDateFormat("d/MM EEE' | 'HH:mm", Locale.getDefault())
                // The time comes from the hour's dataUpdate, e.g. "12/11 SUN | 08:05" for 12
                // November, Sunday, 08:05 in English.
                val syncdate = sdf.format(hourinfo.dataUpdate).uppercase()

                val weeklist = db.weeklyforecastforlocation(locid)
                if (weeklist.size > 0) {
                    for (appWidgetId in appWidgetIds) {
                        val locName = locs.getString(1)
                        // Day values always come from the first weekly entry, whatever day it is.
                        val day_info = weeklist[0]
                        updateAppWidget(context, appWidgetManager, appWidgetId, locName, hourinfo, day_info, syncdate)
                    }
                }
            }
        }
        locs.close()
        db.close()
    }

    private fun updateAppWidget(ctx: Context, wdgman: AppWidgetManager, wdgid: Int, lname : String, hourinfo: ForecastInfo, dayinfo : ForecastInfo, syncdate : String) {
        val views = RemoteViews(ctx.packageName, R.layout.widget_small)

        views.setTextViewText(R.id.tv_locname, lname.uppercase())

        views.setImageViewResource(R.id.iv_tempo, Meteoutils.getTempoIconForWidget(hourinfo.tempoID, hourinfo.isDay))
        views.setTextViewText(R.id.tv_tempdesc, hourinfo.tempoDescr?.uppercase())
        // The formatted mean temperature goes to buildTempImage with 60f and is shown as a bitmap,
        // not as text.
        views.setImageViewBitmap(R.id.iv_tempmed, buildTempImage(ctx, String.format(ctx.getString(R.string.weatherinfo_valfortemp), hourinfo.tMed), 60f))
        views.setTextViewText(R.id.tv_syncdate, syncdate)

        views.setTextViewText(R.id.tv_hourly_tmin, String.format(ctx.getString(R.string.weatherinfo_valfortemp), dayinfo.tMin))
        views.setTextViewText(R.id.tv_hourly_tmax, String.format(ctx.getString(R.string.weatherinfo_valfortemp), dayinfo.tMax))

        // A warningmax of 0 or 1 sets GONE; 2 and up show avisoic_<n>, e.g. avisoic_2.
        if(dayinfo.warningmax > 1){
            views.setImageViewResource(R.id.iv_avisos, Meteoutils.getDrawableId("avisoic_${dayinfo.warningmax}"))
            views.setViewVisibility(R.id.iv_avisos, View.VISIBLE)
        }else{
            views.setViewVisibility(R.id.iv_avisos, View.GONE)
        }

        // The sync button broadcasts to SyncBrodcastReciver under its request code, while the rest
        // of the widget opens StartActivity.
        views.setOnClickPendingIntent(R.id.ib_sync, PendingIntent.getBroadcast(ctx,SyncBrodcastReciver.REQUEST_CODE_SYNCK_DATA, Intent(ctx, SyncBrodcastReciver::class.java), PendingIntent.FLAG_UPDATE_CURRENT
                    or PendingIntent.FLAG_IMMUTABLE))
        views.setOnClickPendingIntent(R.id.bt_allclick, PendingIntent.getActivity(ctx,0, Intent(ctx, StartActivity::class.java), PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE))

        wdgman.updateAppWidget(wdgid, views)
    }
}
