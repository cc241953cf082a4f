/*
 * HOLDS A SUMMARY OF ONE SAVED LOCATION'S FORECAST, COPYING THE CONSTRUCTOR ARGUMENTS INTO MUTABLE
 * FIELDS IN INIT.
 */
package pt.pridaria.meteo.dto

import java.util.Date

// CLASS CONTAINING BASIC INFO FROM A LOCATION
class FavLocationResumeInfo internal constructor(
    globid: Long,
    name: String,
    dpre: Date,
    tempid: Int?,
    temdesc: String?,
    tmed: Float?
)
{
    var locid: Long
    var locname: String
    var dataPrev: Date
    var tempoID: Int?       = null
    var tempoDescr: String? = null
    var tMed: Float?        = null
    /**
     * TMAX AND TMIN HAVE NO CONSTRUCTOR ARGUMENT AND STAY NULL UNTIL A CALLER SETS THEM.
     */
    var tMax: Float?        = null
    var tMin: Float?        = null

    init {
        this.locid      = globid
        this.locname    = name
        this.dataPrev   = dpre
        this.tempoID    = tempid
        this.tempoDescr = temdesc
        this.tMed       = tmed
    }


}
