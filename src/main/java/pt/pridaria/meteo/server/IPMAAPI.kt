/*
 * Downloads weather data from the IPMA web API and either stores it in the local database or
 * returns it to the caller. The caller runs the executor with a command code as the first
 * parameter, and backgroundTask sends it to one private method, passing the later parameters as
 * arguments. Each storing method fetches text over HTTP, parses it as JSON, opens LocalDB, clears
 * the target rows, inserts one row per item and closes the database. Every path ends in a
 * GGAsyncTaskResult: a connection error when the HTTP call yields null, an error with code 0 when
 * parsing or storage throws, and success otherwise. Stored data succeeds with a null payload,
 * while the observation, JSON and image commands return what they fetched.
 */
package pt.pridaria.meteo.server

import android.content.ContentValues
import android.content.Context

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

import kotlin.Pair

import org.json.JSONArray
import org.json.JSONObject

import pt.cytafen.core.ggutils.GGLogger
import pt.cytafen.core.ggutils.server.GGAsyncExecutor
import pt.cytafen.core.ggutils.server.GGAsyncTaskListener_v2
import pt.cytafen.core.ggutils.server.GGAsyncTaskResult
import pt.cytafen.core.ggutils.server.GGHTTPClient
import pt.pridaria.meteo.db.LocalDB
import pt.pridaria.meteo.utils.Meteoutils

/**
 * The background work runs through the GGAsyncExecutor base class, and the outcome goes to the
 * given callback, which may be null. Each command is independent and keeps no state between calls
 * other than the context.
 */
class IPMAAPI(ctx: Context, callback: GGAsyncTaskListener_v2?) : GGAsyncExecutor(callback) {

    /**
     * The command codes are compared as strings against params[0], so callers must pass exactly
     * these values. For example, "7" selects the warnings loader.
     */
    companion object {
        /**
         * Three base URLs are used. The app-data one serves the forecast, location, description,
         * sunrise and warning files. The public-data one serves the fire index, and the open-data
         * one serves station observations.
         */
        private const val APPDATAURL = "https://api.ipma.pt/app-data/"
        private const val PUBDATAURL = "https://api.ipma.pt/public-data/"
        private const val OPENDATAURL = "https://api.ipma.pt/open-data/"

        const val FORECASTFORLOCATION = "1"
        const val LOADLOCTIONS = "2"
        const val LOADDESCRTEMPO = "3"
        const val LOADDESCRPREC = "4"
        const val LOADDESCRVENTO = "5"
        const val LOADNASCERPORDOSOL = "6"
        const val LOADWARNINGS = "7"
        const val LOADPRI = "8"
        const val GETOBSERVATIONDATA = "9"
        const val GETJSON = "10"
        const val DOWNLOADIMG = "11"
    }

    /**
     * Only used to open LocalDB. Every storing method opens its own instance and closes it before
     * returning.
     */
    private var context: Context = ctx

    /**
     * Checks each code in turn and returns from the first branch that produces a result. If a
     * required parameter is null, that branch does nothing and the later checks fail too, so the
     * call ends in the connection-error response at the bottom. Commands 1, 8, 10 and 11 read
     * params[1], and 8 also reads params[2]; the array must be long enough for those indexes.
     */
    override fun backgroundTask(vararg params: String?): GGAsyncTaskResult {
        if (params[0] == FORECASTFORLOCATION) {
            params[1]?.let {
                return forecastforlocation(it)
            }
        }
        if (params[0] == LOADLOCTIONS) {
            return loadloctions()
        }
        if (params[0] == LOADDESCRTEMPO) {
            return loaddescrtempo()
        }
        if (params[0] == LOADDESCRPREC) {
            return loaddescrprec()
        }
        if (params[0] == LOADDESCRVENTO) {
            return loaddescrvento()
        }
        if (params[0] == LOADNASCERPORDOSOL) {
            return loadnascerpordosol()
        }
        if (params[0] == LOADWARNINGS) {
            return loadwarnings()
        }
        if (params[0] == LOADPRI) {
            // params[1] is the day as epoch milliseconds in decimal text. Only the exact string
            // "true" in params[2] clears the table; "True" or "1" count as false. A non-numeric
            // day makes toLong throw here, outside the methods' own try blocks.
            params[1]?.let { day ->
                params[2]?.let { clean ->
                    return loadpri(Date(day.toLong()), (clean == "true"))
                }
            }
        }
        if (params[0] == GETOBSERVATIONDATA) {
            return getobservationdata()
        }
        if (params[0] == GETJSON) {
            params[1]?.let {
                return getjson(it)
            }
        }
        if (params[0] == DOWNLOADIMG) {
            params[1]?.let {
                return downloadimg(it)
            }
        }
        // An unknown code also lands here, so callers cannot tell it apart from a failed download.
        return GGAsyncTaskResult.newConnErrorResponse()
    }

    /**
     * Replaces the stored forecast rows of one location with a fresh download. idloc must be
     * numeric text: toLong is called inside the try, so a bad id becomes an error response before
     * any row is touched.
     */
    private fun forecastforlocation(idloc: String): GGAsyncTaskResult {
        // The server timestamps are read as UTC, so the stored f_dateu and f_datep values are
        // absolute epoch milliseconds whatever the device time zone is. SimpleDateFormat throws on
        // text it cannot parse, which sends the whole download to the catch block.
        val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault())
        sdf.timeZone = TimeZone.getTimeZone("UTC")
        val resp = GGHTTPClient.get("${APPDATAURL}locations-forecasts/$idloc.json")
        return resp?.let {
            var db: LocalDB? = null
            try {
                val forecasts = JSONArray(it)
                db = LocalDB(context, true)
                // Only this location's rows are deleted, so forecasts stored for other locations
                // stay in place.
                db.db.delete("t_forecasts", "f_locid = ${idloc.toLong()}",
                    arrayOf()
                )
                for (idx in 0 until forecasts.length()) {
                    val forecast = forecasts.getJSONObject(idx)
                    val cv = ContentValues().apply {
                        put("f_locid", idloc.toLong())
                        put("f_idper", forecast.getInt("idPeriodo"))
                        // If a parse ever yields null, the date column is just left out of the row
                        // and not set to a placeholder.
                        val p1 = sdf.parse(forecast.getString("dataUpdate"))
                        p1?.let {
                            put("f_dateu", it.time)
                        }
                        val p2 = sdf.parse(forecast.getString("dataPrev"))
                        p2?.let {
                            put("f_datep", it.time)
                        }
                        // Fields that are missing or JSON null are not put at all, so the insert
                        // leaves those columns at their table default instead of writing 0.
                        if (!forecast.isNull("idTipoTempo")) {
                            put("f_tempoid", forecast.getInt("idTipoTempo"))
                        }
                        if (!forecast.isNull("ddVento")) {
                            put("f_ventodir", forecast.getString("ddVento"))
                        }
                        if (!forecast.isNull("idFfxVento")) {
                            put("f_ventointid", forecast.getInt("idFfxVento"))
                        }
                        if (!forecast.isNull("ffVento")) {
                            put("f_ventovel", forecast.getDouble("ffVento"))
                        }
                        // Negative probabilities are dropped and treated the same as a missing
                        // value. For example, -99.0 leaves f_precprob unset, while 0.0 is stored.
                        if (!forecast.isNull("probabilidadePrecipita")) {
                            val prob = forecast.getDouble("probabilidadePrecipita")
                            if (prob >= 0) {
                                put("f_precprob", prob)
                            }
                        }
                        if (!forecast.isNull("idIntensidadePrecipita")) {
                            put("f_precintid", forecast.getInt("idIntensidadePrecipita"))
                        }
                        if (!forecast.isNull("tMed")) {
                            put("f_tmed", forecast.getDouble("tMed"))
                        }
                        if (!forecast.isNull("tMin")) {
                            put("f_tmin", forecast.getDouble("tMin"))
                        }
                        if (!forecast.isNull("tMax")) {
                            put("f_tmax", forecast.getDouble("tMax"))
                        }
                        if (!forecast.isNull("utci")) {
                            put("f_tsent", forecast.getDouble("utci"))
                        }
                        if (!forecast.isNull("iUv")) {
                            put("f_iuv", forecast.getDouble("iUv"))
                        }
                        if (!forecast.isNull("hR")) {
                            put("f_hr", forecast.getDouble("hR"))
                        }
                        if (!forecast.isNull("ondulacao")) {
                            put("f_marondul", forecast.getDouble("ondulacao"))
                        }
                        if (!forecast.isNull("dirOndulacao")) {
                            put("f_maronddir", forecast.getString("dirOndulacao"))
                        }
                        if (!forecast.isNull("tempAguaMar")) {
                            put("f_martagua", forecast.getDouble("tempAguaMar"))
                        }
                    }
                    // Each insert is separate. If a later item throws, nothing in this method
                    // removes the rows already deleted or inserted.
                    db.db.insert("t_forecasts", null, cv)
                }
                db.close()
                GGAsyncTaskResult.newSuccessResponse(null)
            } catch (e: Exception) {
                db?.close()
                GGLogger.log_exception(javaClass, e)
                GGAsyncTaskResult.newErrorResponse(0, null)
            }
        } ?: GGAsyncTaskResult.newConnErrorResponse()
    }

    /**
     * Rebuilds the whole location table from the server list while keeping each location's
     * favourite position.
     */
    private fun loadloctions(): GGAsyncTaskResult {
        val resp = GGHTTPClient.get("${APPDATAURL}locations.json")
        return resp?.let {
            var db: LocalDB? = null
            try {
                val locs = JSONArray(it)
                db = LocalDB(context, true)
                // The favourite positions must be read before the table is cleared; reading them
                // afterwards would find nothing. They are then reattached by global id as each
                // location is reinserted.
                val locspos = db.favlocationspositions()
                db.deleteTableData("t_locs")
                for (idx in 0 until locs.length()) {
                    val loc = locs.getJSONObject(idx)
                    val cv = ContentValues().apply {
                        val gid = loc.getLong("globalIdLocal")
                        put("l_globid", gid)
                        put("l_name", loc.getString("local"))
                        put("l_areaaviso", loc.getString("idAreaAviso"))
                        put("l_idregiao", loc.getLong("idRegiao"))
                        put("l_poslat", loc.getDouble("latitude"))
                        put("l_poslon", loc.getDouble("longitude"))
                        // Builds a four-digit district and municipality reference, zero-padded.
                        // For example, district 1 and municipality 6 give "0106", and district 11
                        // and municipality 12 give "1112".
                        val dico = String.format("%02d%02d",
                            loc.getInt("idDistrito"),
                            loc.getInt("idConcelho"))
                        put("l_refdico", dico)
                        // A location missing from the saved positions gets the value the lookup
                        // returns for an absent key.
                        put("l_favpos", locspos[gid])
                    }
                    db.db.insert("t_locs", null, cv)
                }
                db.close()
                GGAsyncTaskResult.newSuccessResponse(null)
            } catch (e: Exception) {
                db?.close()
                GGLogger.log_exception(javaClass, e)
                GGAsyncTaskResult.newErrorResponse(0, null)
            }
        } ?: GGAsyncTaskResult.newConnErrorResponse()
    }

    /**
     * Fully replaces the weather-type descriptions, keyed by type id, with Portuguese and English
     * text.
     */
    private fun loaddescrtempo(): GGAsyncTaskResult {
        val resp = GGHTTPClient.get("${APPDATAURL}weather-type-classe.json")
        return resp?.let {
            var db: LocalDB? = null
            try {
                val descritems = JSONObject(it).getJSONArray("data")
                db = LocalDB(context, true)
                db.deleteTableData("t_desctempo")
                for (idx in 0 until descritems.length()) {
                    val descriptem = descritems.getJSONObject(idx)
                    db.db.insert("t_desctempo", null, ContentValues().apply {
                        put("t_desctempoid", descriptem.getLong("idTipoTempo"))
                        put("t_desctempopt", descriptem.getString("descidTipoTempoPT"))
                        put("t_desctempoen", descriptem.getString("descidTipoTempoEN"))
                    })
                }
                db.close()
                GGAsyncTaskResult.newSuccessResponse(null)
            } catch (e: Exception) {
                db?.close()
                GGLogger.log_exception(javaClass, e)
                GGAsyncTaskResult.newErrorResponse(0, null)
            }
        } ?: GGAsyncTaskResult.newConnErrorResponse()
    }

    /**
     * Fully replaces the precipitation-intensity descriptions, in the same id plus Portuguese and
     * English layout.
     */
    private fun loaddescrprec(): GGAsyncTaskResult {
        val resp = GGHTTPClient.get("${APPDATAURL}precipitation-classe.json")
        return resp?.let {
            var db: LocalDB? = null
            try {
                val descritems = JSONObject(it).getJSONArray("data")
                db = LocalDB(context, true)
                db.deleteTableData("t_descprec")
                for (idx in 0 until descritems.length()) {
                    val descriptem = descritems.getJSONObject(idx)
                    db.db.insert("t_descprec", null, ContentValues().apply {
                        put("p_descprecid", descriptem.getLong("classPrecInt"))
                        put("p_descprecpt", descriptem.getString("descClassPrecIntPT"))
                        put("p_descprecen", descriptem.getString("descClassPrecIntEN"))
                    })
                }
                db.close()
                GGAsyncTaskResult.newSuccessResponse(null)
            } catch (e: Exception) {
                db?.close()
                GGLogger.log_exception(javaClass, e)
                GGAsyncTaskResult.newErrorResponse(0, null)
            }
        } ?: GGAsyncTaskResult.newConnErrorResponse()
    }

    /**
     * Fully replaces the wind-speed class descriptions. This also stores optional bounds for each
     * class.
     */
    private fun loaddescrvento(): GGAsyncTaskResult {
        val resp = GGHTTPClient.get("${APPDATAURL}wind-speed-daily-classe_2.json")
        return resp?.let {
            var db: LocalDB? = null
            try {
                val descritems = JSONObject(it).getJSONArray("data")
                db = LocalDB(context, true)
                db.deleteTableData("t_descvento")
                for (idx in 0 until descritems.length()) {
                    val descriptem = descritems.getJSONObject(idx)
                    val cv = ContentValues().apply {
                        put("v_descventoid", descriptem.getInt("classWindSpeed"))
                        put("v_descventopt", descriptem.getString("descClassWindSpeedDailyPT"))
                        put("v_descventoen", descriptem.getString("descClassWindSpeedDailyEN"))
                        // The wind-speed bounds are stored as text exactly as received. A null
                        // bound is left out of the row, so an open-ended class keeps only the
                        // limits it has.
                        if (!descriptem.isNull("minWindspeed")) {
                            put("v_descventomin", descriptem.getString("minWindspeed"))
                        }
                        if (!descriptem.isNull("maxWindspeed")) {
                            put("v_descventomax", descriptem.getString("maxWindspeed"))
                        }
                    }
                    db.db.insert("t_descvento", null, cv)
                }
                db.close()
                GGAsyncTaskResult.newSuccessResponse(null)
            } catch (e: Exception) {
                db?.close()
                GGLogger.log_exception(javaClass, e)
                GGAsyncTaskResult.newErrorResponse(0, null)
            }
        } ?: GGAsyncTaskResult.newConnErrorResponse()
    }

    /**
     * Loads the sunrise and sunset times for each region and month. The server sends an array of
     * single-key objects, one per region; each holds objects that map month abbreviations to a
     * "start,end" pair of times.
     */
    private fun loadnascerpordosol(): GGAsyncTaskResult {
        // The pattern holds only the hour and minute, so with UTC each parsed value is an offset
        // from midnight in milliseconds. For example, "7:45" becomes 7×3,600,000 + 45×60,000 =
        // 27,900,000.
        val sdf = SimpleDateFormat("H:mm", Locale.getDefault())
        sdf.timeZone = TimeZone.getTimeZone("UTC")
        val resp = GGHTTPClient.get("${APPDATAURL}nascerporsol.json")
        return resp?.let {
            var db: LocalDB? = null
            try {
                val positions = JSONArray(it)
                db = LocalDB(context, true)
                db.deleteTableData("t_nascerporsol")
                // Gives the month number by position in this list. "jan" maps to 1 and "dez" to
                // 12, while an abbreviation not in the list makes indexOf return -1 and stores 0.
                val months = arrayListOf<String>("jan","fev","mar","abr","mai","jun","jul","ago","set","out","nov","dez")
                for (pidx in 0 until positions.length()) {
                    val position = positions.getJSONObject(pidx)
                    var posid = -1
                    // Only the first key of each object is read. An object with no keys makes
                    // next() throw, which fails the whole load.
                    val posname = position.keys().next()
                    // Region id from the object's key; unknown keys are skipped
                    when (posname) {
                        "contintente" -> posid = 1
                        "madeira" -> posid = 2
                        "acores" -> posid = 3
                    }
                    if (posid > 0) {
                        val posdates = position.getJSONArray(posname)
                        for (monidx in 0 until posdates.length()) {
                            val mondates = posdates.getJSONObject(monidx)
                            // A value without a comma has no second part, so monds[1] throws and
                            // fails the whole load instead of skipping that month.
                            for (mon in mondates.keys()) {
                                val monds = mondates.getString(mon).split(",")
                                val dstart = sdf.parse(monds[0])
                                val dend = sdf.parse(monds[1])
                                if (dstart != null && dend != null) {
                                    db.db.insert("t_nascerporsol", null, ContentValues().apply {
                                        put("nps_region", posid)
                                        put("nps_mounth", months.indexOf(mon) + 1)
                                        put("nps_startdate", dstart.time)
                                        put("nps_enddate", dend.time)
                                    })
                                }
                            }
                        }
                    }
                }
                db.close()
                GGAsyncTaskResult.newSuccessResponse(null)
            } catch (e: Exception) {
                db?.close()
                GGLogger.log_exception(javaClass, e)
                GGAsyncTaskResult.newErrorResponse(0, null)
            }
        } ?: GGAsyncTaskResult.newConnErrorResponse()
    }

    /**
     * Fully replaces the stored weather warnings. Start and end times are parsed as UTC and stored
     * as epoch milliseconds.
     */
    private fun loadwarnings(): GGAsyncTaskResult {
        val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault())
        sdf.timeZone = TimeZone.getTimeZone("UTC")
        val resp = GGHTTPClient.get("${APPDATAURL}warnings_www.json")
        return resp?.let {
            var db: LocalDB? = null
            try {
                val warnings = JSONObject(it).getJSONArray("data")
                db = LocalDB(context, true)
                db.deleteTableData("t_warnings")
                for (idx in 0 until warnings.length()) {
                    val warning = warnings.getJSONObject(idx)
                    val wstart = sdf.parse(warning.getString("startTime"))
                    // A warning is inserted only when both of its times parse. The level column is
                    // whatever Meteoutils.getLevel gives for the level id text.
                    if (wstart != null) {
                        val wend = sdf.parse(warning.getString("endTime"))
                        if (wend != null) {
                            db.db.insert("t_warnings", null, ContentValues().apply {
                                put("w_area", warning.getString("idAreaAviso"))
                                put("w_text", warning.getString("text"))
                                put("w_type", warning.getString("awarenessTypeName"))
                                put("w_dstart", wstart.time)
                                put("w_dend", wend.time)
                                put("w_level", Meteoutils.getLevel(warning.getString("awarenessLevelID")))
                            })
                        }
                    }
                }
                db.close()
                GGAsyncTaskResult.newSuccessResponse(null)
            } catch (e: Exception) {
                db?.close()
                GGLogger.log_exception(javaClass, e)
                GGAsyncTaskResult.newErrorResponse(0, null)
            }
        } ?: GGAsyncTaskResult.newConnErrorResponse()
    }

    /**
     * Loads fire-risk values for one day. Every row is stamped with that day's epoch milliseconds
     * in pri_day, so rows for several days can live together when cleandb is false.
     */
    private fun loadpri(day: Date, cleandb: Boolean): GGAsyncTaskResult {
        // No time zone is set here, so the eight-digit day in the file name follows the device's
        // default zone. The same instant can therefore name a different file on devices in other
        // zones.
        val fday = SimpleDateFormat("yyyyMMdd", Locale.getDefault())
        val resp = GGHTTPClient.get("${PUBDATAURL}fire_index/rcm/rcm-${fday.format(day)}-all.json")
        return resp?.let {
            var db: LocalDB? = null
            try {
                val priobjs = JSONObject(it).getJSONObject("local")
                db = LocalDB(context, true)
                // With cleandb false, rows are only added. Reloading a day already stored adds a
                // second set of rows for it.
                if (cleandb) {
                    db.deleteTableData("t_prircm")
                }
                // Each entry under "local" gives one row, with its "dico" reference and the
                // integer "rcm" value from its "data" object.
                for (priitem in priobjs.keys()) {
                    val priobj = priobjs.getJSONObject(priitem)
                    val pridata = priobj.getJSONObject("data")
                    db.db.insert("t_prircm", null, ContentValues().apply {
                        put("pri_day", day.time)
                        put("pri_dico", priobj.getString("dico"))
                        put("pri_rcmval", pridata.getInt("rcm"))
                    })
                }
                db.close()
                GGAsyncTaskResult.newSuccessResponse(null)
            } catch (e: Exception) {
                db?.close()
                GGLogger.log_exception(javaClass, e)
                GGAsyncTaskResult.newErrorResponse(0, null)
            }
        } ?: GGAsyncTaskResult.newConnErrorResponse()
    }

    /**
     * Fetches the station list and then the latest observations, and returns both together as a
     * Pair. Nothing is stored.
     */
    private fun getobservationdata(): GGAsyncTaskResult {
        var resp = GGHTTPClient.get("${OPENDATAURL}observation/meteorology/stations/stations.json")
        return resp?.let { stationsjson ->
            try {
                val stations = JSONArray(stationsjson)
                // The second request is made only after the station list has parsed as a JSON
                // array. If it returns null, the code falls through to the error response and not
                // the connection error, because the first request did succeed.
                resp = GGHTTPClient.get("${OPENDATAURL}observation/meteorology/stations/observations.json")
                // This return leaves getobservationdata itself, so success skips the error result
                // built after the try block.
                resp?.let { observations ->
                    return GGAsyncTaskResult.newSuccessResponse(Pair(stations, JSONObject(observations)))
                }
            } catch (e: Exception) {
                GGLogger.log_exception(javaClass, e)
            }
            // This is reached when the observations request yields null or when either document
            // fails to parse.
            GGAsyncTaskResult.newErrorResponse(0, null)
        } ?: GGAsyncTaskResult.newConnErrorResponse()
    }

    /**
     * Fetches any URL and returns its body parsed as a JSON object. A body whose root is an array
     * or is not JSON gives an error response, and a null response gives a connection error.
     */
    private fun getjson(url: String): GGAsyncTaskResult {
        val resp = GGHTTPClient.get(url)
        return resp?.let {
            try {
                GGAsyncTaskResult.newSuccessResponse(JSONObject(it))
            } catch (e: Exception) {
                GGLogger.log_exception(javaClass, e)
                GGAsyncTaskResult.newErrorResponse(0, null)
            }
        } ?:GGAsyncTaskResult.newConnErrorResponse()
    }

    /**
     * Returns whatever GGHTTPClient.getimage gives for the URL unchanged as the success payload,
     * and a connection error when it gives null.
     */
    private fun downloadimg(url: String): GGAsyncTaskResult {
        val resp = GGHTTPClient.getimage(url)
        return resp?.let {
            try {
                GGAsyncTaskResult.newSuccessResponse(it)
            } catch (e: Exception) {
                GGLogger.log_exception(javaClass, e)
                GGAsyncTaskResult.newErrorResponse(0, null)
            }
        } ?:GGAsyncTaskResult.newConnErrorResponse()
    }

}
