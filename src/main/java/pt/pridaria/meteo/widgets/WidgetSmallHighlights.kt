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
import pt.pridaria.meteo.utils.APPUtils
import pt.pridaria.meteo.utils.Meteoutils

/**
 * Same fields as the other widgets, plus three highlight rows filled from
 * APPUtils.highlightsforlocation.
 */
class WidgetSmallHighlights : GenericWidget() {

    override fun getWidgetType(): String {
        return "WidgetSmallHighlights"
    }

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        GGLogger.log_d("WidgetSmallHighlights.onUpdate")
        val db = LocalDB(context, false)
        val locs = db.favouritlocs()
        if (locs.moveToFirst()) {
            val locid = locs.getLong(0)
            // first is a map keyed by a day's dataPrevStartDayUTC, and second is the list of hours.
            // Only the first hour and its day are used. If the list is empty or the map lacks that
            // start time, no widget is updated.
            val daylist = db.dailyforecastforlocation(locid, null, null)
            if (daylist.second.size > 0) {
                val dayinfo = daylist.first[daylist.second[0].dataPrevStartDayUTC]
                if (dayinfo != null) {
                    val sdf = SimpleDateFormat("d/MM EEE' | 'HH:mm", Locale.getDefault())
                    // The sync time comes from the hour entry, not from the day entry.
                    val syncdate = sdf.format(daylist.second[0].dataUpdate).uppercase()

                    // Computed once and shared by every widget id.
                    val lochi = APPUtils.highlightsforlocation(context, locid)
                    for (appWidgetId in appWidgetIds) {
                        val locName = locs.getString(1)
                        val hourinfo = daylist.second[0]
                        updateAppWidget(context, appWidgetManager, appWidgetId, locName, hourinfo, dayinfo, syncdate, lochi)
                    }
                }
            }
        }
        locs.close()
        db.close()
    }

    private fun updateAppWidget(ctx: Context, wdgman: AppWidgetManager, wdgid: Int, lname: String, hourinfo: ForecastInfo,
                                dayinfo: ForecastInfo, syncdate: String, lochilights: List<String>) {
        val views = RemoteViews(ctx.packageName, R.layout.widget_smallhighlights)

        views.setTextViewText(R.id.tv_locname, lname.uppercase())

        views.setImageViewResource(R.id.iv_tempo, Meteoutils.getTempoIconForWidget(hourinfo.tempoID, hourinfo.isDay))
        views.setTextViewText(R.id.tv_tempdesc, hourinfo.tempoDescr?.uppercase())
        views.setImageViewBitmap(R.id.iv_tempmed, buildTempImage(ctx, String.format(ctx.getString(R.string.weatherinfo_valfortemp), hourinfo.tMed), 60f))
        views.setTextViewText(R.id.tv_syncdate, syncdate)

        views.setTextViewText(R.id.tv_hourly_tmin, String.format(ctx.getString(R.string.weatherinfo_valfortemp), dayinfo.tMin))
        views.setTextViewText(R.id.tv_hourly_tmax, String.format(ctx.getString(R.string.weatherinfo_valfortemp), dayinfo.tMax))

        // The warning icon shows only above level 1 and is resolved by the name avisoic_<n>. As on
        // the card, the level is the hour's: daily rows of dailyforecastforlocation carry none.
        if(hourinfo.warningmax > 1){
            views.setImageViewResource(R.id.iv_avisos, Meteoutils.getDrawableId("avisoic_${hourinfo.warningmax}"))
            views.setViewVisibility(R.id.iv_avisos, View.VISIBLE)
        }else{
            views.setViewVisibility(R.id.iv_avisos, View.GONE)
        }

        // Uses the same request code 8746 as the other widget classes, so all of them share one
        // sync PendingIntent. FLAG_IMMUTABLE is needed from Android 12.
        views.setOnClickPendingIntent(R.id.ib_sync, PendingIntent.getBroadcast(ctx,SyncBrodcastReciver.REQUEST_CODE_SYNCK_DATA,
            Intent(ctx, SyncBrodcastReciver::class.java), PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE))
        views.setOnClickPendingIntent(R.id.bt_allclick, PendingIntent.getActivity(ctx,0,
            Intent(ctx, StartActivity::class.java), PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE))

        // One row per highlight: first icon, second icon, text, text over the image
        val lay_hi = arrayOf(
            arrayOf(R.id.iv_hl_1_1, R.id.iv_hl_1_2, R.id.tv_hl_1, R.id.tv_hl_img1),
            arrayOf(R.id.iv_hl_2_1, R.id.iv_hl_2_2, R.id.tv_hl_2, R.id.tv_hl_img2),
            arrayOf(R.id.iv_hl_3_1, R.id.iv_hl_3_2, R.id.tv_hl_3, R.id.tv_hl_img3)
        )

        // indexOf maps each row to highlight position 0, 1 or 2, since the three rows are distinct
        // arrays. lochilights therefore needs at least three entries. With fewer, an
        // IndexOutOfBoundsException ends the update before updateAppWidget is called.
        for (hl in lay_hi) {
            views.setImageViewResource(hl[0], getHighLigthImg1(lochilights[lay_hi.indexOf(hl)], hourinfo, dayinfo))
            views.setImageViewResource(hl[1], getHighLigthImg2(lochilights[lay_hi.indexOf(hl)], hourinfo))
            views.setTextViewText(hl[2], getHighLigthText(ctx, lochilights[lay_hi.indexOf(hl)], hourinfo, dayinfo))
            views.setTextViewText(hl[3], getHighLigthTextImg(ctx, lochilights[lay_hi.indexOf(hl)], hourinfo))
        }

        wdgman.updateAppWidget(wdgid, views)
    }
}
