package pt.pridaria.meteo

import android.content.Context
import android.os.Looper
import androidx.startup.AppInitializer
import androidx.startup.InitializationProvider
import androidx.work.impl.WorkManagerImpl
import com.google.android.gms.maps.MapsInitializer
import java.net.ServerSocket
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import pt.cytafen.core.ggutils.server.GGAsyncTaskListener_v2
import pt.cytafen.core.ggutils.server.GGAsyncTaskResult
import pt.pridaria.meteo.db.LocalDB
import pt.pridaria.meteo.server.IPMAAPI

/** What the tests share: waiting for the app's background work, and the state a device would have. */
object TestSupport {
    /** Runs the main looper until [done] holds: the app's downloads run on a background thread and post their results to it. */
    fun awaitUntil(timeoutMs: Long = 30000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for the app's background work" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Runs one IPMAAPI operation as the app does and hands back its result. */
    fun api(ctx: Context, vararg params: String): GGAsyncTaskResult {
        var result: GGAsyncTaskResult? = null
        IPMAAPI(ctx, object : GGAsyncTaskListener_v2 {
            override fun onFinishedTask(r: GGAsyncTaskResult?) { result = r }
            override fun updateMessage(msg: String?) {}
        }).axecuteAsync(*params)
        awaitUntil { result != null }
        return result!!
    }

    /** Downloads the locations from the stand-in server and makes [ids] favourites, in that order. */
    fun favourites(ctx: Context, vararg ids: Long) {
        api(ctx, IPMAAPI.LOADLOCTIONS)
        val db = LocalDB(ctx, true)
        ids.forEach { db.updatelocfavstatus(it, true); Thread.sleep(2) }
        db.close()
    }

    /** Runs [block] with the network down: every HTTPS connection goes through a proxy port that nothing listens on. */
    fun <T> offline(block: () -> T): T {
        System.setProperty("https.proxyHost", "127.0.0.1")
        System.setProperty("https.proxyPort", ServerSocket(0).use { it.localPort }.toString())
        try {
            return block()
        } finally {
            System.clearProperty("https.proxyHost")
            System.clearProperty("https.proxyPort")
        }
    }

    /** Play services as a device has it: play-services-maps takes its maps and factories from the stand-in (stubs/StandInMaps.java). */
    fun playServices(ctx: Context) {
        StandInMaps.install()
        MapsInitializer.initialize(ctx)
    }

    /** Starts androidx.startup (and so WorkManager) as the device does at launch; their singletons outlive one test, so they are dropped first. */
    fun startWorkManager() {
        AppInitializer::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
        WorkManagerImpl::class.java.getDeclaredField("sDefaultInstance").apply { isAccessible = true }.set(null, null)
        WorkManagerImpl.setDelegate(null)
        Robolectric.setupContentProvider(InitializationProvider::class.java, "pt.pridaria.meteo.androidx-startup")
    }
}
