/*
 * Keeps small app settings in private SharedPreferences files: a privacy-acceptance flag,
 * last-sync timestamps and per-location card highlight lists. Each setter writes through an editor
 * and saves asynchronously with apply(). Each need-sync check compares a stored millisecond
 * timestamp with the current time, so a sync routine should call the matching update method after
 * it succeeds. Highlights are stored as one comma-joined string per location key.
 */
package pt.pridaria.meteo.utils

import android.content.Context
import android.content.Context.MODE_PRIVATE
import java.util.Date
import pt.pridaria.meteo.views.VWeatherHighlight

class APPUtils {
    companion object {
        private const val PREFUSERACCEPT = "p_uaccept"
        private const val PREFUSERACCEPT_PRIVACY = "privacy"

        private const val PREFSSYNC = "p_sync"
        private const val PREFSSYNC_METADATA = "metadata"
        private const val PREFSSYNC_PRI = "prisync"

        private const val PREFSCARDHIGHLIGHTS = "p_chiglilghts"


        /*User accept */
        fun acceptedprivacy(c:Context): Boolean {
            return c.getSharedPreferences(PREFUSERACCEPT, MODE_PRIVATE)
                .getBoolean(PREFUSERACCEPT_PRIVACY,false)
        }

        fun setAcceptedprivacy(c:Context,) {
            c.getSharedPreferences(PREFUSERACCEPT, MODE_PRIVATE).edit().apply {
                putBoolean(PREFUSERACCEPT_PRIVACY, true)
            }.apply()
        }

        /* Data Sync */
        fun updatemetadatesync(c:Context,) {
            c.getSharedPreferences(PREFSSYNC, MODE_PRIVATE).edit().apply {
                putLong(PREFSSYNC_METADATA, Date().time)
            }.apply()
        }
        /**
         * A missing value reads as -1 and falls through to true, so the first run always syncs;
         * after that it is true once more than 86,400,000 ms have passed.
         */
        fun needsyncmetadata(c:Context,): Boolean {
            val d = c.getSharedPreferences(PREFSSYNC, MODE_PRIVATE)
                .getLong(PREFSSYNC_METADATA,-1)
            if(d>0)
                return (Date().time - d) > (24*60*60*1000)//one day
            return true
        }

        /**
         * Uses the same rule with a 30-minute window: a timestamp written 31 minutes ago gives
         * 1,860,000 > 1,800,000, so this returns true.
         */
        fun needsyncfcdata(c:Context,): Boolean {
            val d = c.getSharedPreferences(PREFSSYNC, MODE_PRIVATE)
                .getLong(PREFSSYNC_METADATA,-1)
            if(d>0)
                return (Date().time - d) > (30*60*1000)//30 mins
            return true
        }

        fun updateprircmsync(c:Context,) {
            c.getSharedPreferences(PREFSSYNC, MODE_PRIVATE).edit().apply {
                putLong(PREFSSYNC_PRI, Date().time)
            }.apply()
        }
        /**
         * Uses the same rule for the timestamp written by updateprircmsync, with a 6-hour
         * (21,600,000 ms) window.
         */
        fun needsyncprircm(c:Context,): Boolean {
            val d = c.getSharedPreferences(PREFSSYNC, MODE_PRIVATE)
                .getLong(PREFSSYNC_PRI,-1)
            if(d>0)
                return (Date().time - d) > (6*60*60*1000) //6 hours
            return true
        }

        /*Card highlights*/
        fun highlightsforlocation(c: Context, locid: Long): List<String> {
            val locs = c.getSharedPreferences(PREFSCARDHIGHLIGHTS, MODE_PRIVATE).getString("loc_$locid",null)
            if(locs!=null) {
                return locs.split(",")
            }
            return listOf(VWeatherHighlight.WIND, VWeatherHighlight.PRECIPITATION, VWeatherHighlight.UV)
        }
        /**
         * Overwrites the location's entry; type strings must not contain commas, because the
         * reader splits on them.
         */
        fun updatehighlightsforlocation(c: Context, locid: Long, types: List<String>) {
            c.getSharedPreferences(PREFSCARDHIGHLIGHTS, MODE_PRIVATE).edit().apply {
                putString("loc_$locid", types.joinToString(","))
            }.apply()
        }
    }
}
