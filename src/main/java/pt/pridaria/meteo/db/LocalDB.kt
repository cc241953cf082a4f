/*
 * Stores and reads a local SQLite database of locations, forecast rows, description lookup tables
 * for weather, precipitation and wind, per-region day-time ranges, warnings, and per-day values
 * keyed by `dico`. `getCreateTableScripts` defines the eight tables. The query methods read them,
 * most through the shared SELECT from `buildselectforecast`, whose fixed column order the callers
 * read by index. Each forecast row is then enriched by further queries: wind intensity from speed,
 * a day flag, the highest warning level and the per-day value. A location is a favourite while its
 * `favpos` is non-null; that column holds the time it was marked, which also sets the favourites
 * order.
 */
package pt.pridaria.meteo.db

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.text.format.DateUtils

import java.util.Calendar
import java.util.Date
import java.util.Locale

import pt.cytafen.core.ggutils.sqlite.GGSQLiteDB
import pt.cytafen.core.ggutils.sqlite.SQLiteColumn
import pt.cytafen.core.ggutils.sqlite.SQLiteTable
import pt.pridaria.meteo.R
import pt.pridaria.meteo.dto.FavLocationResumeInfo
import pt.pridaria.meteo.dto.ForecastInfo
import pt.pridaria.meteo.utils.Meteoutils

/**
 * Every query goes through the inherited `db` handle. Methods that return a `Cursor` leave it
 * open, and the caller must close it. All other methods close their cursors before returning.
 */
class LocalDB : GGSQLiteDB {

    constructor(ctx: Context): super(ctx, "ldb.db", 1, 1)
    /**
     * This constructor differs from the one-argument form only in its last argument: 2 when
     * `iswritable` is true, otherwise 1. So `LocalDB(ctx)` and `LocalDB(ctx, false)` pass the same
     * values.
     */
    constructor(ctx: Context, iswritable: Boolean): super(ctx, "ldb.db", 1, if (iswritable) 2 else 1)

    /**
     * Returns one script per table, taken from each `SQLiteTable`, at fixed indices 0 to 7. The
     * array is sized exactly 8, so adding a table needs a larger size or the new index assignment
     * throws.
     */
    override fun getCreateTableScripts(): Array<String> {
        val scripts = Array(8, {""})

        // `favpos` is the only nullable location column. Every favourite query treats a non-null
        // value as "is a favourite".
        val tablistscolumns = arrayOf(
                SQLiteColumn(col_loc_globid,"INTEGER NOT NULL"),
                SQLiteColumn(col_loc_name, "TEXT NOT NULL"),
                SQLiteColumn(col_loc_idregiao, "INTEGER NOT NULL"),
                SQLiteColumn(col_loc_areaaviso, "TEXT NOT NULL"),
                SQLiteColumn(col_loc_refdico, "TEXT NOT NULL"),
                SQLiteColumn(col_loc_poslat, "REAL NOT NULL"),
                SQLiteColumn(col_loc_poslon, "REAL NOT NULL"),
                SQLiteColumn(col_loc_favpos, "INTEGER")
        )
        val tablistscript = SQLiteTable(t_locs, tablistscolumns)
        scripts[0] = tablistscript.sqLiteScript

        val tabtempocolumns = arrayOf(
                SQLiteColumn(col_desctempo_id, "INTEGER NOT NULL"),
                SQLiteColumn(col_desctempo_pt, "TEXT NOT NULL"),
                SQLiteColumn(col_desctempo_en, "TEXT NOT NULL")
        )
        val tabtempo = SQLiteTable(t_descr_tempo, tabtempocolumns)
        scripts[1] = tabtempo.sqLiteScript

        val tabprecdescrcolumns = arrayOf(
                SQLiteColumn(col_descprec_id,"INTEGER NOT NULL"),
                SQLiteColumn(col_descprec_pt, "TEXT NOT NULL"),
                SQLiteColumn(col_descprec_en, "TEXT NOT NULL")
        )
        val tabprec = SQLiteTable(t_descr_prec, tabprecdescrcolumns)
        scripts[2] = tabprec.sqLiteScript

        val tabventodescrcolumns = arrayOf(
                SQLiteColumn(col_descvento_id,"INTEGER NOT NULL"),
                SQLiteColumn(col_descvento_pt, "TEXT NOT NULL"),
                SQLiteColumn(col_descvento_en, "TEXT NOT NULL"),
                SQLiteColumn(col_descvento_min, "REAL"),
                SQLiteColumn(col_descvento_max, "REAL")
        )
        val tabvento = SQLiteTable(t_descr_vento, tabventodescrcolumns)
        scripts[3] = tabvento.sqLiteScript

        // Only location id, `idper` and the two dates are NOT NULL. The readers below fill a
        // missing precipitation probability and wind intensity from other data.
        val tabforecastscolumns = arrayOf(
                SQLiteColumn(col_forecast_locid,"INTEGER NOT NULL"),
                SQLiteColumn(col_forecast_idper,"INTEGER NOT NULL"),
                SQLiteColumn(col_forecast_dateupdate,"INTEGER NOT NULL"),
                SQLiteColumn(col_forecast_dateprev,"INTEGER NOT NULL"),
                SQLiteColumn(col_forecast_ventodir,"TEXT"),
                SQLiteColumn(col_forecast_ventointeseid,"INTEGER"),
                SQLiteColumn(col_forecast_ventovel,"REAL"),
                SQLiteColumn(col_forecast_precintenseid,"INTEGER"),
                SQLiteColumn(col_forecast_precprob,"REAL"),
                SQLiteColumn(col_forecast_tempoid,"INTEGER"),
                SQLiteColumn(col_forecast_iuv,"REAL"),
                SQLiteColumn(col_forecast_tmin,"REAL"),
                SQLiteColumn(col_forecast_tmed,"REAL"),
                SQLiteColumn(col_forecast_tmax,"REAL"),
                SQLiteColumn(col_forecast_tsent,"REAL"),
                SQLiteColumn(col_forecast_hr,"REAL"),
                SQLiteColumn(col_forecast_marondul, "REAL"),
                SQLiteColumn(col_forecast_maronddir, "TEXT"),
                SQLiteColumn(col_forecast_martagua, "REAL")

        )
        val tabforecasts = SQLiteTable(t_forecasts, tabforecastscolumns)
        scripts[4] = tabforecasts.sqLiteScript

        // `starthour` and `endhour` are compared in `isday` against milliseconds since the start
        // of the day. They must hold milliseconds, with start inclusive and end exclusive.
        val tabnascerporsolcolumns = arrayOf(
                SQLiteColumn(col_nascerporsol_month,"INTEGER NOT NULL"),
                SQLiteColumn(col_nascerporsol_starthour,"INTEGER NOT NULL"),
                SQLiteColumn(col_nascerporsol_endhour,"INTEGER NOT NULL"),
                SQLiteColumn(col_nascerporsol_region,"INTEGER NOT NULL")
        )
        val tabnascerporsol = SQLiteTable(t_nascerporsol, tabnascerporsolcolumns)
        scripts[5] = tabnascerporsol.sqLiteScript

        // `dstart` and `dend` are compared with epoch milliseconds in `getMaxWarning`. `area` is
        // matched against the location's `areaaviso`.
        val tabwarningscolumns = arrayOf(
                SQLiteColumn(col_warning_area,"TEXT NOT NULL"),
                SQLiteColumn(col_warning_dstart,"INTEGER NOT NULL"),
                SQLiteColumn(col_warning_dend,"INTEGER NOT NULL"),
                SQLiteColumn(col_warning_level,"INTEGER NOT NULL"),
                SQLiteColumn(col_warning_text,"TEXT"),
                SQLiteColumn(col_warning_type,"TEXT")
        )
        val tabwarnings = SQLiteTable(t_warnings, tabwarningscolumns)
        scripts[6] = tabwarnings.sqLiteScript

        // `pri_day` must equal a forecast's `dataPrevStartDayUTC` exactly for `getMaxPRI` to find
        // the row.
        val tabprircmcolumns = arrayOf(
                SQLiteColumn(col_pri_day,"INTEGER NOT NULL"),
                SQLiteColumn(col_pri_dico,"TEXT NOT NULL"),
                SQLiteColumn(col_pri_rcmval,"INTEGER")
        )
        val tabprircm = SQLiteTable(t_prircm, tabprircmcolumns)
        scripts[7] = tabprircm.sqLiteScript

        return scripts
    }

    /**
     * The limit "1" stops the scan at the first favourite. The result is true when at least one
     * location has a non-null `favpos`.
     */
    fun hasfavlocations(): Boolean {
        val cursor = this.db.query(
                t_locs,
                arrayOf(col_loc_globid),
                "$col_loc_favpos is not NULL",
                null,
                null,
                null,
                null,
                "1"
        )
        val toret = cursor.moveToFirst()
        cursor.close()
        return toret
    }

    /**
     * Maps `globid` to its `favpos` timestamp for every favourite. If the same `globid` appeared
     * twice, the later row would overwrite the earlier one.
     */
    fun favlocationspositions(): HashMap<Long, Long> {
        val toret = HashMap<Long, Long>()
        val cursor = this.db.query(
                t_locs,
                arrayOf(col_loc_globid, col_loc_favpos),
                "$col_loc_favpos is not NULL",
                null,
                null,
                null,
                null
        )

        while (cursor.moveToNext()) {
            toret.put(cursor.getLong(0), cursor.getLong(1))
        }
        cursor.close()
        return toret
    }

    /**
     * Returns favourite ids in whatever order SQLite yields them, since there is no ORDER BY.
     */
    fun favlocationsforsync(): ArrayList<Long> {
        val toret = ArrayList<Long>()
        val cursor = this.db.query(
                t_locs,
                arrayOf(col_loc_globid),
                "$col_loc_favpos is not NULL",
                null,
                null,
                null,
                null
        )

        while (cursor.moveToNext()) {
            toret.add(cursor.getLong(0))
        }
        cursor.close()
        return toret
    }

    /**
     * Cursor columns are 0 = `globid` and 1 = `name`. Ordering by `favpos` ascending lists
     * locations in the order they were marked, oldest first.
     */
    fun favouritlocs(): Cursor {
        return this.db.query(
                t_locs,
                arrayOf(col_loc_globid, col_loc_name),
                "$col_loc_favpos IS NOT NULL",
                arrayOf(),
                null,
                null,
                "$col_loc_favpos ASC"
        )
    }

    /**
     * For each favourite location, builds a summary from its earliest forecast with `idper` 1 or 3
     * starting at or after the current hour. It then adds that day's min and max temperatures.
     */
    fun favlocationsresume(): ArrayList<FavLocationResumeInfo> {
        val toret = ArrayList<FavLocationResumeInfo>()

        // Truncates the current local time to the hour. For example, 14:37:12.500 becomes
        // 14:00:00.000, so the forecast for the hour in progress still qualifies.
        val minhoras = Calendar.getInstance()
        minhoras.set(Calendar.MINUTE, 0)
        minhoras.set(Calendar.SECOND, 0)
        minhoras.set(Calendar.MILLISECOND, 0)

        // Picks the English weather description column when the device language is "en", otherwise
        // the Portuguese one.
        val datefield = if (Locale.getDefault().language == "en") col_desctempo_en else col_desctempo_pt

        // With a single MIN() aggregate, SQLite takes the other bare columns from the row holding
        // that minimum. Each group is therefore the earliest qualifying row per location. The
        // `favpos` filter applies to the joined location, so forecasts without a matching location
        // row drop out. Columns read: 0 = time, 1 = location id, 4 = `tmed`, 5 = name, 6 =
        // `tempoid` (repeats column 3), 7 = description.
        val cursor = this.db.rawQuery("SELECT MIN($t_forecasts.$col_forecast_dateprev), $t_forecasts.$col_forecast_locid, $t_forecasts.$col_forecast_dateprev, $t_forecasts.$col_forecast_tempoid, $t_forecasts.$col_forecast_tmed, $t_locs.$col_loc_name, $t_forecasts.$col_forecast_tempoid, $t_descr_tempo.$datefield FROM $t_forecasts LEFT JOIN $t_locs ON $t_forecasts.$col_forecast_locid=$t_locs.$col_loc_globid LEFT JOIN $t_descr_tempo ON $t_forecasts.$col_forecast_tempoid=$t_descr_tempo.$col_desctempo_id WHERE $col_loc_favpos IS NOT NULL AND $col_forecast_dateprev>=${minhoras.timeInMillis} AND $col_forecast_idper IN (1,3) GROUP BY $t_forecasts.$col_forecast_locid ORDER BY $t_locs.$col_loc_favpos ASC", arrayOf())
        while (cursor.moveToNext()) {
            val dataprev = cursor.getLong(0)
            val cdataprev = Date(dataprev)
            val locid = cursor.getLong(1)
            val locname = cursor.getString(5)
            // The `isNull` checks keep a missing value as null instead of turning it into a
            // number.
            val tiptempo = if (!cursor.isNull(6)) cursor.getInt(6) else null
            val descricaotiptempo = if (!cursor.isNull(7)) cursor.getString(7) else null
            val tmed = if (!cursor.isNull(4)) cursor.getFloat(4) else null
            val fav = FavLocationResumeInfo(locid, locname, cdataprev, tiptempo, descricaotiptempo, tmed)

            // The day's extremes come from the latest daily (idper 24) row at or before that
            // forecast time. The projection puts tmax at 0 and tmin at 1. With no such row, tMin
            // and tMax keep whatever FavLocationResumeInfo set.
            val cursor2 = this.db.query(t_forecasts, arrayOf(col_forecast_tmax, col_forecast_tmin), "$col_forecast_locid=$locid AND $col_forecast_idper=24 AND $col_forecast_dateprev<=${cdataprev.time}", arrayOf(), null, null, "$col_forecast_dateprev DESC")
            if (cursor2.moveToFirst()) {
                fav.tMin = cursor2.getFloat(1)
                fav.tMax = cursor2.getFloat(0)
            }
            cursor2.close()

            toret.add(fav)
        }
        cursor.close()
        return toret
    }

    /**
     * The text is bound as a parameter and wrapped in % for a case-insensitive substring match. A
     * % or _ typed by the user still acts as a LIKE wildcard. Cursor columns are 0 = `globid`, 1 =
     * `name`, 2 = `favpos` (null when not a favourite).
     */
    fun searchlocations(str: String): Cursor {
        // An empty search uses a pattern that matches no location name
        return this.db.query(
                t_locs,
                arrayOf(col_loc_globid, col_loc_name, col_loc_favpos),
                "$col_loc_name COLLATE NOCASE LIKE (?)",
                arrayOf("%" + (if (str == "") "#######" else str) + "%"),
                null,
                null,
                "$col_loc_name ASC"
        )
    }

    /**
     * Marking stores the current epoch milliseconds, so a newly marked location sorts last among
     * favourites. Marking one that is already a favourite moves it to the end. Unmarking writes
     * NULL. An unknown `lid` updates nothing.
     */
    fun updatelocfavstatus(lid: Long, newstat:Boolean) {
        if (newstat) {
            this.db.update(t_locs, ContentValues().apply {
                put(col_loc_favpos, Date().time)
            }, "$col_loc_globid = $lid", arrayOf())
        } else {
            this.db.update(t_locs, ContentValues().apply {
                putNull(col_loc_favpos)
            }, "$col_loc_globid = $lid", arrayOf())
        }
    }

    /**
     * Returns a Triple. First, the `idper`-24 rows keyed by their `dateprev`. Second, the other
     * rows in ascending time. Third, the list index of the row matching the selected time, or 0
     * when none matches.
     */
    fun dailyforecastforlocation(globid: Long, dayseltime: Long?, dayseltimeUTC: Long?): Triple<HashMap<Long, ForecastInfo>, ArrayList<ForecastInfo>, Int> {
        // Start of the current local hour. Rows other than `idper` 24 before it are excluded,
        // while `idper`-24 rows are returned for every date.
        val minhoras = Calendar.getInstance()
        minhoras.set(Calendar.MINUTE, 0)
        minhoras.set(Calendar.SECOND, 0)
        minhoras.set(Calendar.MILLISECOND, 0)

        val locale = Locale.getDefault().language

        // Descending order is required. A row at time t borrows precipitation from rows at t+1h
        // and t+2h, which must already have been seen.
        val cursor = this.db.rawQuery("SELECT ${buildselectforecast(locale)} WHERE $t_forecasts.$col_forecast_locid=$globid AND($t_forecasts.$col_forecast_idper = 24 OR ($t_forecasts.$col_forecast_idper<>24 AND $t_forecasts.$col_forecast_dateprev >= ${minhoras.timeInMillis})) ORDER BY $t_forecasts.$col_forecast_dateprev DESC", emptyArray())
        val toret = ArrayList<ForecastInfo>()
        val forecastwek = HashMap<Long, ForecastInfo>()
        // Holds time mapped to (probability, intensity id, description), only for rows whose own
        // probability was non-null.
        val precsuficent = HashMap<Long, Triple<Float, Int?, String?>>()
        var selectionPosition: Int? = null
        // Counts non-24 rows in the descending order processed, starting at 1. It is used to turn
        // the match back into an ascending index.
        var currentRow = 1
        while (cursor.moveToNext()) {
            if (cursor.getInt(0) == 24) {
                val tmpinfo = ForecastInfo(globid, cursor)
                forecastwek[cursor.getLong(2)] = tmpinfo
            } else {
                val finfo = ForecastInfo(globid, cursor)
                val infoTime = finfo.dataPrev.time
                // A row matches on the local selection time, or, for `idper` 3 rows only, on the
                // UTC selection time. If several rows match, the last one processed (the earliest
                // in time) wins.
                if ((dayseltime != null && infoTime == dayseltime) || (finfo.idper == 3 && dayseltimeUTC != null && infoTime == dayseltimeUTC)) {
                    selectionPosition = currentRow
                }
                if (finfo.precProb != null) {
                    precsuficent[finfo.dataPrev.time] = Triple(finfo.precProb!!, finfo.precIntenseID, finfo.precIntenseDescr)
                } else {
                    // Example: rows at 10h and 11h lack a probability, and 12h has 40%. The 11h
                    // row finds 12h at +1h. The 10h row misses 11h, because filled rows are never
                    // added to the map, and finds 12h at +2h. A row 3h or more away gets nothing.
                    val pinfo = precsuficent[finfo.dataPrev.time + 1000 * 3600]
                    if (pinfo != null) {
                        finfo.precProb = pinfo.first
                        finfo.precIntenseID = pinfo.second
                        finfo.precIntenseDescr = pinfo.third
                    } else {
                        val pinfo2 = precsuficent[finfo.dataPrev.time + 1000 * 3600 * 2]
                        if (pinfo2 != null) {
                            finfo.precProb = pinfo2.first
                            finfo.precIntenseID = pinfo2.second
                            finfo.precIntenseDescr = pinfo2.third
                        }
                    }
                }
                if (finfo.ventoIntenseID==null) {
                    // A null speed is passed as -1f.
                    val ventointense = getVentoInteseByVel(finfo.ventoVel?:-1f, locale)
                    if (ventointense!=null) {
                        finfo.ventoIntenseID = ventointense.first
                        finfo.ventoIntenseDescr = ventointense.second
                    }
                }

                // `Calendar.MONTH` is zero-based, so +1 gives 1..12 for the day-time table's month
                // column.
                val ccal = Calendar.getInstance()
                ccal.timeInMillis = finfo.dataPrev.time

                // The offset from the day start goes to `isday`. Column 21 is the location's
                // region id.
                finfo.isDay = isday(finfo.dataPrev.time - finfo.dataPrevStartDayUTC, ccal.get(Calendar.MONTH)+1, cursor.getInt(21))
                // The warning window runs from `dataPrev` for `idper` hours, minus 1 ms. For
                // example, `idper` 1 at 14:00 covers 14:00:00.000 to 14:59:59.999. Column 22 is
                // the location's warning area.
                finfo.warningmax = getMaxWarning(cursor.getString(22), finfo.dataPrev.time, finfo.dataPrev.time+(cursor.getInt(0)*3600*1000)-1)
                // Column 23 is the location's `refdico`, matched with the forecast's day start.
                finfo.priRCM = getMaxPRI(cursor.getString(23), finfo.dataPrevStartDayUTC)
                // Prepending reverses the descending cursor order, so the list ends up ascending
                // in time.
                toret.add(0,finfo)
                currentRow++
            }

        }
        cursor.close()
        // Example: 5 rows, match found when `currentRow` was 3. The processed order was t5, t4,
        // t3, so t3 sits at ascending index 5 - 3 = 2.
        val selposition = if (selectionPosition!=null) toret.size - selectionPosition else 0
        return Triple(forecastwek, toret, selposition)
    }

    /**
     * Returns only `idper`-24 rows from local midnight today onward, ascending. Each row gets a
     * warning level over its full 24 hours and its per-day value. No day flag or precipitation
     * fill-in is applied.
     */
    fun weeklyforecastforlocation(globid: Long): ArrayList<ForecastInfo> {
        val startofday = Calendar.getInstance()
        startofday.set(Calendar.HOUR_OF_DAY, 0)
        startofday.set(Calendar.MINUTE, 0)
        startofday.set(Calendar.SECOND, 0)
        startofday.set(Calendar.MILLISECOND, 0)

        val locale = Locale.getDefault().language

        val cursor = this.db.rawQuery("SELECT ${buildselectforecast(locale)} WHERE $t_forecasts.$col_forecast_locid=$globid AND $t_forecasts.$col_forecast_idper = 24 AND $t_forecasts.$col_forecast_dateprev >= ${startofday.time.time} ORDER BY $t_forecasts.$col_forecast_dateprev ASC", emptyArray())
        val toret = ArrayList<ForecastInfo>()
        while (cursor.moveToNext()) {
            val finfo = ForecastInfo(globid, cursor)
            finfo.warningmax = getMaxWarning(cursor.getString(22), finfo.dataPrev.time, finfo.dataPrev.time + (24 * 3600 * 1000) - 1)
            finfo.priRCM = getMaxPRI(cursor.getString(23), finfo.dataPrevStartDayUTC)
            toret.add(finfo)
        }
        cursor.close()

        return toret
    }

    /**
     * Returns the earliest non-24 row at or after the start of the current hour, with complete
     * info, or null when there is none. When `getprecinfo` is set and the row lacks a probability,
     * it borrows one from the first row at or after +1h, then +2h. Those are nearest-later rows,
     * unlike the exact-time lookup in `dailyforecastforlocation`.
     */
    fun curhourforecastforlocation(globid: Long, getprecinfo: Boolean): ForecastInfo? {
        val minhoras = Calendar.getInstance()
        minhoras.set(Calendar.MINUTE, 0)
        minhoras.set(Calendar.SECOND, 0)
        minhoras.set(Calendar.MILLISECOND, 0)
        val locale = Locale.getDefault().language
        var toret = getBasicForecastInfoForTime(globid, minhoras.timeInMillis, locale, true)
        if (toret != null) {
            if (getprecinfo) {
                if (toret.precProb==null) {
                    val tmpinfo_1 = getBasicForecastInfoForTime(globid, minhoras.timeInMillis + DateUtils.HOUR_IN_MILLIS, locale, false)
                    if (tmpinfo_1?.precProb != null) {
                        toret.precProb = tmpinfo_1.precProb
                        toret.precIntenseID = tmpinfo_1.precIntenseID
                        toret.precIntenseDescr = tmpinfo_1.precIntenseDescr
                    } else {
                        val tmpinfo_2 = getBasicForecastInfoForTime(globid, minhoras.timeInMillis + (DateUtils.HOUR_IN_MILLIS * 2), locale, false)
                        if (tmpinfo_2?.precProb != null) {
                            toret.precProb = tmpinfo_2.precProb
                            toret.precIntenseID = tmpinfo_2.precIntenseID
                            toret.precIntenseDescr = tmpinfo_2.precIntenseDescr
                        }
                    }
                }
            }
            return toret
        } else {
            return null
        }

    }

    /**
     * Column order is fixed, and callers read it by index. Indices 0-17 are the forecast columns
     * in the array order (0 = `idper`, 2 = `dateprev`, 5 = wind speed, 7 = precipitation
     * probability). 18-20 are the weather, precipitation and wind descriptions. 21 = region, 22 =
     * warning area, 23 = `refdico`. Reordering the array shifts every index. LEFT JOINs keep
     * forecast rows whose lookups are missing, with null in those columns.
     */
    private fun buildselectforecast(locale: String): String {
        return arrayOf(col_forecast_idper, col_forecast_dateupdate, col_forecast_dateprev, col_forecast_ventodir, col_forecast_ventointeseid, col_forecast_ventovel, col_forecast_precintenseid, col_forecast_precprob, col_forecast_tempoid, col_forecast_iuv, col_forecast_tmin, col_forecast_tmed, col_forecast_tmax, col_forecast_tsent, col_forecast_hr, col_forecast_marondul, col_forecast_maronddir, col_forecast_martagua).joinToString(", $t_forecasts.", "$t_forecasts.", ",") + " st.${if (locale == "en") col_desctempo_en else col_desctempo_pt}, sp.${if (locale == "en") col_descprec_en else col_descprec_pt}, sv.${if (locale == "en") col_descvento_en else col_descvento_pt}, l.$col_loc_idregiao, l.$col_loc_areaaviso, l.$col_loc_refdico FROM $t_forecasts LEFT JOIN $t_locs as l ON $t_forecasts.$col_forecast_locid=l.$col_loc_globid LEFT JOIN $t_descr_tempo as st ON $t_forecasts.$col_forecast_tempoid=st.$col_desctempo_id LEFT JOIN $t_descr_prec as sp ON $t_forecasts.$col_forecast_precintenseid=sp.$col_descprec_id LEFT JOIN $t_descr_vento as sv ON $t_forecasts.$col_forecast_ventointeseid=sv.$col_descvento_id"
    }

    /**
     * Looks up the location's warning area, then returns its warnings with level above 1, ordered
     * by start time then highest level first. Cursor columns are start, end, level, text and type.
     * With no location row the area becomes the text "NULL", which only matches warnings stored
     * with that area text.
     */
    fun warnings(locid: Long):Cursor {
        val azona = this.db.query(
                t_locs,
                arrayOf(col_loc_areaaviso),
                col_loc_globid + "=" + locid,
                arrayOf(),
                null,
                null,
                null
        )
        val area = if (azona.moveToFirst()) azona.getString(0) else "NULL"
        azona.close()
        return this.db.query(
                t_warnings,
                arrayOf(col_warning_dstart, col_warning_dend, col_warning_level, col_warning_text, col_warning_type),
                "$col_warning_area = '$area' AND $col_warning_level > 1",
                arrayOf(),
                null,
                null,
                "$col_warning_dstart ASC, $col_warning_level DESC"
        )
    }

    /**
     * Each item is (chapter key, text, drawable id). Rows with a negative id are skipped. All
     * weather entries go under chapter 1, ordered by id.
     */
    fun getLegendForTempo(ctx: Context): Pair<ArrayList<Triple<Long, String, Int>>, HashMap<Long, String>> {
        val infoitens = ArrayList<Triple<Long, String, Int>>()
        val cursor = this.db.query(
                t_descr_tempo,
                arrayOf(col_desctempo_id, if (Locale.getDefault().language == "en") col_desctempo_en else col_desctempo_pt),
                null,
                arrayOf(),
                null,
                null,
                "$col_desctempo_id ASC",
                null
        )

        while(cursor.moveToNext()) {
            if (cursor.getInt(0) >= 0) {
                infoitens.add(Triple<Long, String, Int>(1, cursor.getString(1), Meteoutils.getTempoIcon(cursor.getInt(0), true)))
            }
        }
        cursor.close()

        val chapter = HashMap<Long, String>()
        chapter.put(1, ctx.getString(R.string.legend_menu_tempo))

        return Pair(infoitens, chapter)
    }

    /**
     * Chapter 1 holds the intensity rows from the table. Chapter 2 holds ten fixed probability
     * bands of 10 points each, with drawables named by the band's lower bound.
     */
    fun getLegendForPrec(ctx: Context): Pair<ArrayList<Triple<Long, String, Int>>, HashMap<Long, String>> {
        val infoitens = ArrayList<Triple<Long, String, Int>>()
        val cursor = this.db.query(
                t_descr_prec,
                arrayOf(col_descprec_id, if (Locale.getDefault().language == "en") col_descprec_en else col_descprec_pt),
                null,
                arrayOf(),
                null,
                null,
                "$col_descprec_id ASC",
                null
        )

        while(cursor.moveToNext()) {
            if (cursor.getInt(0) >= 0) {
                infoitens.add(Triple<Long, String, Int>(1, cursor.getString(1), Meteoutils.getDrawableId("precic_intense_" + cursor.getInt(0))))
            }
        }
        infoitens.add(Triple<Long, String, Int>(2, "0% - 10%", Meteoutils.getDrawableId("precic_prob_0")))
        infoitens.add(Triple<Long, String, Int>(2, "10% - 20%", Meteoutils.getDrawableId("precic_prob_10")))
        infoitens.add(Triple<Long, String, Int>(2, "20% - 30%", Meteoutils.getDrawableId("precic_prob_20")))
        infoitens.add(Triple<Long, String, Int>(2, "30% - 40%", Meteoutils.getDrawableId("precic_prob_30")))
        infoitens.add(Triple<Long, String, Int>(2, "40% - 50%", Meteoutils.getDrawableId("precic_prob_40")))
        infoitens.add(Triple<Long, String, Int>(2, "50% - 60%", Meteoutils.getDrawableId("precic_prob_50")))
        infoitens.add(Triple<Long, String, Int>(2, "60% - 70%", Meteoutils.getDrawableId("precic_prob_60")))
        infoitens.add(Triple<Long, String, Int>(2, "70% - 80%", Meteoutils.getDrawableId("precic_prob_70")))
        infoitens.add(Triple<Long, String, Int>(2, "80% - 90%", Meteoutils.getDrawableId("precic_prob_80")))
        infoitens.add(Triple<Long, String, Int>(2, "90% - 100%", Meteoutils.getDrawableId("precic_prob_90")))
        cursor.close()

        val chapter = HashMap<Long, String>()
        chapter.put(1, ctx.getString(R.string.alegend_prec_intensity))
        chapter.put(2, ctx.getString(R.string.alegend_prec_probability))

        return Pair(infoitens, chapter)
    }

    /**
     * Chapter 1 holds the wind intensity rows. Chapter 2 holds the eight compass directions plus a
     * no-direction entry.
     */
    fun getLegendForVento(ctx: Context): Pair<ArrayList<Triple<Long, String, Int>>, HashMap<Long, String>> {
        val infoitens = ArrayList<Triple<Long, String, Int>>()
        val cursor = this.db.query(
                t_descr_vento,
                arrayOf(col_descvento_id, if (Locale.getDefault().language == "en") col_descvento_en else col_descvento_pt),
                null,
                arrayOf(),
                null,
                null,
                "$col_descvento_id ASC",
                null
        )

        while(cursor.moveToNext()) {
            if (cursor.getInt(0) >= 0) {
                infoitens.add(Triple<Long, String, Int>(1, cursor.getString(1), Meteoutils.getDrawableId("windic_intense_" + cursor.getInt(0))))
            }
        }
        infoitens.add(Triple<Long, String, Int>(2, ctx.getString(R.string.weatherinfo_vento_dir_n), R.drawable.windic_direc_n))
        infoitens.add(Triple<Long, String, Int>(2, ctx.getString(R.string.weatherinfo_vento_dir_ne), R.drawable.windic_direc_ne))
        infoitens.add(Triple<Long, String, Int>(2, ctx.getString(R.string.weatherinfo_vento_dir_e), R.drawable.windic_direc_e))
        infoitens.add(Triple<Long, String, Int>(2, ctx.getString(R.string.weatherinfo_vento_dir_se), R.drawable.windic_direc_se))
        infoitens.add(Triple<Long, String, Int>(2, ctx.getString(R.string.weatherinfo_vento_dir_s), R.drawable.windic_direc_s))
        infoitens.add(Triple<Long, String, Int>(2, ctx.getString(R.string.weatherinfo_vento_dir_sw), R.drawable.windic_direc_sw))
        infoitens.add(Triple<Long, String, Int>(2, ctx.getString(R.string.weatherinfo_vento_dir_w), R.drawable.windic_direc_w))
        infoitens.add(Triple<Long, String, Int>(2, ctx.getString(R.string.weatherinfo_vento_dir_nw), R.drawable.windic_direc_nw))
        infoitens.add(Triple<Long, String, Int>(2, ctx.getString(R.string.weatherinfo_vento_nodirection), R.drawable.windic_direc_v))
        cursor.close()

        val chapter = HashMap<Long, String>()
        chapter.put(1, ctx.getString(R.string.alegend_vento_intensity))
        chapter.put(2, ctx.getString(R.string.alegend_vento_direction))

        return Pair(infoitens, chapter)
    }



    /**
     * A speed of exactly 0 matches the row whose minimum is 0. Any other speed matches a range
     * with exclusive min and inclusive max. For example, 10 falls in the row with max 10, not the
     * one with min 10. There is no ORDER BY, so overlapping ranges return an unspecified row.
     * Returns null when none matches.
     */
    private fun getVentoInteseByVel(vel: Float, locale: String): Pair<Int, String>? {
        val cursor = if (vel==0f)
            this.db.query(t_descr_vento, arrayOf(col_descvento_id, if (locale=="en") col_descvento_en else col_descvento_pt),"$col_descvento_min == 0", null, null, null, null)
        else
            this.db.query(t_descr_vento, arrayOf(col_descvento_id, if (locale=="en") col_descvento_en else col_descvento_pt), "$col_descvento_min < $vel AND $col_descvento_max >= $vel", null, null, null, null)

        val toret = if (cursor.moveToFirst()) Pair<Int, String>(cursor.getInt(0), cursor.getString(1)) else null
        cursor.close()
        return toret
    }

    /**
     * True when a row for this region and month covers the offset. For example, 07:30 is
     * 27,000,000 ms since the day start.
     */
    private fun isday(hourinmilisseconds: Long, month:Int, region:Int): Boolean {
        val cursor = this.db.query(
                t_nascerporsol,
                arrayOf("1"),
                "$col_nascerporsol_region=$region AND $col_nascerporsol_month=$month AND $hourinmilisseconds>=$col_nascerporsol_starthour AND $hourinmilisseconds<$col_nascerporsol_endhour",
                null,
                null,
                null,
                null
        )
        val toret = cursor.moveToFirst()
        cursor.close()
        return toret
    }

    /**
     * Overlap test: a warning counts if it starts at or before the window end and ends after the
     * window start. The highest level comes first. Returns 0 when none overlaps. Unlike
     * `warnings`, level 1 is counted here.
     */
    private fun getMaxWarning(area: String, mindate: Long, maxDate:Long): Int {
        val cursor = this.db.query(
                t_warnings,
                arrayOf(col_warning_level),
                col_warning_area + " == " + "'" + area + "' AND $col_warning_dstart <= " + maxDate + " AND $col_warning_dend > " + mindate,
                arrayOf(),
                null,
                null,
                "$col_warning_level DESC"
        )
        val toret = if (cursor.moveToFirst()) cursor.getInt(0) else 0
        cursor.close()
        return toret
    }

    /**
     * Needs an exact day and `dico` match. Returns null when no row exists, or the first row
     * SQLite yields when several do.
     */
    private fun getMaxPRI(dico: String, daymilisseconds: Long): Int? {
        val cursor = this.db.query(
                t_prircm,
                arrayOf(col_pri_rcmval),
                "$col_pri_day=$daymilisseconds AND $col_pri_dico='$dico'",
                null,
                null,
                null,
                null
        )
        val toret = if (cursor.moveToFirst()) cursor.getInt(0) else null
        cursor.close()
        return toret
    }

    /**
     * Reads the first non-24 row at or after `starthour`. With `completeinfo`, it adds wind
     * intensity from speed, the day flag, the warning level over the row's own period, and the
     * per-day value. Without it, the row is returned as read, and no precipitation fill-in happens
     * here.
     */
    private fun getBasicForecastInfoForTime(globid: Long, starthour: Long, locale: String, completeinfo: Boolean): ForecastInfo? {
        val cursor = this.db.rawQuery("SELECT ${buildselectforecast(locale)} WHERE $t_forecasts.$col_forecast_locid=$globid AND($t_forecasts.$col_forecast_idper<>24 AND $t_forecasts.$col_forecast_dateprev >= ${starthour}) ORDER BY $t_forecasts.$col_forecast_dateprev ASC", emptyArray())
        val toret = if (cursor.moveToFirst()) {
            val tmpinfo = ForecastInfo(globid, cursor)
            if (completeinfo) {
                if (tmpinfo.ventoIntenseID==null) {
                    val ventointense = getVentoInteseByVel(tmpinfo.ventoVel?:-1f, locale)
                    if (ventointense!=null) {
                        tmpinfo.ventoIntenseID = ventointense.first
                        tmpinfo.ventoIntenseDescr = ventointense.second
                    }
                }
                val ccal = Calendar.getInstance()
                ccal.timeInMillis = tmpinfo.dataPrev.time

                tmpinfo.isDay = isday(tmpinfo.dataPrev.time - tmpinfo.dataPrevStartDayUTC, ccal.get(Calendar.MONTH)+1, cursor.getInt(21))
                tmpinfo.warningmax = getMaxWarning(cursor.getString(22), tmpinfo.dataPrev.time, tmpinfo.dataPrev.time+(cursor.getInt(0)*3600*1000)-1)
                tmpinfo.priRCM = getMaxPRI(cursor.getString(23), tmpinfo.dataPrevStartDayUTC)
            }
            tmpinfo
        } else {
            null
        }
        cursor.close()

        return toret
    }

    /**
     * Every table and column name used in SQL above comes from these constants. A change renames
     * the schema, and it must still match an existing database file.
     */
    companion object {
        const val t_locs = "t_locs"
        const val col_loc_globid = "l_globid"
        const val col_loc_name = "l_name"
        const val col_loc_idregiao = "l_idregiao"
        const val col_loc_areaaviso = "l_areaaviso"
        const val col_loc_refdico = "l_refdico"
        const val col_loc_poslat = "l_poslat"
        const val col_loc_poslon = "l_poslon"
        const val col_loc_favpos = "l_favpos"

        const val t_descr_tempo = "t_desctempo"
        const val col_desctempo_id = "t_desctempoid"
        const val col_desctempo_pt = "t_desctempopt"
        const val col_desctempo_en = "t_desctempoen"

        const val t_descr_prec = "t_descprec"
        const val col_descprec_id = "p_descprecid"
        const val col_descprec_pt = "p_descprecpt"
        const val col_descprec_en = "p_descprecen"

        const val t_descr_vento = "t_descvento"
        const val col_descvento_id = "v_descventoid"
        const val col_descvento_pt = "v_descventopt"
        const val col_descvento_en = "v_descventoen"
        const val col_descvento_min  = "v_descventomin"
        const val col_descvento_max  = "v_descventomax"

        const val t_forecasts = "t_forecasts"
        const val col_forecast_locid = "f_locid"
        const val col_forecast_idper = "f_idper"
        const val col_forecast_dateupdate = "f_dateu"
        const val col_forecast_dateprev = "f_datep"
        const val col_forecast_ventodir = "f_ventodir"
        const val col_forecast_ventointeseid = "f_ventointid"
        const val col_forecast_ventovel = "f_ventovel"
        const val col_forecast_precintenseid = "f_precintid"
        const val col_forecast_precprob = "f_precprob"
        const val col_forecast_tempoid = "f_tempoid"
        const val col_forecast_iuv = "f_iuv"
        const val col_forecast_tmin = "f_tmin"
        const val col_forecast_tmed = "f_tmed"
        const val col_forecast_tmax = "f_tmax"
        const val col_forecast_tsent = "f_tsent"
        const val col_forecast_hr = "f_hr"
        const val col_forecast_marondul = "f_marondul"
        const val col_forecast_maronddir = "f_maronddir"
        const val col_forecast_martagua = "f_martagua"


        const val t_nascerporsol = "t_nascerporsol"
        const val col_nascerporsol_month = "nps_mounth"
        const val col_nascerporsol_starthour = "nps_startdate"
        const val col_nascerporsol_endhour = "nps_enddate"
        const val col_nascerporsol_region = "nps_region"

        const val t_warnings = "t_warnings"
        const val col_warning_area = "w_area"
        const val col_warning_dstart = "w_dstart"
        const val col_warning_dend = "w_dend"
        const val col_warning_level = "w_level"
        const val col_warning_text = "w_text"
        const val col_warning_type = "w_type"

        const val t_prircm = "t_prircm"
        const val col_pri_day = "pri_day"
        const val col_pri_dico = "pri_dico"
        const val col_pri_rcmval = "pri_rcmval"
    }
}
