/*
 * Builds Google Maps marker bitmaps and picks fill colours along three value scales. Both marker
 * builders draw onto an ARGB_8888 bitmap scaled by an integer factor taken from the display dpi,
 * then wrap it with BitmapDescriptorFactory. windicon draws a wind drawable chosen by speed band
 * and direction and writes the rounded value on top. circleicon draws a filled, outlined circle
 * sized to fit its text. The colour functions are threshold ladders that return a colour int,
 * which a caller can pass to circleicon.
 */
package pt.pridaria.meteo.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.util.DisplayMetrics
import androidx.core.content.ContextCompat
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import java.util.Locale
import kotlin.math.max

class ObsMapUtils {
    companion object {
        /**
         * Picks the speed band as the largest of 0, 15, 35, 55 or 75 that is not above value, so
         * 40 gives 35 and 80 gives 75; with dir NE this forms obsmapic_ventoic_35_ne after
         * lowercasing. Returns null when no drawable has that name.
         */
        fun windicon(ctx: Context, dir: String, value: Float): BitmapDescriptor? {
            var subfix = "75"
            if (value < 15) subfix = "0" else if (value < 35) subfix = "15" else if (value < 55) subfix =
                "35" else if (value < 75) subfix = "55"
            val dirval = "obsmapic_ventoic_" + subfix + "_" + dir
            val iconresid = Meteoutils.getDrawableId(dirval.lowercase(Locale.ROOT))
            if (iconresid > 0) {
                val d = ContextCompat.getDrawable(ctx, iconresid)!!
                // Bounds must be set before draw, or the drawable paints into an empty rectangle.
                d.setBounds(0, 0, d.intrinsicWidth, d.intrinsicHeight)

                val bmp = Bitmap.createBitmap(d.intrinsicWidth, d.intrinsicHeight, Bitmap.Config.ARGB_8888)
                val cvs = Canvas(bmp)
                d.draw(cvs)

                val metrics = ctx.resources.displayMetrics
                // Integer division: 480 dpi gives 3, 420 gives 2, and under 160 is raised to 1.
                val dpi = (metrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT).coerceAtLeast(1)

                val tp = Paint(Paint.ANTI_ALIAS_FLAG)
                tp.typeface = Typeface.DEFAULT_BOLD
                tp.textSize = 13f * dpi
                val textBounds = Rect()
                // Rounds to a whole number using the default locale, so 14.6 shows 15 while its
                // icon band is still 0.
                val vals= String.format("%.0f", value)
                tp.getTextBounds(vals, 0, vals.length, textBounds)
                tp.style = Paint.Style.FILL
                tp.color = (Color.BLACK)
                // The x value centres the text horizontally; y puts the baseline half the text
                // height below the middle, which roughly centres glyphs that sit above the
                // baseline.
                cvs.drawText(
                        vals,
                        bmp.width / 2.0f - textBounds.width() / 2.0f,
                        bmp.height / 2.0f + textBounds.height() / 2.0f,
                        tp /* Paint */
                )
                return BitmapDescriptorFactory.fromBitmap(bmp)
            }
            return null
        }

        fun circleicon(ctx: Context, color: Int, text: String):BitmapDescriptor {
            val tp = Paint(Paint.ANTI_ALIAS_FLAG)
            val metrics = ctx.resources.displayMetrics
            // Under 160 dpi the integer scale would be 0 and so would the bitmap.
            val dpi = (metrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT).coerceAtLeast(1)

            tp.typeface = Typeface.DEFAULT_BOLD
            tp.textSize = 13f * dpi
            val textBounds = Rect()
            tp.getTextBounds(text, 0, text.length, textBounds)

            // The radius is the larger of 12 scale units and half the text's width or height, plus
            // 2 units of padding. At a scale of 3, with text 60 px wide and less tall, that is
            // max(36, 30) + 6 = 42, a border of 3 and a bitmap 90 px square.
            val radius = max(
                12f * dpi,
                max(
                    textBounds.width() / 2.0f,
                    textBounds.height() / 2.0f
                )
            ) + 2*dpi
            val borderw = 1f*dpi
            // The bitmap reserves one border width on each side, which holds the half of the
            // stroke that falls outside the radius.
            val w2 = (2 * radius + 2 * borderw).toInt()

            val bitmap = Bitmap.createBitmap(w2, w2, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)

            // The stroke width set here matters only for the STROKE pass below; the fill is drawn
            // first, so the dark gray border sits on top of it.
            tp.strokeWidth = borderw
            tp.color = (color)
            tp.style = Paint.Style.FILL

            canvas.drawCircle(
                w2 / 2.0f /* CenterX */,
                w2 / 2.0f /* CenterY */,
                radius /* Radius */,
                tp /* Paint */
            )

            tp.color = (Color.DKGRAY)
            tp.style = Paint.Style.STROKE
            canvas.drawCircle(
                w2 / 2.0f /* CenterX */,
                w2 / 2.0f /* CenterY */,
                radius /* Radius */,
                tp /* Paint */
            )

            tp.style = Paint.Style.FILL
            tp.color = (Color.BLACK)
            canvas.drawText(
                text,
                radius - textBounds.width() / 2.0f,
                radius + textBounds.height() / 2.0f,
                tp /* Paint */
            )
            return  BitmapDescriptorFactory.fromBitmap(bitmap)
        }




        /**
         * Each test is a strict upper bound checked in order, so exactly 0 falls in the under-5
         * band and 40 or more takes the last colour.
         */
        fun gettempcolor(value: Float):Int {
            return (if(value<-5)
                Color.rgb(136,65,157)
            else if (value<0)
                Color.rgb(140,107,177)
            else if (value<5)
                Color.rgb(140,150,198)
            else if (value<10)
                Color.rgb(171,217,233)
            else if (value<15)
                Color.rgb(224,243,248)
            else if (value<20)
                Color.rgb(254,224,144)
            else if (value<25)
                Color.rgb(253,174,97)
            else if (value<30)
                Color.rgb(244,109,67)
            else if (value<35)
                Color.rgb(215,48,39)
            else if (value<40)
                Color.rgb(128,0,38)
            else
                Color.rgb(171,49,170))
        }


        /**
         * The Float is widened to Double before it is compared with 0.1, so a value of 0.1f, which
         * is slightly above 0.1, already takes the second colour.
         */
        fun getpreccolor(value: Float): Int {
           return (if(value<0.1)
                Color.rgb(240,240,240)
            else if (value<1.0)
                Color.rgb(224,255,255)
            else if (value<10)
                Color.rgb(165,203,225)
            else if (value<30)
                Color.rgb(104,154,195)
            else if (value<60)
                Color.rgb(97,127,187)
            else if (value<90)
                Color.rgb(140,119,200)
            else
                Color.rgb(176,108,214))
        }

        /**
         * Uses the same strict-bound ladder; the 40-to-60 step is twice as wide as its neighbours,
         * and 90 or above takes the last colour.
         */
        fun gethrcolor(value: Float): Int {
            return (if(value<30)
                Color.rgb(247,252,240)
            else if (value<40)
                Color.rgb(224,243,219)
            else if (value<60)
                Color.rgb(204,235,197)
            else if (value<70)
                Color.rgb(168,221,181)
            else if (value<80)
                Color.rgb(123,204,196)
            else if (value<90)
                Color.rgb(78,179,211)
            else
                Color.rgb(43,140,190))
        }
    }
}
