/*
 * Turns raw forecast values into display resources. It finds drawable ids by name through
 * reflection on R.drawable, builds gradient backgrounds for temperatures, and picks localized
 * strings for warning levels, PRI levels, UV index and wind direction. Icon lookups build a
 * resource name from a weather id and a day/night flag, and a name that cannot be resolved yields
 * -1 instead of an exception. getLevel turns a warning colour word into 1 to 4, and getLevelString
 * and getLevelLongString turn those numbers into text, so the three share one numbering.
 */
package pt.pridaria.meteo.utils

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import java.lang.reflect.Field
import pt.cytafen.core.ggutils.GGLogger
import pt.pridaria.meteo.R

class Meteoutils {
    companion object {
        /**
         * Reads the static int field named resName from the generated R.drawable class by
         * reflection; the argument to getInt is ignored for a static field. Any failure, such as
         * an unknown name, is logged and returns -1, so callers must check the result before using
         * it as an id.
         */
        fun getDrawableId(resName: String): Int {
            return try {
                val idField: Field = R.drawable::class.java.getDeclaredField(resName)
                idField.getInt(idField)
            } catch (e: Exception) {
                GGLogger.log_e("Apputils.getDrawableId Exception:", e.message)
                -1
            }
        }
        /**
         * Builds names such as weatheric_d_3 or weatheric_n_3; a null tempoid becomes the text
         * null, which gives -1 unless a drawable of that name exists.
         */
        fun getTempoIcon(tempoid: Int?, dayicon: Boolean): Int {
            return getDrawableId("weatheric_" + (if (dayicon) "d" else "n") + "_" + tempoid)
        }
        /**
         * Uses the same naming with a widget_ prefix, so each weather id needs a drawable in both
         * sets.
         */
        fun getTempoIconForWidget(tempoid: Int?, dayicon: Boolean): Int {
            return getDrawableId("widget_weatheric_" + (if (dayicon) "d" else "n") + "_" + tempoid)
        }

        /**
         * Picks a two-colour pair by 5-degree bands, tested from the top down so the first bound
         * met wins. Each band's second colour equals the next higher band's first colour, so
         * adjacent bands meet at the same shade. For example, 27 lands in the 25 band and gives
         * rgb(252,234,33) to rgb(248,168,21); anything below -15 gets the last pair.
         */
        fun gettsentgradient(tsent: Float): GradientDrawable {
            var colors:IntArray
            if (tsent >= 45)
                colors = intArrayOf(Color.rgb(157, 25, 21), Color.rgb(96, 19, 17))
            else if (tsent >= 40)
                colors = intArrayOf(Color.rgb(207, 20, 23), Color.rgb(157, 25, 21))
            else if (tsent >= 35)
                colors = intArrayOf(Color.rgb(234, 88, 29), Color.rgb(207, 20, 23))
            else if (tsent >= 30)
                colors = intArrayOf(Color.rgb(248, 168, 21), Color.rgb(234, 88, 29))
            else if (tsent >= 25)
                colors = intArrayOf(Color.rgb(252, 234, 33), Color.rgb(248, 168, 21))
            else if (tsent >= 20)
                colors = intArrayOf(Color.rgb(77, 173, 51), Color.rgb(252, 234, 33))
            else if (tsent >= 15)
                colors = intArrayOf(Color.rgb(169, 218, 229), Color.rgb(77, 173, 51))
            else if (tsent >= 10)
                colors = intArrayOf(Color.rgb(46, 140, 190), Color.rgb(169, 218, 229))
            else if (tsent >= 5)
                colors = intArrayOf(Color.rgb(128, 200, 193), Color.rgb(46, 140, 190))
            else if (tsent >= 0)
                colors = intArrayOf(Color.rgb(204, 227, 195), Color.rgb(128, 200, 193))
            else if (tsent >= -5)
                colors = intArrayOf(Color.rgb(218, 191, 221), Color.rgb(204, 227, 195))
            else if (tsent >= -10)
                colors = intArrayOf(Color.rgb(179, 132, 185), Color.rgb(218, 191, 221))
            else if (tsent >= -15)
                colors = intArrayOf(Color.rgb(172, 20, 127), Color.rgb(179, 132, 185))
            else
                colors = intArrayOf(Color.rgb(67, 37, 100), Color.rgb(172, 20, 127))

            // Builds a new drawable on each call, painted as a filled rectangle from colors[0] on
            // the left to colors[1] on the right.
            val gd = GradientDrawable()
            gd.colors=colors
            gd.orientation=GradientDrawable.Orientation.LEFT_RIGHT
            gd.gradientType=GradientDrawable.LINEAR_GRADIENT
            gd.shape=GradientDrawable.RECTANGLE

            return gd
        }

        /**
         * The match is exact and case-sensitive, so anything else, including Green, gives 0, which
         * the string methods below render as an empty string.
         */
        fun getLevel(verboselevel: String): Int {
            return when (verboselevel) {
                "green" -> 1
                "yellow" -> 2
                "orange" -> 3
                "red" -> 4
                else -> 0
            }
        }

        /**
         * Values 1 to 4 follow getLevel's numbering; 0 or any out-of-range value returns an empty
         * string instead of throwing.
         */
        fun getLevelString(ctx: Context, intlevel: Int): String {
            return when (intlevel) {
                1 -> ctx.getString(R.string.weatherinfo_warning_level_green)
                2 -> ctx.getString(R.string.weatherinfo_warning_level_yellow)
                3 -> ctx.getString(R.string.weatherinfo_warning_level_orange)
                4 -> ctx.getString(R.string.weatherinfo_warning_level_red)
                else -> ""
            }
        }

        fun getLevelLongString(ctx: Context, intlevel: Int): String {
            return when (intlevel) {
                1 -> ctx.getString(R.string.weatherinfo_warning_longlevel_green)
                2 -> ctx.getString(R.string.weatherinfo_warning_longlevel_yellow)
                3 -> ctx.getString(R.string.weatherinfo_warning_longlevel_orange)
                4 -> ctx.getString(R.string.weatherinfo_warning_longlevel_red)
                else -> ""
            }
        }

        /**
         * Uses five levels rather than four, so it does not share getLevel's numbering; level 0 or
         * 6 gives an empty string.
         */
        fun getPRIString(ctx: Context, level: Int): String {
            return when (level) {
                1 -> ctx.getString(R.string.weatherinfo_prircm_low)
                2 -> ctx.getString(R.string.weatherinfo_prircm_moderate)
                3 -> ctx.getString(R.string.weatherinfo_prircm_high)
                4 -> ctx.getString(R.string.weatherinfo_prircm_veryhigh)
                5 -> ctx.getString(R.string.weatherinfo_prircm_highest)
                else -> ""
            }
        }

        /**
         * Upper bounds are exclusive: 2.9 is reduced, 3 is moderate, 6 is high, 8 is very high,
         * and 11 or more is maximum; NaN fails every comparison and also lands on maximum.
         */
        fun getIUVString(ctx: Context, value: Float): String {
            if (value < 3)
                return ctx.getString(R.string.weatherinfo_iuvlevel_reduced)
            else if (value < 6)
                return ctx.getString(R.string.weatherinfo_iuvlevel_moderate)
            else if (value < 8)
                return ctx.getString(R.string.weatherinfo_iuvlevel_high)
            else if (value < 11)
                return ctx.getString(R.string.weatherinfo_iuvlevel_veryhigh)
            else
                return ctx.getString(R.string.weatherinfo_iuvlevel_maximum)
        }

        /**
         * Matches only the eight upper-case compass codes; null, lower-case codes or finer codes
         * such as NNE give an empty string.
         */
        fun getVentoDir(ctx: Context, dir: String?): String {
            return when (dir) {
                "N" -> ctx.getString(R.string.weatherinfo_vento_dir_n)
                "NE" -> ctx.getString(R.string.weatherinfo_vento_dir_ne)
                "E" -> ctx.getString(R.string.weatherinfo_vento_dir_e)
                "SE" -> ctx.getString(R.string.weatherinfo_vento_dir_se)
                "S" -> ctx.getString(R.string.weatherinfo_vento_dir_s)
                "SW" -> ctx.getString(R.string.weatherinfo_vento_dir_sw)
                "W" -> ctx.getString(R.string.weatherinfo_vento_dir_w)
                "NW" -> ctx.getString(R.string.weatherinfo_vento_dir_nw)
                else -> ""
            }
        }

    }
}
