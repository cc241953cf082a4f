/*
 * Runs the app's Syncker and checks the SQLite tables it fills. Each test builds a Syncker whose
 * callback stores a Boolean, starts it and waits until that Boolean is set. Row counts are then
 * read through fresh LocalDB connections. The failure test sends HTTPS through a local socket that
 * closes every connection, and counts how many connections arrive.
 */
package pt.pridaria.meteo.server

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import pt.pridaria.meteo.TestSupport.awaitUntil
import pt.pridaria.meteo.TestSupport.favourites
import pt.pridaria.meteo.db.LocalDB
import pt.pridaria.meteo.utils.APPUtils
import java.net.ServerSocket
import java.util.concurrent.atomic.AtomicInteger
import kotlin.concurrent.thread

/** Syncker's two sequences against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class SynckerTest {
    private val ctx = RuntimeEnvironment.getApplication()

    /**
     * Puts SELECT COUNT(*) in front of the given clause, so count("FROM t_warnings") runs SELECT
     * COUNT(*) FROM t_warnings. Each call opens and closes its own LocalDB and cursor.
     */
    private fun count(sql: String): Long {
        val db = LocalDB(ctx)
        val c = db.db.rawQuery("SELECT COUNT(*) $sql", null)
        c.moveToFirst()
        val n = c.getLong(0)
        c.close()
        db.close()
        return n
    }

    /**
     * Gives the Boolean that the started Syncker hands its callback. The wait ends only after the
     * callback has set it.
     */
    private fun run(start: Syncker.() -> Unit): Boolean {
        var result: Boolean? = null
        Syncker(ctx) { result = it }.start()
        awaitUntil { result != null }
        return result!!
    }

    @Test
    fun syncMetadataRunsItsFiveSteps() {
        assertEquals(true, run { syncmetadados() })
        // A table with no rows fails the assertion, with the table's name as its message.
        for (table in listOf("t_locs", "t_desctempo", "t_descprec", "t_descvento", "t_nascerporsol")) {
            assertEquals(table, true, count("FROM $table") > 0)
        }
    }

    @Test
    fun loadForecastInfoLoadsFavouritesWarningsAndFiveDaysOfFireRisk() {
        favourites(ctx, 1110600, 1131200)
        assertEquals(true, run { loadforecastinfo() })
        // Only 1110600 and 1131200 were made favourites, so 806300 must have no forecast rows.
        assertEquals(listOf(true, true, false), listOf(1110600, 1131200, 806300).map { count("FROM t_forecasts WHERE f_locid=$it") > 0 })
        assertEquals(true, count("FROM t_warnings") > 0)
        // Integer division floors the time to 00:00 UTC in milliseconds: 129600000 gives 86400000.
        // The query counts distinct pri_day values among that midnight and the four after it, so 5
        // needs rows for every one of those days.
        val today = System.currentTimeMillis() / 86400000 * 86400000
        assertEquals(5, count("FROM (SELECT DISTINCT pri_day FROM t_prircm WHERE pri_day IN (${(0..4).joinToString { (today + it * 86400000L).toString() }}))"))
        assertFalse(APPUtils.needsyncprircm(ctx))
    }

    @Test
    fun syncMetadataStopsAtTheFirstFailure() {
        // The network fails: every HTTPS connection goes to a local proxy that hangs up at once.
        val proxy = ServerSocket(0)
        val tries = AtomicInteger()
        // Accepts each connection, closes it at once and counts it. runCatching keeps the loop
        // going when accept fails, which happens once the socket is closed in finally.
        thread { while (!proxy.isClosed) runCatching { proxy.accept().close(); tries.incrementAndGet() } }
        System.setProperty("https.proxyHost", "127.0.0.1")
        System.setProperty("https.proxyPort", proxy.localPort.toString())
        try {
            assertEquals(false, run { syncmetadados() })
            // Leaves time for any further connection to reach the socket before the count is read.
            // One try means the sync gave up after its first failed step.
            Thread.sleep(500)
            awaitUntil { true }
            assertEquals(1, tries.get())
        } finally {
            // Clearing the properties keeps later tests in the same JVM from being sent to the
            // closed socket.
            System.clearProperty("https.proxyHost")
            System.clearProperty("https.proxyPort")
            proxy.close()
        }
    }
}
