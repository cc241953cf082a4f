/*
 * Checks how DTOObsStationData reads one station's observation object. Wind codes 0 to 9 become
 * null, then the eight compass points, with 9 back to N; JSON nulls and absent keys both yield
 * null fields, and numbers come out as Float, with the station id as Long.
 */
package pt.pridaria.meteo.dto

import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DTOObsStationDataTest {
    @Test
    fun windDirectionCodesAndNullValues() {
        assertEquals(listOf(null, "N", "NE", "E", "SE", "S", "SW", "W", "NW", "N"),
                (0..9).map { DTOObsStationData(1, JSONObject("{\"idDireccVento\":$it}")).windDir })
        val d = DTOObsStationData(1200579, JSONObject("{\"temperatura\":12.5,\"humidade\":80,\"precAcumulada\":null,\"intensidadeVentoKM\":null,\"idDireccVento\":null}"))
        assertEquals(listOf(1200579L, 12.5f, 80f, null, null, null), listOf(d.stationid, d.temperatura, d.humidade, d.precAcumulada, d.windSpeed, d.windDir))
        val full = DTOObsStationData(1200545, JSONObject("{\"precAcumulada\":0.4,\"intensidadeVentoKM\":22.3,\"idDireccVento\":4}"))
        assertEquals(listOf(null, 0.4f, 22.3f, "SE"), listOf(full.temperatura, full.precAcumulada, full.windSpeed, full.windDir))
    }
}
