package pt.pridaria.meteo.widgets

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.util.TypedValue
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import kotlin.math.ceil
import pt.pridaria.meteo.R
import pt.pridaria.meteo.dto.ForecastInfo
import pt.pridaria.meteo.server.SyncWorker
import pt.pridaria.meteo.utils.Meteoutils
import pt.pridaria.meteo.views.VWeatherHighlight

/**
 * Parent of every widget: the temperature image, the highlight rows (the widget form of
 * VWeatherHighlight.build) and the broadcast that refreshes all widgets.
 */
abstract class GenericWidget : AppWidgetProvider() {

    abstract fun getWidgetType(): String

    override fun onDisabled(context: Context) {
        super.onDisabled(context)
        // The last widget of this kind is gone; the sync stops once no kind is left.
        SyncWorker.cancelNextSync(context)
    }

    /**
     * Draws the text in the app's font, which a RemoteViews TextView cannot take. size is in sp.
     */
    fun buildTempImage(ctx: Context, text: String, size: Float): Bitmap {
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.typeface = ResourcesCompat.getFont(ctx, R.font.rubik_regular)
        paint.textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, ctx.resources.displayMetrics)
        paint.color = ContextCompat.getColor(ctx, R.color.widget_textcolor_temps)
        val metrics = paint.fontMetrics
        val bmp = Bitmap.createBitmap(ceil(paint.measureText(text)).toInt(), ceil(metrics.descent - metrics.ascent).toInt(), Bitmap.Config.ARGB_8888)
        Canvas(bmp).drawText(text, 0f, -metrics.ascent, paint)
        return bmp
    }

    /**
     * First icon of a highlight row; 0 leaves the image empty. UV prefers the day's value.
     */
    fun getHighLigthImg1(type: String, refobj: ForecastInfo, dayobj: ForecastInfo?): Int {
        return when (type) {
            VWeatherHighlight.WIND -> if (refobj.ventoIntenseID == 0) R.drawable.widget_windic_direc_v
                else Meteoutils.getDrawableId("widget_windic_direc_${refobj.ventoDir?.lowercase()}")
            VWeatherHighlight.PRECIPITATION -> refobj.precProb?.let {
                // Same buckets as the card: 47.5 gives 40, 100 reuses the 90 icon.
                val progress = (it / 10).toInt() * 10
                Meteoutils.getDrawableId("widget_precic_prob_card_${if (progress == 100) 90 else progress}")
            } ?: 0
            VWeatherHighlight.UV -> (dayobj ?: refobj).iUv?.let {
                Meteoutils.getDrawableId("widget_uvic_circulo_card_${if (it.toInt() == 0) 1 else it.toInt()}")
            } ?: 0
            VWeatherHighlight.HR -> refobj.hr?.let {
                val imgindex = (it / 10).toInt() * 10
                Meteoutils.getDrawableId("widget_hic_card_${if (imgindex == 100) 90 else imgindex}")
            } ?: 0
            VWeatherHighlight.SEASTATE -> if (refobj.martempAgua != null) R.drawable.widget_seastateic_circulo_card else 0
            VWeatherHighlight.PRIRCM -> refobj.priRCM?.let { Meteoutils.getDrawableId("widget_piric_card_$it") } ?: 0
            else -> 0
        }
    }

    /**
     * Second icon of a highlight row, used by wind and precipitation only.
     */
    fun getHighLigthImg2(type: String, refobj: ForecastInfo): Int {
        return when (type) {
            VWeatherHighlight.WIND -> Meteoutils.getDrawableId("widget_windic_intense_${refobj.ventoIntenseID}")
            VWeatherHighlight.PRECIPITATION -> refobj.precProb?.let {
                refobj.precIntenseID?.let { id -> Meteoutils.getDrawableId("widget_precic_intense_card_$id") }
                    ?: if (it < 10) R.drawable.widget_precic_intense_card_0 else R.drawable.widget_precic_intense_card_2
            } ?: 0
            else -> 0
        }
    }

    fun getHighLigthText(ctx: Context, type: String, refobj: ForecastInfo, dayobj: ForecastInfo?): String {
        return when (type) {
            VWeatherHighlight.WIND -> ctx.getString(R.string.weatherinfo_valforvento,
                refobj.ventoIntenseDescr ?: "",
                if (refobj.ventoIntenseID == 0) "" else Meteoutils.getVentoDir(ctx, refobj.ventoDir),
                refobj.ventoVel?.let { String.format("%.0f km/h", it) } ?: "")
            VWeatherHighlight.PRECIPITATION -> refobj.precProb?.let { String.format(ctx.getString(R.string.weatherinfo_valforprob), it) } ?: ""
            VWeatherHighlight.UV -> (dayobj ?: refobj).iUv?.let { Meteoutils.getIUVString(ctx, it).uppercase() } ?: ""
            VWeatherHighlight.HR -> refobj.hr?.let { ctx.getString(R.string.weatherinfo_valforprob, it) } ?: ""
            VWeatherHighlight.SEASTATE -> if (refobj.martempAgua != null)
                String.format(ctx.getString(R.string.weatherinfo_valforestadomar), refobj.marOndulacao, refobj.marDirOndulacao) else ""
            VWeatherHighlight.PRIRCM -> refobj.priRCM?.let { Meteoutils.getPRIString(ctx, it).uppercase() } ?: ""
            else -> ""
        }
    }

    /**
     * Text over the first icon: only the sea state shows one, the water temperature.
     */
    fun getHighLigthTextImg(ctx: Context, type: String, refobj: ForecastInfo): String {
        return if (type == VWeatherHighlight.SEASTATE)
            refobj.martempAgua?.let { String.format(ctx.getString(R.string.weatherinfo_valfortemp), it) } ?: ""
        else ""
    }

    companion object {
        /**
         * Sends each widget class an update broadcast with its widget ids.
         */
        fun sendbrodcasttoupdatewidgets(ctx: Context) {
            val wdgman = AppWidgetManager.getInstance(ctx)
            for (wdgclass in listOf(WidgetSmall::class.java, WidgetMini::class.java, WidgetSmallHighlights::class.java, WidgetLargeDays::class.java)) {
                val intent = Intent(ctx, wdgclass)
                intent.action = AppWidgetManager.ACTION_APPWIDGET_UPDATE
                intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, wdgman.getAppWidgetIds(ComponentName(ctx, wdgclass)))
                ctx.sendBroadcast(intent)
            }
        }
    }
}
