/*
 * Home-screen widget that fills each instance from the first favourite location in LocalDB. The
 * current hour's forecast gives the icon, description, temperature and sync time. The weekly list
 * gives today's range and warning level, plus up to four following days. onUpdate reads the
 * database once and calls updateAppWidget for each id. When there is no favourite, no current hour
 * or an empty week, nothing is pushed, and instances keep their previous views. The sync button
 * broadcasts to SyncBrodcastReciver, and the rest of the widget opens StartActivity.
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

/**
 * Same fields as WidgetSmall, plus the next four days of the weekly forecast.
 */
class WidgetLargeDays : GenericWidget() {

    override fun getWidgetType(): String {
        return "WidgetLargeDays"
    }

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        GGLogger.log_d("WidgetLargeDays.onUpdate")
        val db = LocalDB(context, false)
        val locs = db.favouritlocs()
        // moveToFirst is false on an empty cursor. Only the first row is used, with column 0 as
        // the location id and column 1 as its name.
        if (locs.moveToFirst()) {
            val locid = locs.getLong(0)
            val hourinfo = db.curhourforecastforlocation(locid, false)
            if (hourinfo != null) {
                // For day 5 of month 3, a Tuesday, at 14:35 in an English locale, this gives "5/03
                // Tue | 14:35", upper-cased below to "5/03 TUE | 14:35".
                val sdf = SimpleDateFormat("d/MM EEE' | 'HH:mm", Locale.getDefault())
                val syncdate = sdf.format(hourinfo.dataUpdate).uppercase()

                val weeklist = db.weeklyforecastforlocation(locid)
                if (weeklist.size > 0) {
                    for (appWidgetId in appWidgetIds) {
                        // Read from the same cursor row on each pass, so every instance shows the
                        // same location.
                        val locName = locs.getString(1)
                        updateAppWidget(context, appWidgetManager, appWidgetId, locName, hourinfo, weeklist, syncdate)
                    }
                }
            }
        }
        // None of the branches above returns early, so the cursor and the database are closed on
        // every path.
        locs.close()
        db.close()
    }

    private fun updateAppWidget(ctx: Context, wdgman: AppWidgetManager, wdgid: Int, lname : String, hourinfo: ForecastInfo, weeklist : List<ForecastInfo>, syncdate : String) {
        // A fresh RemoteViews is built from the layout on each call, so any view not set below
        // shows the layout's own content.
        val views = RemoteViews(ctx.packageName, R.layout.widget_largedays)
        // The first weekly entry is today: it supplies the day's min, max and warning level.
        val dayinfo = weeklist[0]

        views.setTextViewText(R.id.tv_locname, lname.uppercase())

        views.setImageViewResource(R.id.iv_tempo, Meteoutils.getTempoIconForWidget(hourinfo.tempoID, hourinfo.isDay))
        views.setTextViewText(R.id.tv_tempdesc, hourinfo.tempoDescr?.uppercase())
        // Drawn as a 60 sp bitmap by buildTempImage, so the temperature uses the app's font.
        views.setImageViewBitmap(R.id.iv_tempmed, buildTempImage(ctx, String.format(ctx.getString(R.string.weatherinfo_valfortemp), hourinfo.tMed), 60f))
        views.setTextViewText(R.id.tv_syncdate, syncdate)

        views.setTextViewText(R.id.tv_hourly_tmin, String.format(ctx.getString(R.string.weatherinfo_valfortemp), dayinfo.tMin))
        views.setTextViewText(R.id.tv_hourly_tmax, String.format(ctx.getString(R.string.weatherinfo_valfortemp), dayinfo.tMax))

        // Levels of 1 and below hide the icon. A level of 3, for example, shows avisoic_3.
        if(dayinfo.warningmax > 1){
            views.setImageViewResource(R.id.iv_avisos, Meteoutils.getDrawableId("avisoic_${dayinfo.warningmax}"))
            views.setViewVisibility(R.id.iv_avisos, View.VISIBLE)
        }else{
            views.setViewVisibility(R.id.iv_avisos, View.GONE)
        }

        // Every instance gets an equal PendingIntent, with the same request code and the same
        // intent. FLAG_UPDATE_CURRENT keeps one shared PendingIntent for all of them.
        views.setOnClickPendingIntent(R.id.ib_sync, PendingIntent.getBroadcast(ctx,SyncBrodcastReciver.REQUEST_CODE_SYNCK_DATA, Intent(ctx, SyncBrodcastReciver::class.java), PendingIntent.FLAG_UPDATE_CURRENT
                    or PendingIntent.FLAG_IMMUTABLE))
        // Request code 0 with a plain StartActivity intent, so this is likewise one PendingIntent
        // shared by all instances.
        views.setOnClickPendingIntent(R.id.bt_allclick, PendingIntent.getActivity(ctx,0, Intent(ctx, StartActivity::class.java), PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE))

        // One column per next day: day name, icon, max, min
        val lay_days = arrayOf(
            arrayOf(R.id.tv_dayitem_day1, R.id.iv_temico1, R.id.tv_hourinfo_tmax1, R.id.tv_hourinfo_tmin1),
            arrayOf(R.id.tv_dayitem_day2, R.id.iv_temico2, R.id.tv_hourinfo_tmax2, R.id.tv_hourinfo_tmin2),
            arrayOf(R.id.tv_dayitem_day3, R.id.iv_temico3, R.id.tv_hourinfo_tmax3, R.id.tv_hourinfo_tmin3),
            arrayOf(R.id.tv_dayitem_day4, R.id.iv_temico4, R.id.tv_hourinfo_tmax4, R.id.tv_hourinfo_tmin4)
        )
        // Day names follow the device locale. A weekly list of 3 entries fills only columns 1 and
        // 2, and columns 3 and 4 keep the layout's content.
        val dayformat = SimpleDateFormat("EEE", Locale.getDefault())
        // As in the weekly list: the abbreviated day name, upper-cased and cut to three characters.
        weeklist.drop(1).take(lay_days.size).forEachIndexed { i, info ->
            views.setTextViewText(lay_days[i][0], dayformat.format(info.dataPrev).uppercase(Locale.ROOT).take(3))
            // true always selects the day variant of the icon for these daily forecasts.
            views.setImageViewResource(lay_days[i][1], Meteoutils.getTempoIconForWidget(info.tempoID, true))
            views.setTextViewText(lay_days[i][2], String.format(ctx.getString(R.string.weatherinfo_valfortemp), info.tMax))
            views.setTextViewText(lay_days[i][3], String.format(ctx.getString(R.string.weatherinfo_valfortemp), info.tMin))
        }

        // Replaces the instance's whole view set with the one built here.
        wdgman.updateAppWidget(wdgid, views)
    }
}
