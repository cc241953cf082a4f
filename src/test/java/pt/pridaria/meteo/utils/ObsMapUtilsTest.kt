/*
 * Checks ObsMapUtils' colour bands and the bitmaps it builds for map markers. The icons come back
 * wrapped for the maps library. The tests unwrap them to Bitmap and compare pixels, which is why
 * they run in Robolectric's native graphics mode and call TestSupport.playServices before building
 * any icon.
 */
package pt.pridaria.meteo.utils

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import androidx.core.content.ContextCompat
import com.google.android.gms.dynamic.ObjectWrapper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import pt.pridaria.meteo.R
import pt.pridaria.meteo.TestSupport

@RunWith(RobolectricTestRunner::class)
class ObsMapUtilsTest {
    private val ctx = RuntimeEnvironment.getApplication()

    @Test
    fun colourBands() {
        // Each band edge is tested from just below and at the edge. For example, -5.1 and -5 get
        // different colours, so -5 already starts the next band. The same holds at 40, 90 and 30.
        // Precipitation 0 and 0.5 also fall in different bands.
        assertEquals(listOf(Color.rgb(136, 65, 157), Color.rgb(140, 107, 177), Color.rgb(128, 0, 38), Color.rgb(171, 49, 170)),
                listOf(-5.1f, -5f, 39.9f, 40f).map { ObsMapUtils.gettempcolor(it) })
        assertEquals(listOf(Color.rgb(240, 240, 240), Color.rgb(224, 255, 255), Color.rgb(140, 119, 200), Color.rgb(176, 108, 214)),
                listOf(0f, 0.5f, 89.9f, 90f).map { ObsMapUtils.getpreccolor(it) })
        assertEquals(listOf(Color.rgb(247, 252, 240), Color.rgb(224, 243, 219), Color.rgb(78, 179, 211), Color.rgb(43, 140, 190)),
                listOf(29.9f, 30f, 89.9f, 90f).map { ObsMapUtils.gethrcolor(it) })
    }

    /** The icon windicon hands the map, outside the middle where the speed is written, matches the drawable [res]. */
    private fun assertWindIcon(res: Int, dir: String, speed: Float) {
        val icon = ObjectWrapper.unwrap(ObsMapUtils.windicon(ctx, dir, speed)!!.zza()) as Bitmap
        val d = ContextCompat.getDrawable(ctx, res)!!
        // The expected drawable is drawn at its intrinsic size into an ARGB_8888 bitmap, so its
        // pixels can be read the same way as the icon's.
        val expected = Bitmap.createBitmap(d.intrinsicWidth, d.intrinsicHeight, Bitmap.Config.ARGB_8888)
        d.setBounds(0, 0, expected.width, expected.height)
        d.draw(Canvas(expected))
        val (w, h) = expected.width to expected.height
        // Only the outer quarter on each side is compared. For a 48-pixel-wide drawable, columns
        // 12 to 35 are skipped.
        for (x in 0 until w) for (y in 0 until h)
            if (x < w / 4 || x >= w * 3 / 4 || y < h / 4 || y >= h * 3 / 4) assertEquals("$dir $speed at $x,$y", expected.getPixel(x, y), icon.getPixel(x, y))
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun windIconBandAndDirection() {
        TestSupport.playServices(ctx)
        // The speeds sit at band edges: 54.9 still takes the 35 icon, 60 takes the 55 icon, and 75
        // takes the 75 icon.
        assertWindIcon(R.drawable.obsmapic_ventoic_0_n, "N", 14.9f)
        assertWindIcon(R.drawable.obsmapic_ventoic_35_sw, "SW", 54.9f)
        assertWindIcon(R.drawable.obsmapic_ventoic_55_ne, "NE", 60f)
        assertWindIcon(R.drawable.obsmapic_ventoic_75_w, "W", 75f)
        // A direction of calm gives no icon at all.
        assertNull(ObsMapUtils.windicon(ctx, "calm", 5f))
    }

    @Test
    @Config(qualifiers = "ldpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun markerIconOnALowDensityScreen() {
        TestSupport.playServices(ctx)
        val icon = ObjectWrapper.unwrap(ObsMapUtils.circleicon(ctx, Color.RED, "21.5").zza()) as Bitmap
        // On an ldpi screen, the marker's fill colour must still reach row 2 at the top middle of
        // the bitmap.
        assertEquals(Color.RED, icon.getPixel(icon.width / 2, 2))
    }
}
