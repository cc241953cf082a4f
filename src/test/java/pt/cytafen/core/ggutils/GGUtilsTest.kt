/*
 * Robolectric tests that pin GGUtils' helpers: string lookup by resource name, null and empty
 * handling in the text and int/bool conversions, SQL literal quoting, hexadecimal digests and
 * latitude/longitude text.
 */
package pt.cytafen.core.ggutils

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class GGUtilsTest {
    @Test
    fun stringByNameFallsBackToTheName() {
        val ctx = RuntimeEnvironment.getApplication()
        assertEquals(ctx.getString(pt.pridaria.meteo.R.string.app_name), GGUtils.getStringResourceByName(ctx, "app_name"))
        // A name with no matching string resource returns the name itself.
        assertEquals("no_such_string", GGUtils.getStringResourceByName(ctx, "no_such_string"))
    }

    @Test
    fun representationsAndConversions() {
        // null and empty strings both give an empty representation, as does a null Int.
        assertEquals("", GGUtils.getRepresentation(null as String?))
        assertEquals("", GGUtils.getRepresentation(""))
        assertEquals("", GGUtils.getRepresentation(null as Int?))
        assertEquals("7", GGUtils.getRepresentation(7))
        assertEquals("1.5", GGUtils.getRepresentation(1.5f))
        // Any positive value maps to true, while zero and negatives map to false; null stays null
        // both ways.
        assertEquals(true, GGUtils.int2bool(2))
        assertEquals(false, GGUtils.int2bool(0))
        assertEquals(false, GGUtils.int2bool(-1))
        assertNull(GGUtils.int2bool(null))
        assertEquals(1, GGUtils.bool2int(true))
        assertEquals(0, GGUtils.bool2int(false))
        assertNull(GGUtils.bool2int(null))
    }

    @Test
    fun sqlQuoting() {
        // A single quote is doubled inside the quoted literal.
        assertEquals("'O''Neil'", GGUtils.getSQLStr("O'Neil"))
        // The carriage return of a CR LF pair is removed, leaving only the line feed.
        assertEquals("'a\nb'", GGUtils.getSQLStr("a\r\nb"))
        // null gives the bare SQL keyword, without quotes.
        assertEquals("null", GGUtils.getSQLStr(null))
    }

    @Test
    fun digestsAreLowercaseHex() {
        // Both digests are expected in lowercase hex: 32 characters for MD5 and 40 for SHA-1.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", GGUtils.MD5("abc"))
        assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", GGUtils.SHA1("abc"))
    }

    @Test
    fun latLonText() {
        // The default locale is fixed before formatting so the expected text does not vary with
        // the machine running the test.
        Locale.setDefault(Locale.US)
        // 9.26 gives 9º, then 0.26 × 60 = 15.6 gives 15', then 0.6 × 60 = 36 gives 36''. 38.5
        // gives 38º 30' 0''.
        assertEquals("38º 30' 0''N   9º 15' 36''W", GGUtils.formatLatLon(38.5, 9.26))
    }
}
