/*
 * BUILDS A STATION RECORD FROM ITS ID, NAME AND A GEOJSON POINT GEOMETRY, TURNING THE COORDINATES
 * ARRAY INTO A MAP POSITION.
 */
package pt.pridaria.meteo.dto

import com.google.android.gms.maps.model.LatLng
import org.json.JSONException
import org.json.JSONObject
import pt.cytafen.core.ggutils.GGLogger

// CLASS CONTAINING THE DATA RELATED WITH OBS. STATIONS
class DTOObsStation (private val locid: Long, private val name: String, geojsongeom: JSONObject)
{

    var poslatlon: LatLng? = null

    init{

        try {



            val coordinates = geojsongeom.getJSONArray("coordinates")

            // COORDINATES ARE LON/LAT
            val lon = coordinates.getDouble(0)
            val lat = coordinates.getDouble(1)

            this.poslatlon = LatLng(lat, lon)

        }catch (ex: JSONException){
            // ON A MISSING OR NON-NUMERIC COORDINATE THE ERROR IS ONLY LOGGED AND POSLATLON STAYS
            // NULL, SO CALLERS MUST CHECK IT BEFORE USE.
            GGLogger.log_exception(this::class.java, ex)
        }
    }

}
