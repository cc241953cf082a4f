/*
 * Runs IPMAAPI operations as the app does, through TestSupport.api, and checks their effect
 * against the same feeds fetched directly with GGHTTPClient.get. rows reads database results,
 * passing chosen columns through num so a stored integer and a JSON decimal compare as the same
 * text. insert seeds old rows to see what each operation keeps or replaces. Each helper opens and
 * closes its own LocalDB.
 */
package pt.pridaria.meteo.server

import android.content.ContentValues
import android.graphics.Bitmap
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import pt.cytafen.core.ggutils.server.GGAsyncTaskResult.RESPONSE_STATUS.CONNECTION_ERROR
import pt.cytafen.core.ggutils.server.GGAsyncTaskResult.RESPONSE_STATUS.ERROR
import pt.cytafen.core.ggutils.server.GGAsyncTaskResult.RESPONSE_STATUS.SUCCESS
import pt.cytafen.core.ggutils.server.GGHTTPClient
import pt.pridaria.meteo.TestSupport.api
import pt.pridaria.meteo.TestSupport.favourites
import pt.pridaria.meteo.db.LocalDB
import java.text.SimpleDateFormat
import java.time.Instant
import java.util.Date

/** IPMAAPI operations 1-11 against the stand-in server: what it sent is what gets stored or handed back. */
@RunWith(RobolectricTestRunner::class)
class IPMAAPITest {
    private val ctx = RuntimeEnvironment.getApplication()
    /**
     * Base of the files that the forecast, location, class and warning operations download.
     */
    private val appdata = "https://api.ipma.pt/app-data/"

    /** The rows of a query, each column as text (null stays null); [numbers] columns on are read as doubles. */
    private fun rows(sql: String, numbers: Int = 99): List<List<String?>> {
        val db = LocalDB(ctx)
        val c = db.db.rawQuery(sql, null)
        val rows = generateSequence { if (c.moveToNext()) (0 until c.columnCount).map { if (it < numbers) c.getString(it) else num(c.getString(it)) } else null }.toList()
        c.close()
        db.close()
        return rows
    }

    private fun insert(table: String, vararg values: Pair<String, Any>) {
        val db = LocalDB(ctx, true)
        db.db.insert(table, null, ContentValues().apply { values.forEach { (k, v) -> put(k, v.toString()) } })
        db.close()
    }

    private fun objects(a: JSONArray) = (0 until a.length()).map { a.getJSONObject(it) }
    private fun num(text: String?) = text?.toDouble()?.toString()
    private fun num(o: JSONObject, key: String) = if (o.isNull(key)) null else num(o.getString(key))
    /**
     * dataPrev and the warning times carry no zone; appending Z parses them as UTC and gives epoch
     * ms as text.
     */
    private fun utc(text: String) = Instant.parse(text + "Z").toEpochMilli().toString()

    @Test
    fun forecastOfALocation() {
        // One old row for this location at time 0 and one for 999, to see which ones a download
        // replaces.
        insert("t_forecasts", "f_locid" to 1110600, "f_idper" to 1, "f_dateu" to 0, "f_datep" to 0)
        insert("t_forecasts", "f_locid" to 999, "f_idper" to 1, "f_dateu" to 0, "f_datep" to 0)
        assertEquals(SUCCESS, api(ctx, IPMAAPI.FORECASTFORLOCATION, "1110600").status)
        val stored = rows("SELECT f_idper, f_datep, f_tmed, f_tmax, f_precprob, f_ventointid, f_martagua FROM t_forecasts WHERE f_locid=1110600", 2)
        for (f in objects(JSONArray(GGHTTPClient.get(appdata + "locations-forecasts/1110600.json")))) {
            // A negative probability is expected to be stored as null.
            val prob = num(f, "probabilidadePrecipita")?.takeIf { it.toDouble() >= 0 }
            // Membership, not order: every sent forecast must appear among the stored rows.
            assertTrue(f.toString(), listOf(f.getString("idPeriodo"), utc(f.getString("dataPrev")), num(f, "tMed"), num(f, "tMax"), prob,
                num(f, "idFfxVento"), num(f, "tempAguaMar")) in stored)
        }
        // The old rows went.
        assertEquals(listOf(listOf("0")), rows("SELECT COUNT(*) FROM t_forecasts WHERE f_locid=1110600 AND f_datep=0"))

        // An unknown location: a connection error, its stored forecast left alone.
        assertEquals(CONNECTION_ERROR, api(ctx, IPMAAPI.FORECASTFORLOCATION, "999").status)
        assertEquals(listOf(listOf("1")), rows("SELECT COUNT(*) FROM t_forecasts WHERE f_locid=999"))
    }

    @Test
    fun locationsKeepTheirFavourites() {
        // Marks 1131200 first; favourites sleeps 2 ms between marks, and ordering by l_favpos is
        // expected to give marking order.
        favourites(ctx, 1131200, 1110600)
        val favs = "SELECT l_globid, l_favpos FROM t_locs WHERE l_favpos IS NOT NULL ORDER BY l_favpos"
        val before = rows(favs)
        // Reloading locations leaves both favourite positions unchanged.
        assertEquals(SUCCESS, api(ctx, IPMAAPI.LOADLOCTIONS).status)
        assertEquals(listOf("1131200", "1110600"), before.map { it[0] })
        assertEquals(before, rows(favs))
        // l_refdico joins idDistrito and idConcelho as two digits each, so 11 and 6 give "1106";
        // latitude and longitude, columns 5 and 6, compare as doubles.
        val expected = objects(JSONArray(GGHTTPClient.get(appdata + "locations.json"))).map {
            listOf(it.getString("globalIdLocal"), it.getString("local"), it.getString("idRegiao"), it.getString("idAreaAviso"),
                "%02d%02d".format(it.getInt("idDistrito"), it.getInt("idConcelho")), num(it, "latitude"), num(it, "longitude"))
        }
        assertEquals(expected, rows("SELECT l_globid, l_name, l_idregiao, l_areaaviso, l_refdico, l_poslat, l_poslon FROM t_locs ORDER BY rowid", 5))
    }

    @Test
    fun classTablesAreReplaced() {
        for ((op, table, file) in listOf(Triple(IPMAAPI.LOADDESCRTEMPO, "t_desctempo", "weather-type-classe"),
                Triple(IPMAAPI.LOADDESCRPREC, "t_descprec", "precipitation-classe"), Triple(IPMAAPI.LOADDESCRVENTO, "t_descvento", "wind-speed-daily-classe_2"))) {
            // The column prefix comes from the table name: "t_descprec" gives "p" + "_desc" +
            // "prec" = "p_descprec", and "t_descvento" gives "v_descvento".
            val prefix = table.substring(6, 7) + "_desc" + table.substring(6)
            // The seeded id 777 is absent from the expected list, so the load must replace the
            // table rather than add to it.
            insert(table, prefix + "id" to 777, prefix + "pt" to "old", prefix + "en" to "old")
            assertEquals(SUCCESS, api(ctx, op).status)
            // Sent as id, PT, EN (and the wind band's min and max).
            val expected = objects(JSONObject(GGHTTPClient.get("$appdata$file.json")).getJSONArray("data")).map { o ->
                o.keys().asSequence().toList().mapIndexed { i, key -> if (i < 3) o.getString(key) else num(o, key) }
            }
            val band = if (table == "t_descvento") ", v_descventomin, v_descventomax" else ""
            assertEquals(expected, rows("SELECT ${prefix}id, ${prefix}pt, ${prefix}en$band FROM $table ORDER BY rowid", 3))
        }
    }

    @Test
    fun sunriseAndSunset() {
        assertEquals(SUCCESS, api(ctx, IPMAAPI.LOADNASCERPORDOSOL).status)
        // Sent: contintente jan "7:54,17:33" first, acores dez "8:50,18:25" last; stored as ms from midnight UTC.
        val sun = rows("SELECT nps_region, nps_mounth, nps_startdate, nps_enddate FROM t_nascerporsol ORDER BY rowid")
        // 36 rows fit three regions times twelve months.
        assertEquals(36, sun.size)
        // 7:54 is 7×3,600,000 + 54×60,000 = 28,440,000 ms and 17:33 is 63,180,000; 8:50 and 18:25
        // give 31,800,000 and 66,300,000.
        assertEquals(listOf(listOf("1", "1", "28440000", "63180000"), listOf("3", "12", "31800000", "66300000")), listOf(sun.first(), sun.last()))
    }

    @Test
    fun warnings() {
        // The seeded OLD warning must not survive the load.
        insert("t_warnings", "w_area" to "OLD", "w_dstart" to 0, "w_dend" to 1, "w_level" to 4)
        assertEquals(SUCCESS, api(ctx, IPMAAPI.LOADWARNINGS).status)
        // The level is the colour's place in this list plus one: green 1, yellow 2, orange 3, red
        // 4.
        val levels = listOf("green", "yellow", "orange", "red")
        val expected = objects(JSONObject(GGHTTPClient.get(appdata + "warnings_www.json")).getJSONArray("data")).map {
            listOf(it.getString("idAreaAviso"), utc(it.getString("startTime")), utc(it.getString("endTime")),
                (levels.indexOf(it.getString("awarenessLevelID")) + 1).toString(), it.getString("text"), it.getString("awarenessTypeName"))
        }
        assertEquals(expected, rows("SELECT w_area, w_dstart, w_dend, w_level, w_text, w_type FROM t_warnings ORDER BY rowid"))
    }

    @Test
    fun fireRiskOnlyTheFirstDayClears() {
        // UTC midnight today and tomorrow in ms, at 86,400,000 ms per day.
        val days = listOf(0, 1).map { (System.currentTimeMillis() / 86400000 + it) * 86400000 }
        // The file of the day as the device's calendar names it; each row keyed by the instant asked for.
        val sent = days.map { d ->
            val local = JSONObject(GGHTTPClient.get("https://api.ipma.pt/public-data/fire_index/rcm/rcm-${SimpleDateFormat("yyyyMMdd").format(Date(d))}-all.json")).getJSONObject("local")
            // SimpleDateFormat uses the default zone, so the file date is the device's day for
            // that instant; each expected row is the instant, the key under local and its rcm
            // text.
            local.keys().asSequence().map { listOf(d.toString(), it, local.getJSONObject(it).getJSONObject("data").getString("rcm")) }.toList()
        }
        val all = "SELECT pri_day, pri_dico, pri_rcmval FROM t_prircm ORDER BY rowid"
        // Today is loaded with first true, tomorrow with false, then today with true again: after
        // tomorrow both days' rows are stored, but after the last call only today's remain, so a
        // first load clears every stored day.
        for ((d, first) in listOf(days[0] to true, days[1] to false, days[0] to true)) {
            assertEquals(SUCCESS, api(ctx, IPMAAPI.LOADPRI, d.toString(), first.toString()).status)
            if (d == days[1]) assertEquals(sent[0] + sent[1], rows(all))
        }
        assertEquals(sent[0], rows(all))
    }

    @Test
    fun observationsJsonAndImages() {
        val observed = api(ctx, IPMAAPI.GETOBSERVATIONDATA)
        assertEquals(SUCCESS, observed.status)
        // GETOBSERVATIONDATA hands back the station list and the observations together as a Pair.
        val (stations, observations) = observed.data as Pair<*, *>
        assertEquals(JSONArray(GGHTTPClient.get("https://api.ipma.pt/open-data/observation/meteorology/stations/stations.json")).toString(), stations.toString())
        assertTrue((observations as JSONObject).length() > 0)
        val index = api(ctx, IPMAAPI.GETJSON, "https://www.pridaria.pt/resources.www/transf/radar/imgs-radar.json")
        assertEquals(SUCCESS, index.status)
        val frames = (index.data as JSONObject).getJSONArray("Portugal")
        // The last entry in the Portugal list is fetched by its path, relative to the radar images
        // folder.
        val image = api(ctx, IPMAAPI.DOWNLOADIMG, "https://www.pridaria.pt/resources.www/transf/radar/por/" + frames.getJSONObject(frames.length() - 1).getString("path"))
        assertEquals(SUCCESS, image.status)
        assertEquals(64, (image.data as Bitmap).width)
        // A body that is not a JSON object.
        assertEquals(ERROR, api(ctx, IPMAAPI.GETJSON, appdata + "locations.json").status)
    }
}
