/*
 * BUILDS ONE FORECAST PERIOD FROM THE CURRENT ROW OF A DATABASE CURSOR, READING COLUMNS BY FIXED
 * INDEX. INIT FILLS THE FIELDS IN ORDER, AND DATAPREV MUST BE SET BEFORE THE TWO START-OF-DAY
 * VALUES ARE DERIVED FROM IT. NULL COLUMNS BECOME NULL FIELDS, TEMPERATURES PASS THROUGH
 * CHECKTEMPVAL AND PRECIPITATION PROBABILITY PASSES THROUGH PARSEPRECPROB. THE CURSOR MUST ALREADY
 * BE POSITIONED ON A ROW.
 */
package pt.pridaria.meteo.dto

import android.database.Cursor
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

// CLASS CONTAINING THE DATA RELATED WITH A FORECAST
class ForecastInfo internal constructor(globid: Long, cursor: Cursor) {

    var idper: Int                  = 0

    var locid:              Long            = 0

    var dataPrev:           Date
    var dataPrevStartDayUTC: Long           = 0
    var dataPrevStartDay:   Long            = 0

    var dataUpdate:         Date

    var priRCM:             Int?            = null

    var ventoDir:           String?         = null
    var ventoIntenseID:     Int?            = null
    var ventoVel:           Float?          = null
    var ventoIntenseDescr:  String?         = null

    var precIntenseID:      Int?            = null
    var precProb:           Float?          = null
    var precIntenseDescr:   String?         = null

    var tempoID:            Int?            = null
    var tempoDescr:         String?         = null

    var iUv:                Float?          = null

    var tMax:               Float?          = null
    var tMin:               Float?          = null
    var tMed:               Float?          = null
    var tSent:              Float?          = null

    var hr:                 Float?          = null

    var marOndulacao:       Float?          = null
    var marDirOndulacao:    String?         = null
    var martempAgua:        Float?          = null

    var warningmax:         Int             = 0

    var isDay:              Boolean         = false

    /**
     * RETURNS MIDNIGHT OF DATAPREV'S DAY IN EPOCH MILLISECONDS, IN UTC WHEN FORIPMALOC IS TRUE AND
     * OTHERWISE IN THE DEVICE'S DEFAULT TIME ZONE, SO THE TWO RESULTS DIFFER BY THE ZONE OFFSET
     * AND CAN FALL ON DIFFERENT CALENDAR DAYS.
     */
    private fun getStartOfDay(forIPMAloc: Boolean):Long {

        val calendar: Calendar

        if(forIPMAloc)
             calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
        else
            calendar = Calendar.getInstance()

        calendar.time       = this.dataPrev
        calendar.set(Calendar.MILLISECOND, 0)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        return calendar.timeInMillis
    }

    /**
     * COLUMN 7 IS THE PROBABILITY; A NULL COLUMN OR A NEGATIVE VALUE SUCH AS -1 BOTH GIVE NULL,
     * WHILE 0 IS KEPT.
     */
    private fun parseprecprob(c: Cursor): Float?{
        if(!c.isNull(7)){
            val d = c.getFloat(7)
            if(d >= 0){
                // ONLY ACCEPT NON NULL, NON NEGATIVE VALUES
                return d
            }
        }

        return null
    }

    /**
     * VALUES FROM -0.5 UP TO BUT NOT INCLUDING 0 BECOME 0, SO -0.3 SHOWS AS 0 RATHER THAN A
     * NEGATIVE ZERO AFTER ROUNDING; -0.6 AND ALL OTHER VALUES PASS UNCHANGED.
     */
    private fun checktempval(fval: Float):Float{

        val dval = fval.toDouble()

        if(dval >= -0.5 && dval < 0){
           return 0F // ROUND -0
        }

        return fval
    }

    init {

        this.idper = cursor.getInt(0)
        this.locid = globid

        // COLUMN 2 HOLDS THE FORECAST TIME AND COLUMN 1 THE UPDATE TIME, BOTH AS EPOCH
        // MILLISECONDS.
        this.dataPrev = Date(cursor.getLong(2))
        this.dataPrevStartDayUTC = getStartOfDay(true)
        this.dataPrevStartDay = getStartOfDay(false)
        this.dataUpdate = Date(cursor.getLong(1))

        this.ventoDir = if (cursor.isNull(3)) null else cursor.getString(3)

        this.ventoIntenseID = if (cursor.isNull(4)) null else cursor.getInt(4)

        this.ventoVel = if (cursor.isNull(5)) null else cursor.getFloat(5)

        // DESCRIPTION COLUMNS SIT AT 18 TO 20, APART FROM THEIR ID COLUMNS.
        this.ventoIntenseDescr = if (cursor.isNull(20)) null else cursor.getString(20)

        this.precIntenseID = if (cursor.isNull(6)) null else cursor.getInt(6)

        this.precProb = parseprecprob(cursor)

        this.precIntenseDescr = if (cursor.isNull(19)) null else cursor.getString(19)

        this.tempoID  = if (cursor.isNull(8)) null else cursor.getInt(8)

        this.tempoDescr = if (cursor.isNull(18)) null else cursor.getString(18)

        this.iUv = if (cursor.isNull(9)) null else cursor.getFloat(9)

        this.tMax = if (cursor.isNull(12)) null else checktempval(cursor.getFloat(12))

        this.tMin = if (cursor.isNull(10)) null else checktempval(cursor.getFloat(10))

        this.tMed = if (cursor.isNull(11)) null else checktempval(cursor.getFloat(11))

        this.tSent = if (cursor.isNull(13)) null else checktempval(cursor.getFloat(13))

        this.hr   = if (cursor.isNull(14)) null else cursor.getFloat(14)

        this.marOndulacao  = if (cursor.isNull(15)) null else cursor.getFloat(15)

        this.marDirOndulacao = if (cursor.isNull(16)) null else cursor.getString(16)

        this.martempAgua = if (cursor.isNull(17)) null else checktempval(cursor.getFloat(17))

        // ISDAY IS ALWAYS SET TRUE HERE; WARNINGMAX AND PRIRCM ARE NOT READ FROM THE CURSOR AND
        // KEEP THEIR DEFAULTS.
        this.isDay = true


    }

}
