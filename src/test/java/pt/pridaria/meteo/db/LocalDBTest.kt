/*
 * Checks LocalDB's favourite, search and forecast queries against rows written straight into its
 * tables, with the expected results worked out by hand. open() gives each test a fresh handle and
 * switches the default zone to UTC, so local and UTC day starts coincide; close() shuts the handle
 * and restores the zone. Rows are placed relative to day, the next UTC midnight, so which rows
 * count as current does not depend on when the test runs.
 */
package pt.pridaria.meteo.db

import android.content.ContentValues
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import pt.pridaria.meteo.db.LocalDB.Companion as T
import java.util.Calendar
import java.util.TimeZone

/** The LocalDB rules the screens and widgets rest on, on rows inserted here; device zone fixed to UTC. */
@RunWith(RobolectricTestRunner::class)
class LocalDBTest {
    private val hour = 3600000L
    private lateinit var zone: TimeZone
    private lateinit var db: LocalDB
    /** 00:00 UTC tomorrow: rows from there on are all ahead of the current hour whatever the time of day. */
    private var day = 0L

    @Before
    fun open() {
        zone = TimeZone.getDefault()
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"))
        db = LocalDB(RuntimeEnvironment.getApplication(), true)
        // At 15:00 UTC, for example, the division floors to today's day count, +1 gives tomorrow,
        // and multiplying back by 86,400,000 gives tomorrow's 00:00 in ms.
        day = (System.currentTimeMillis() / (24 * hour) + 1) * 24 * hour
    }

    @After
    fun close() {
        db.close()
        TimeZone.setDefault(zone)
    }

    /**
     * Every non-null value goes in as its toString text, and null becomes SQL NULL, which is how a
     * location is left out of the favourites.
     */
    private fun insert(table: String, vararg values: Pair<String, Any?>) {
        db.db.insert(table, null, ContentValues().apply {
            values.forEach { (k, v) -> if (v == null) putNull(k) else put(k, v.toString()) }
        })
    }

    private fun location(id: Long, name: String, favpos: Long?, region: Int = 1, area: String = "LSB", dico: String = "1106") =
        insert(T.t_locs, T.col_loc_globid to id, T.col_loc_name to name, T.col_loc_idregiao to region, T.col_loc_areaaviso to area,
            T.col_loc_refdico to dico, T.col_loc_poslat to 38.7, T.col_loc_poslon to -9.1, T.col_loc_favpos to favpos)

    /**
     * The update time is six hours before the forecast time; idper 1, 3 and 24 are used below for
     * the hourly, three-hourly and daily rows.
     */
    private fun forecast(loc: Long, idper: Int, time: Long, vararg values: Pair<String, Any?>) =
        insert(T.t_forecasts, T.col_forecast_locid to loc, T.col_forecast_idper to idper, T.col_forecast_dateupdate to time - 6 * hour,
            T.col_forecast_dateprev to time, *values)

    @Test
    fun favouritesInMarkingOrderAndSearch() {
        // Favourite positions 300 and 100 put Porto first and Lisboa second; Faro and Alcobaça
        // have none.
        location(1, "Lisboa", 300)
        location(2, "Porto", 100)
        location(3, "Faro", null)
        location(4, "Alcobaça", null)
        // Lisboa: a past hour and a daily row are passed over for the first row from the current hour on;
        // its extremes are the latest day's up to that row, not an earlier stored day's.
        forecast(1, 1, System.currentTimeMillis() / hour * hour - hour, T.col_forecast_tmed to 5)
        // Of Lisboa's three daily rows, only the one at day is in the latest day up to the chosen
        // day+6h row, so tMin 10 and tMax 22 are expected.
        forecast(1, 24, day - 24 * hour, T.col_forecast_tmin to 7, T.col_forecast_tmax to 8)
        forecast(1, 24, day, T.col_forecast_tmin to 10, T.col_forecast_tmax to 22)
        forecast(1, 24, day + 24 * hour, T.col_forecast_tmin to 1, T.col_forecast_tmax to 2)
        forecast(1, 1, day + 6 * hour, T.col_forecast_tmed to 20, T.col_forecast_tempoid to 3)
        forecast(1, 1, day + 7 * hour, T.col_forecast_tmed to 21)
        // Porto has only a three-hourly row and no daily one, so its tempo id and extremes come
        // back null; Faro's row is left out because Faro is no favourite.
        forecast(2, 3, day + 9 * hour, T.col_forecast_tmed to 15)
        forecast(3, 1, day + 6 * hour, T.col_forecast_tmed to 30)

        val favs = db.favouritlocs()
        assertEquals(listOf(2L, 1L), generateSequence { if (favs.moveToNext()) favs.getLong(0) else null }.toList())
        favs.close()
        assertEquals(setOf(1L, 2L), db.favlocationsforsync().toSet())
        assertEquals(listOf(listOf(2L, day + 9 * hour, 15f, null, null, null), listOf(1L, day + 6 * hour, 20f, 3, 10f, 22f)),
            db.favlocationsresume().map { listOf(it.locid, it.dataPrev.time, it.tMed, it.tempoID, it.tMin, it.tMax) })

        fun search(text: String): List<Pair<String, Long?>> {
            val c = db.searchlocations(text)
            val found = generateSequence { if (c.moveToNext()) c.getString(1) to (if (c.isNull(2)) null else c.getLong(2)) else null }.toList()
            c.close()
            return found
        }
        // Matching ignores case and can fall anywhere in the name, and results come sorted by
        // name: "A" finds Faro and Lisboa by an inner a, but not Porto; empty text matches
        // nothing.
        assertEquals(listOf("Alcobaça" to null, "Faro" to null, "Lisboa" to 300L), search("A"))
        assertEquals(listOf("Porto" to 100L), search("pOR"))
        assertEquals(emptyList<Pair<String, Long?>>(), search(""))
    }

    @Test
    fun dailyForecastForLocation() {
        location(1, "Lisboa", 1)
        insert(T.t_descr_vento, T.col_descvento_id to -99, T.col_descvento_pt to "---", T.col_descvento_en to "---")
        // Bands are 0 (exactly 0), 1 (0,15], 2 (15,35] and 4 (55,75], so speeds 0, 15 and 15.1 at
        // day+0h to day+2h give 0, 1 and 2; the row at day+6h sets band 4 itself and keeps it,
        // though its speed 10 would be band 1.
        listOf(Triple(0, 0, 0), Triple(1, 0, 15), Triple(2, 15, 35), Triple(4, 55, 75)).forEach { (id, min, max) ->
            insert(T.t_descr_vento, T.col_descvento_id to id, T.col_descvento_pt to "v$id", T.col_descvento_en to "v$id",
                T.col_descvento_min to min, T.col_descvento_max to max)
        }
        // Day from 06:00 to 18:00 in region 1 this month; the other region and month would say day all day.
        val month = Calendar.getInstance().apply { timeInMillis = day }.get(Calendar.MONTH) + 1
        // month % 12 + 1 is the following month, with December giving January; start and end are
        // stored as ms from midnight, so 6 becomes 21,600,000.
        listOf(Triple(1, month, 6), Triple(2, month, 0), Triple(1, month % 12 + 1, 0)).forEach { (region, m, start) ->
            insert(T.t_nascerporsol, T.col_nascerporsol_region to region, T.col_nascerporsol_month to m,
                T.col_nascerporsol_starthour to start * hour, T.col_nascerporsol_endhour to (if (start == 6) 18 else 24) * hour)
        }
        listOf(Triple("LSB", 3, -5..0), Triple("LSB", 2, 1..2), Triple("LSB", 4, 8..20), Triple("LSB", 1, 6..20), Triple("PTO", 4, 0..24))
            .forEach { (area, level, span) ->
                insert(T.t_warnings, T.col_warning_area to area, T.col_warning_level to level,
                    T.col_warning_dstart to day + span.first * hour, T.col_warning_dend to day + span.last * hour)
            }
        listOf(Triple(day, "1106", 3), Triple(day + 24 * hour, "1106", 5), Triple(day, "1312", 1)).forEach { (d, dico, rcm) ->
            insert(T.t_prircm, T.col_pri_day to d, T.col_pri_dico to dico, T.col_pri_rcmval to rcm)
        }
        forecast(1, 24, day - 48 * hour, T.col_forecast_tmax to 18)
        forecast(1, 24, day, T.col_forecast_tmax to 22)
        forecast(1, 24, day + 24 * hour, T.col_forecast_tmax to 25)
        forecast(1, 1, System.currentTimeMillis() / hour * hour - hour)
        forecast(1, 1, day, T.col_forecast_ventovel to 0)
        forecast(1, 1, day + hour, T.col_forecast_ventovel to 15)
        forecast(1, 1, day + 2 * hour, T.col_forecast_precprob to 40, T.col_forecast_precintenseid to 2, T.col_forecast_ventovel to 15.1)
        forecast(1, 1, day + 3 * hour, T.col_forecast_precprob to 70, T.col_forecast_precintenseid to 3)
        forecast(1, 3, day + 6 * hour, T.col_forecast_ventointeseid to 4, T.col_forecast_ventovel to 10)
        forecast(1, 3, day + 9 * hour, T.col_forecast_precprob to 90)
        forecast(1, 3, day + 18 * hour)
        forecast(1, 3, day + 24 * hour)
        forecast(1, 3, day + 48 * hour)

        val (days, hours, selected) = db.dailyforecastforlocation(1, null, null)
        assertEquals(mapOf(day - 48 * hour to 18f, day to 22f, day + 24 * hour to 25f), days.mapValues { it.value.tMax })
        assertEquals(listOf(0, 1, 2, 3, 6, 9, 18, 24, 48).map { day + it * hour }, hours.map { it.dataPrev.time })
        assertEquals(0, selected)
        // Precipitation of one hour later, else two; its intensity with it.
        assertEquals(listOf(40f, 40f, 40f, 70f, null, 90f), hours.take(6).map { it.precProb })
        // Traced: day+0h has no probability itself or at +1h, so it takes day+2h's 40; day+2h
        // keeps its own 40, not day+3h's 70; day+6h has nothing at 6, 7 or 8, so null; day+9h's 90
        // has no intensity, so that is null.
        assertEquals(listOf(2, 2, 2, 3, null, null), hours.take(6).map { it.precIntenseID })
        // Wind band from the speed when the row has none: 0 is calm, otherwise min < speed <= max.
        assertEquals(listOf(0, 1, 2, null, 4), hours.take(5).map { it.ventoIntenseID })
        assertEquals("v1", hours[1].ventoIntenseDescr)
        // Region 1's day runs from 06:00 to 18:00 this month: 06 and 09 are day and 18 is not, so
        // the end is exclusive.
        assertEquals(listOf(false, false, false, false, true, true, false), hours.take(7).map { it.isDay })
        // Each row counts the warnings that overlap the hours it covers: day+1h gets level 2
        // (01-02), the three-hourly day+6h row (06-09) gets the level 4 starting at 08 over level
        // 1, and day+0h gets nothing from the level 3 ending at its start.
        assertEquals(listOf(0, 2, 0, 0, 4, 4, 4, 0), hours.take(8).map { it.warningmax })
        // hours[6] is day+18h and takes day's 3, hours[7] is day+24h and takes 5, and day+48h has
        // no fire-risk row; code 1312 never matches the location's 1106.
        assertEquals(listOf(3, 3, 5, null), listOf(0, 6, 7, 8).map { hours[it].priRCM })

        // The local day start matches any row, the UTC one three-hourly rows only.
        assertEquals(2, db.dailyforecastforlocation(1, day + 2 * hour, null).third)
        // A UTC start of day+24h hits the three-hourly row at index 7; day+1h below only matches
        // an hourly row, so that lookup misses and index 0 is selected.
        assertEquals(7, db.dailyforecastforlocation(1, null, day + 24 * hour).third)
        assertEquals(0, db.dailyforecastforlocation(1, null, day + hour).third)
    }
}
