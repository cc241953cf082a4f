/*
 * READS ONE STATION'S LATEST READINGS FROM A JSON PROPERTIES OBJECT INTO NULLABLE FIELDS. EACH KEY
 * IS CHECKED WITH ISNULL FIRST, SO A MISSING OR NULL VALUE LEAVES ITS FIELD NULL AND ONLY LOGS A
 * WARNING. A VALUE THAT CANNOT BE READ AS A NUMBER THROWS, WHICH ENDS PARSING OF EVERY KEY AFTER
 * IT.
 */
package pt.pridaria.meteo.dto

import org.json.JSONException
import org.json.JSONObject
import pt.cytafen.core.ggutils.GGLogger

class DTOObsStationData (private val emaid: Long, jsonprops: JSONObject)
{

    /**
     * STATIONID IS SEEDED FROM THE CONSTRUCTOR ID, NOT FROM THE JSON.
     */
    var stationid:   Long    = emaid
    var temperatura:    Float?  = null
    var precAcumulada:  Float?  = null
    var humidade:       Float?  = null
    var windSpeed:      Float?  = null
    var windDir:        String? = null

    init{

        try {

            if(!jsonprops.isNull("temperatura"))
                this.temperatura = jsonprops.getDouble("temperatura").toFloat()
            else
                GGLogger.log_w("DTOObsStationData", "temperatura is null")

            if(!jsonprops.isNull("precAcumulada"))
                this.precAcumulada = jsonprops.getDouble("precAcumulada").toFloat()
            else
                GGLogger.log_w("DTOObsStationData", "precAcumulada is null")

            if(!jsonprops.isNull("humidade"))
                this.humidade = jsonprops.getDouble("humidade").toFloat()
            else
                GGLogger.log_w("DTOObsStationData", "humidade is null")

            if(!jsonprops.isNull("intensidadeVentoKM"))
                this.windSpeed = jsonprops.getDouble("intensidadeVentoKM").toFloat()
            else
                GGLogger.log_w("DTOObsStationData", "intensidadeVentoKM is null")


            if(!jsonprops.isNull("intensidadeVentoKM"))
                this.windSpeed = jsonprops.getDouble("intensidadeVentoKM").toFloat()
            else
                GGLogger.log_w("DTOObsStationData", "intensidadeVentoKM is null")

            if(!jsonprops.isNull("idDireccVento")) {

                val windd =  jsonprops.getInt("idDireccVento")

                // CODES MAP TO COMPASS POINTS CLOCKWISE FROM NORTH, WITH 9 ALSO GIVING N; FOR
                // EXAMPLE 4 GIVES SE, AND ANY CODE OUTSIDE 1 TO 9 LEAVES WINDDIR NULL.
                when (windd) {
                    1, 9 -> this.windDir = "N"
                    2 -> this.windDir = "NE"
                    3 -> this.windDir = "E"
                    4 -> this.windDir = "SE"
                    5 -> this.windDir = "S"
                    6 -> this.windDir = "SW"
                    7 -> this.windDir = "W"
                    8 -> this.windDir = "NW"
                    else -> this.windDir = null
                }
            }
            else
                GGLogger.log_w("DTOObsStationData", "idDireccVento is null")

        }catch (ex: JSONException){
            // FIELDS SET BEFORE THE FAILING KEY KEEP THEIR VALUES; THE REST STAY NULL.
            GGLogger.log_exception(this::class.java ,ex)
        }
    }

}
